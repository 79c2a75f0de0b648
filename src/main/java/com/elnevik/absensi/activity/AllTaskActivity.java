/*
 * Shows the logged-in user's full task history in a pull-to-refresh list. Every load goes through
 * getData, which posts the username and turns each element of the returned JSON array into a
 * DataTask. Each DataTask is appended to the shared dataTasks list, and a new adapter is installed
 * over that list. Because getData only appends, pull-to-refresh and onRestart both clear dataTasks
 * before reloading. An empty array shows the no-task placeholder instead.
 */
package com.elnevik.absensi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.adapter.ListAllTaskAdapter;
import com.elnevik.absensi.model.DataTask;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTaskActivity extends AppCompatActivity {

    private static final String link = BuildConfig.BASE_API;

    /**
     * Shared by every load; getData appends to it and the adapter is built over it, so it must be
     * cleared before a reload or rows repeat.
     */
    private List<DataTask> dataTasks;
    private SwipeRefreshLayout swl;
    private RecyclerView recyclerTask;
    private LinearLayout llNoTask;
    private TextView tvToolbar;
    private ImageButton ibBack;

    /**
     * Username from shared preferences, read once in onCreate and sent with every request.
     */
    private String user;

    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_task);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        dataTasks = new ArrayList<>();
        swl = findViewById(R.id.sw_layout);
        llNoTask = findViewById(R.id.ll_no_task);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        recyclerTask = findViewById(R.id.recycler_all_task);
        // setHasFixedSize tells RecyclerView its own size does not depend on the adapter contents;
        // rows are laid out as a vertical list.
        recyclerTask.setHasFixedSize(true);
        recyclerTask.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("extra_cekfragment", "Today");
                // CLEAR_TOP removes activities above an existing MainActivity so it returns on the
                // "Today" fragment instead of stacking a second copy; NEW_TASK is needed when
                // starting from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
                finish();
            }
        });
        tvToolbar.setText("Riwayat Tugas");

        // Hidden until a reply shows the list is empty.
        llNoTask.setVisibility(View.GONE);

        final int WARNA = Color.parseColor("#03a9f4");
        swl.setColorSchemeColors(WARNA);
        user = sharedPrefManager.getSpUsername();

        // Posting to the view's queue runs the first load after the layout is attached, so the
        // spinner started in getData appears. No clear is needed here since the list was just
        // created.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before getData keeps the appended rows from duplicating the previous
                // load.
                dataTasks.clear();
                getData();
            }
        });

    }

    /**
     * Starts the spinner, and both reply paths stop it. Each array element must carry all nine
     * keys read below, passed to DataTask in this order.
     */
    public void getData() {

        swl.setRefreshing(true);

        AndroidNetworking.post(link + "getAllTask.php")
                .addBodyParameter("username", user)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // For a two-element array, two DataTask objects are appended and one
                            // adapter is then built over both.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                // getString throws if any key is absent, jumping to the catch.
                                // Rows added before that point stay in dataTasks, but no adapter
                                // is set for this load.
                                DataTask dataTask = new DataTask(
                                        object.getString("id_task"),
                                        object.getString("judul"),
                                        object.getString("detail_task"),
                                        object.getString("tgl_masuk"),
                                        object.getString("target_selesai"),
                                        object.getString("target_programmer"),
                                        object.getString("tgl_selesai"),
                                        object.getString("status"),
                                        object.getString("status_perpanjangan"));
                                dataTasks.add(dataTask);
                            }
                            // A new adapter on each load replaces the previous one.
                            ListAllTaskAdapter adapter = new ListAllTaskAdapter(dataTasks, getApplicationContext());
                            recyclerTask.setAdapter(adapter);
                            //jika tidak ada task
                            llNoTask.setVisibility(View.GONE);
                            // The placeholder was reset to hidden first so it disappears after a
                            // later non-empty load; it is shown only when the array has no
                            // elements.
                            if (response.length() < 1) {
                                llNoTask.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        // Failures are only logged; the user sees no message and the list is not
                        // rebuilt.
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }

    /**
     * Returning from another screen reloads the history so it matches the server at that moment.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        dataTasks.clear();
        getData();
    }

}
