/*
 * Shows the logged-in user's leave history as a list pulled from the server. onCreate reads the
 * username saved at login, wires the views, and queues a first getData call. A pull-down refresh
 * empties the list and calls getData again. getData posts the username to getIzin.php, appends one
 * DataIzin per JSON row to the shared dataIzin list, sets a fresh adapter over it, and shows the
 * empty-state panel when no rows came back. The refresh spinner is switched on at each request and
 * off when either callback runs.
 */
package com.elnevik.absensi.activity;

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
import com.elnevik.absensi.adapter.ListIzinAdapter;
import com.elnevik.absensi.model.DataIzin;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IzinActivity extends AppCompatActivity {

    private TextView tvToolbar;
    private ImageButton ibBack;
    private String user;
    SharedPrefManager sharedPrefManager;
    private RecyclerView recyclerIzin;
    private LinearLayout llNoIzin;
    /**
     * Filled only by onResponse, which appends to it, so every reload must start from a new list
     * or the old rows stay.
     */
    private List<DataIzin> dataIzin;
    private SwipeRefreshLayout swl;
    private static final String link = BuildConfig.BASE_API;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        dataIzin = new ArrayList<>();
        swl = findViewById(R.id.sw_layout);
        llNoIzin = findViewById(R.id.ll_no_izin);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        recyclerIzin = findViewById(R.id.recycler_izin);

        recyclerIzin.setHasFixedSize(true);
        recyclerIzin.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbar.setText("Riwayat Izin");
        // Hidden until a response arrives, so a failed or slow request never shows the empty
        // message.
        llNoIzin.setVisibility(View.GONE);

        swl.setColorSchemeColors(Color.parseColor("#03a9f4"));

        // Read once here, so every later getData call, refreshes included, sends this same name.
        user = sharedPrefManager.getSpUsername();

        // Posted to the layout's queue, so the first load starts after onCreate returns and the
        // views are attached, not inside onCreate.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without this new list, each refresh would append the same rows again: three
                // entries would show as six after one pull.
                dataIzin = new ArrayList<>();
                getData();
            }
        });
    }

    public void getData() {
        swl.setRefreshing(true);

        AndroidNetworking.post(link + "getIzin.php")
                .addBodyParameter("username", user)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        try {
                            // A row missing any of the four keys throws at getString, which ends
                            // the loop and skips the adapter and panel updates below, so the
                            // screen keeps what it showed before.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);

                                dataIzin.add(new DataIzin(
                                        jsonObject.getString("alasan_izin"),
                                        jsonObject.getString("tgl_izin"),
                                        jsonObject.getString("deskripsi"),
                                        jsonObject.getString("status")));
                            }

                            recyclerIzin.setAdapter(new ListIzinAdapter(dataIzin, getApplicationContext()));
                            // Zero rows makes the panel VISIBLE, while one or more rows hide it
                            // again after an earlier empty result.
                            llNoIzin.setVisibility(response.length() < 1 ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only the spinner is stopped and the error logged, so the list and the
                        // empty panel stay as they were.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }
}
