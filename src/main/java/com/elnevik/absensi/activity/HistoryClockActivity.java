/*
 * Shows the logged-in user's attendance history as a list. onCreate reads the username from
 * SharedPrefManager, sets up the RecyclerView, and runs getData once the refresh layout has been
 * posted; pull-to-refresh swaps in an empty dataClocks and calls getData again. getData posts the
 * username, turns each returned object into a DataClock appended to dataClocks, then sets a new
 * adapter and shows llNoClock when the array is empty.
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
import com.elnevik.absensi.adapter.ListAbsensiAdapter;
import com.elnevik.absensi.model.DataClock;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryClockActivity extends AppCompatActivity {

    private TextView tvToolbar;
    private ImageButton ibBack;
    private String user;
    SharedPrefManager sharedPrefManager;
    private RecyclerView recyclerClock;
    private LinearLayout llNoClock;
    /**
     * Rows collected by getData; the refresh handler replaces it with a new list first, so
     * repeated fetches don't duplicate rows.
     */
    private List<DataClock> dataClocks;
    private SwipeRefreshLayout swl;
    private static final String link = BuildConfig.BASE_API;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_clock);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        dataClocks = new ArrayList<>();
        swl = findViewById(R.id.sw_layout);
        llNoClock = findViewById(R.id.ll_noclock);
        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        recyclerClock = findViewById(R.id.recycler_clock);

        recyclerClock.setHasFixedSize(true);
        recyclerClock.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbar.setText("Riwayat Absensi");
        llNoClock.setVisibility(View.GONE);

        // memberi warna pada Swipe Refresh Layout
        int warna = Color.parseColor("#03a9f4");
        swl.setColorSchemeColors(warna);

        user = sharedPrefManager.getSpUsername();

        // Posting defers the first load until the layout is attached, so the setRefreshing(true)
        // call inside getData can display the spinner.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dataClocks = new ArrayList<>();
                getData();
            }
        });
    }

    /**
     * Spinner is turned on here and turned off in both the response and error callbacks.
     */
    public void getData (){
        swl.setRefreshing(true);

        AndroidNetworking.post(link + "getHistoryClock.php")
                .addBodyParameter("username", user)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);

                                String tgl = jsonObject.getString("tgl_absen");
                                String clockin = jsonObject.getString("clock_in");
                                String clockout = jsonObject.getString("clock_out");

                                // Each item needs all three keys; a missing one throws
                                // JSONException, which abandons the loop before the adapter is
                                // replaced, leaving the previous list on screen.
                                dataClocks.add(new DataClock(tgl, clockin, clockout));
                            }

                            ListAbsensiAdapter adapter = new ListAbsensiAdapter(dataClocks, getApplicationContext());
                            recyclerClock.setAdapter(adapter);
                            // Empty state is hidden first and shown again only when the server
                            // returned zero rows.
                            llNoClock.setVisibility(View.GONE);

                            if (response.length() < 1)
                                llNoClock.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure is only logged; the list and empty-state view keep
                        // whatever they showed before.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }
}
