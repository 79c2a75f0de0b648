/*
 * Shows the logged-in user's activity records in a two-column grid with pull-to-refresh.
 * onCreateView reads the username once, posts the first getData call and sets a refresh listener
 * that starts a fresh list and calls getData again. getData posts the username to the
 * getKegiatanKry.php endpoint. It turns each JSON object in the returned array into a
 * DataActivities and installs a new ListActivityAllAdapter over the list. The floating button
 * leaves this screen for AddNewActivity.
 */
package com.elnevik.absensi.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.activity.AddNewActivity;
import com.elnevik.absensi.adapter.ListActivityAllAdapter;
import com.elnevik.absensi.model.DataActivities;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFragment extends Fragment {

    private RecyclerView recyclerAct;
    /**
     * Base URL from the build configuration; getData appends the endpoint file name to it.
     */
    private static final String link = BuildConfig.BASE_API;
    private LinearLayout llNoAct;
    private SwipeRefreshLayout swl;
    SharedPrefManager sharedPrefManager;
    /**
     * Read once in onCreateView and sent as the request's username parameter on every load.
     */
    private String user;

    /**
     * The adapter is built on this list. getData only appends to it, so anything that reloads must
     * start a new one first or rows are duplicated.
     */
    private List<DataActivities> dataActivities;
    public ActivityFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_activity, container, false);
        sharedPrefManager = new SharedPrefManager(getContext());


        dataActivities  =  new ArrayList<>();
        swl = view.findViewById(R.id.sw_layout);
        llNoAct = view.findViewById(R.id.ll_noact);
        int warnaRefresh = Color.parseColor("#03a9f4");
        swl.setColorSchemeColors(warnaRefresh);
        recyclerAct = view.findViewById(R.id.rv_act);
        recyclerAct.setHasFixedSize(true);
        // Two columns, so five records, for example, fill three grid rows, with one cell in the
        // last.
        recyclerAct.setLayoutManager(new GridLayoutManager(getContext(),2));

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing the host after starting AddNewActivity removes the host activity from
                // the back stack.
                getActivity().finish();

            }
        });


                // The empty-state view starts hidden, and only a successful response with zero
                // items shows it.
                llNoAct.setVisibility(View.GONE);
                user = sharedPrefManager.getSpUsername();
                // post queues getData on the view's message queue, so it runs after onCreateView
                // returns rather than during inflation.
                swl.post(new Runnable() {
                    @Override
                    public void run() {

                        getData();
                    }
                });


                swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // getData appends rather than replaces, so without a new list every
                        // refresh would show each row twice; the shown adapter keeps the old one.
                        dataActivities = new ArrayList<>();
                        getData();

                    }
                });



        return view;
    }



    public void getData(){
        // The spinner is shown here and cleared in both onResponse and onError, so each finished
        // request leaves it hidden.
        swl.setRefreshing(true);
        AndroidNetworking.post(link + "getKegiatanKry.php")
                .addBodyParameter("username", user)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        // in case of success:

                        try {

                            // getString throws JSONException when a key is missing. The loop then
                            // stops, rows already added stay in the list, and the adapter below is
                            // not replaced for this response.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject bodyResponse = response.getJSONObject(i);

                                dataActivities.add(new DataActivities(
                                        bodyResponse.getString("id_kegiatan"),
                                        bodyResponse.getString("tgl_kegiatan"),
                                        bodyResponse.getString("jam_mulai"),
                                        bodyResponse.getString("jam_selesai"),
                                        bodyResponse.getString("kegiatan"),
                                        bodyResponse.getString("keterangan")

                                ));
                            }
                            // Each response builds a new adapter over the current list, and this
                            // is how a refreshed list reaches the screen. For example, three
                            // objects give three cells and keep the empty view hidden.
                            ListActivityAllAdapter adapter = new ListActivityAllAdapter(dataActivities,getContext());
                            recyclerAct.setAdapter(adapter);
                            llNoAct.setVisibility(View.GONE);
                            // An empty array adds nothing, so after a refresh the new adapter has
                            // no rows and the empty-state view is shown.
                            if (response.length() < 1){
                                llNoAct.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }

                    @Override
                    public void onError(ANError error) {
                        // On failure only the spinner is cleared and the error logged; the list,
                        // the adapter and the empty-state view stay as they were.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + error);

                    }
                });
    }
}
