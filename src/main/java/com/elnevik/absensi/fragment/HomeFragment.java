/*
 * Home screen of the attendance app: it shows the signed-in user's profile and today's date, the
 * clock-in and clock-out buttons, today's activities and the user's tasks, and a leave-request
 * form. onCreateView wires the views, starts a last-known-location lookup that fills lat and lon,
 * and posts the first checkClockInOut and getData calls; a pull to refresh repeats both. The
 * clock-in bottom sheet hosts a MapView whose map comes back through onMapReady and is centred on
 * lat/lon, and clockIn sends those same coordinates. Server replies only reshape the buttons,
 * lists and toasts. The shared dialog and success fields are overwritten by whichever sheet or
 * request ran last.
 */
package com.elnevik.absensi.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.activity.AllTaskActivity;
import com.elnevik.absensi.activity.HistoryClockActivity;
import com.elnevik.absensi.activity.IzinActivity;
import com.elnevik.absensi.adapter.ListActivityTodayAdapter;
import com.elnevik.absensi.adapter.ListTaskAdapter;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataActivities;
import com.elnevik.absensi.model.DataTask;
import com.elnevik.absensi.sharedpref.SharedPrefManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that each clock-in sheet's MapView can hand its map back to
 * this fragment's onMapReady.
 */
public class HomeFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Base URL taken from the build config; each request appends an endpoint file name to it, e.g.
     * link + "checkClockInOut.php".
     */
    private static final String link = BuildConfig.BASE_API;

    /**
     * Holds the bottom sheet opened most recently, either clock-in or leave request; clockIn and
     * ajukanIzin dismiss whatever it points to when their request succeeds.
     */
    BottomSheetDialog dialog;

    private TextView tvDate, tvNama, tvPosisi, tvHariTgl, tvDateClock;
    private EditText etAlasan, etDes;
    private CircleImageView ciUser;
    private Button btnClockIn, btnClockOut, btnClockInNow, btnAjukan;
    /**
     * today holds the day name for the header, todayDate the date formatted for display, and
     * today_date the raw value sent to the server. lat and lon stay null until the location lookup
     * returns a non-null fix.
     */
    private String today, currentTime, todayDate, today_date, user, lat, lon;
    private LinearLayout llNoAct,llRiwayat;
    private RecyclerView recyclerTask, recyclerTodayAct;
    private List<DataActivities> dataTodayActivities;
    private List<DataTask> dataTasks;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private SwipeRefreshLayout swl;
    private ConstraintLayout clTask, clIzin, clHistory, clAllTask;

    /**
     * A single MarkerOptions instance is reused; each onMapReady call moves its position and adds
     * a fresh marker to the new map.
     */
    MarkerOptions markerOptions = new MarkerOptions();
    GoogleMap gMap;
    LatLng latLng;
    CameraPosition cameraPosition;

    /**
     * clockIn and clockOut keep the flags from the last checkClockInOut reply; success is
     * overwritten by the clockIn, clockOut and ajukanIzin replies alike.
     */
    int clockIn, clockOut, success;

    SharedPrefManager sharedPrefManager;
    /**
     * Inflates the home layout, fills the header from shared preferences, wires every click
     * handler and starts the first data load. It returns the view before any network or location
     * result arrives, and those results update it later.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home, container, false);

        sharedPrefManager = new SharedPrefManager(getContext());
        dataTodayActivities = new ArrayList<>();
        dataTasks = new ArrayList<>();

        swl = view.findViewById(R.id.sw_layout);
        tvNama = view.findViewById(R.id.tv_nama);
        tvPosisi = view.findViewById(R.id.tv_jabatan);
        ciUser = view.findViewById(R.id.circleImageView);
        tvHariTgl = view.findViewById(R.id.tv_hari_tgl);
        btnClockIn = view.findViewById(R.id.btn_clockin);
        btnClockOut = view.findViewById(R.id.btn_clockout);
        llNoAct = view.findViewById(R.id.ll_noact);
        clTask = view.findViewById(R.id.cl_task);
        clIzin = view.findViewById(R.id.cl_izin);
        clHistory = view.findViewById(R.id.cl_history);
        clAllTask = view.findViewById(R.id.cl_all_task);

        recyclerTask = view.findViewById(R.id.recycler_tugas);
        // Marks each RecyclerView as not changing its own size when its adapter contents change.
        recyclerTask.setHasFixedSize(true);
        // The task list scrolls horizontally, while the activity list below uses the default
        // vertical orientation.
        recyclerTask.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        recyclerTodayAct = view.findViewById(R.id.recycler_today_act);
        recyclerTodayAct.setHasFixedSize(true);
        recyclerTodayAct.setLayoutManager(new LinearLayoutManager(getContext()));

        // Both the "no activity" notice and the task card start hidden; the replies handled in
        // getData decide whether they appear.
        llNoAct.setVisibility(View.GONE);
        clTask.setVisibility(View.GONE);

        int color = Color.parseColor("#03a9f4");
        swl.setColorSchemeColors(color);

        // Maps Calendar's DAY_OF_WEEK to the day name shown in the header; each of the seven
        // constants has a case, so today is always set.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                today = "Minggu";
                break;
            case Calendar.MONDAY:
                today = "Senin";
                break;
            case Calendar.TUESDAY:
                today = "Selasa";
                break;
            case Calendar.WEDNESDAY:
                today = "Rabu";
                break;
            case Calendar.THURSDAY:
                today = "Kamis";
                break;
            case Calendar.FRIDAY:
                today = "Jumat";
                break;
            case Calendar.SATURDAY:
                today = "Sabtu";
                break;
        }

        // Display form of today's date; the raw value from DateChange.getToday is kept separately
        // in today_date for requests.
        todayDate = new DateChange().changeFormatDate(DateChange.getToday());

        Picasso.get().load(sharedPrefManager.getSpFoto()).into(ciUser);
        tvNama.setText(sharedPrefManager.getSpNama());
        tvPosisi.setText(sharedPrefManager.getSpPosisi());
        tvHariTgl.setText(today+", "+todayDate);

        // Captured once here. The refresh listener and clockIn read it again, so a screen left
        // open overnight picks up the new day only through those paths.
        today_date = DateChange.getToday();
        user = sharedPrefManager.getSpUsername();

        clHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HistoryClockActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to every activity launch from this fragment.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        clAllTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllTaskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        btnClockIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new sheet view and map are inflated on each tap, so no map state carries over
                // between openings.
                View sheetView = LayoutInflater.from(getContext())
                        .inflate(R.layout.bottomsheet_clockin, null);

                tvDateClock = sheetView.findViewById(R.id.tv_date_today);
                btnClockInNow = sheetView.findViewById(R.id.btn_clockin_now);

                MapView mapView = sheetView.findViewById(R.id.maps);
                // A MapView inside a dialog does not follow the fragment lifecycle, so onCreate
                // and onResume are forwarded here by hand, and onPause and onDestroy are forwarded
                // when the sheet is dismissed.
                mapView.onCreate(savedInstanceState);
                mapView.onResume();
                // The map arrives asynchronously in onMapReady, which draws nothing if the
                // location lookup has not yet returned.
                mapView.getMapAsync(HomeFragment.this);

                dialog = new BottomSheetDialog(getContext());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(sheetView);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mapView.onPause();
                        mapView.onDestroy();
                    }
                });

                // The time shown in the sheet is taken when it opens; clockIn formats a fresh time
                // when it submits, so the value sent can be later than the one shown.
                currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                tvDateClock.setText(today+", "+todayDate+"\n"+currentTime);

                // The reference is read by the anonymous listener when clicked, so it stays valid
                // even after another sheet reassigns dialog.
                btnClockInNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clockIn();
                    }
                });
            }
        });

        btnClockOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clock-out first goes through a confirmation dialog; only its positive button
                // calls clockOut.
                confirmClockOut();
            }
        });

        clIzin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View sheetView = LayoutInflater.from(getContext())
                        .inflate(R.layout.bottomsheet_izin, null);

                // These fields are reassigned each time the leave sheet opens; ajukanIzin and
                // showDateDialog read whichever sheet was opened last.
                etAlasan = sheetView.findViewById(R.id.et_alasan);
                tvDate = sheetView.findViewById(R.id.tv_date);
                etDes = sheetView.findViewById(R.id.et_des);
                btnAjukan = sheetView.findViewById(R.id.btn_ajukan);
                llRiwayat = sheetView.findViewById(R.id.ll_riwayat);

                // The pattern yyyy-MM-dd with Locale.US gives ASCII digits whatever the device
                // locale is; this string goes to the server as tgl_izin.
                dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                tvDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDateDialog();
                    }
                });

                dialog = new BottomSheetDialog(getContext());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(sheetView);
                dialog.show();

                llRiwayat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), IzinActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

                btnAjukan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // All three inputs must be non-blank after trimming, so whitespace alone
                        // counts as empty; tvDate only gets text through the date picker.
                        if (etAlasan.getText().toString().trim().length() != 0 &&
                        tvDate.getText().toString().trim().length() != 0 &&
                                etDes.getText().toString().trim().length() != 0){
                            ajukanIzin();
                        } else {
                            Toast.makeText(getContext(), "Mohon isi semua field!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

        // getLastLocation can succeed with a null Location when the device has no cached fix; in
        // that case lat and lon keep their previous values.
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getActivity());

        // Registering with the activity ties the listener to its lifecycle, so it is removed when
        // the activity stops.
        client.getLastLocation().addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Log.d("My Current location", "Lat : " + location.getLatitude() + " Long : " + location.getLongitude());
                    lat = String.valueOf(location.getLatitude());
                    lon = String.valueOf(location.getLongitude());
                }
            }
        });

        // Deferred onto the view's message queue so that the first load, and the spinner that
        // getData starts, run after the refresh layout is attached.
        swl.post(new Runnable() {
            @Override
            public void run() {
                checkClockInOut();
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData appends to the current lists, so new empty lists are created first;
                // without them each refresh would show every row again on top of the old ones.
                today_date = DateChange.getToday();
                dataTodayActivities = new ArrayList<>();
                dataTasks = new ArrayList<>();
                checkClockInOut();
                getData();
            }
        });

        return view;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // The map is kept in gMap even when no location is known yet.
        gMap = googleMap;

        // the last known location may not be available yet
        if (lat == null || lon == null) {
            return;
        }

        // lat and lon were stored as strings from Location, so Double.valueOf parses them back
        // losslessly.
        latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));

        // The camera is animated to zoom level 15 centred on the user's last known position.
        cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        markerOptions.position(latLng);
        gMap.addMarker(markerOptions);

    }

    /**
     * Sends the username, the date re-read now, the current time and the stored coordinates to the
     * clock-in endpoint. On success it swaps the button states so only clock-out is active.
     */
    public void clockIn(){
        today_date = DateChange.getToday();
        currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        AndroidNetworking.post(link+"insertClockIn.php")
                .addBodyParameter("username", user)
                .addBodyParameter("tgl_absen", today_date)
                .addBodyParameter("clock_in", currentTime)
                .addBodyParameter("lat", lat)
                .addBodyParameter("lon", lon)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                // The reply can arrive after the fragment has left its activity;
                // getActivity().getResources() below would then fail, so the reply is dropped.
                if (getActivity() == null) return;
                try {
                    // A reply without an integer "success" throws JSONException, which is only
                    // printed, leaving the buttons as they were.
                    success = response.getInt("success");

                    // A success value of 1 disables clock-in and enables clock-out; any other
                    // value leaves clock-in usable and keeps the sheet open.
                    if (success == 1){
                        btnClockIn.setEnabled(false);
                        btnClockIn.setBackgroundResource(R.drawable.btn_blue_disabled);
                        btnClockIn.setText("Clocked in");
                        btnClockIn.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));
                        btnClockOut.setEnabled(true);
                        btnClockOut.setBackgroundResource(R.drawable.btn_blue_rounded);
                        btnClockOut.setText("Clock out");
                        btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        // Dismissing the sheet also runs its dismiss listener, which pauses and
                        // destroys the map view.
                        dialog.dismiss();
                    } else{
                        btnClockIn.setEnabled(true);
                        btnClockIn.setBackgroundResource(R.drawable.btn_blue_rounded);
                        btnClockIn.setText("Clock in");
                        btnClockIn.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        btnClockOut.setEnabled(false);
                        btnClockOut.setBackgroundResource(R.drawable.btn_blue_disabled);
                        btnClockOut.setText("Clocked out");
                        btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (getActivity() == null) return;
                Toast.makeText(getContext(), "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the server which of today's clock events exist and sets both buttons from the two
     * flags. Not clocked in enables only clock-in; clocked in only enables only clock-out; both
     * set disables both.
     */
    public void checkClockInOut(){
        AndroidNetworking.post(link+"checkClockInOut.php")
                .addBodyParameter("username", user)
                .addBodyParameter("today_date", today_date)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                // The same detachment guard as in clockIn, because the colour lookups need the
                // activity.
                if (getActivity() == null) return;
                try {
                    clockIn = response.getInt("clockin");
                    clockOut = response.getInt("clockout");

                    // Clock-out is considered only when clock-in is 1; a clockout flag of 1
                    // without clockin still falls into the not-clocked-in branch.
                    if (clockIn == 1){
                        btnClockIn.setEnabled(false);
                        btnClockIn.setBackgroundResource(R.drawable.btn_blue_disabled);
                        btnClockIn.setText("Clocked in");
                        btnClockIn.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));

                        if (clockOut == 1){
                            btnClockOut.setEnabled(false);
                            btnClockOut.setBackgroundResource(R.drawable.btn_blue_disabled);
                            btnClockOut.setText("Clocked out");
                            btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));
                        } else{
                            btnClockOut.setEnabled(true);
                            btnClockOut.setBackgroundResource(R.drawable.btn_blue_rounded);
                            btnClockOut.setText("Clock out");
                            btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        }

                    } else{
                        btnClockIn.setEnabled(true);
                        btnClockIn.setBackgroundResource(R.drawable.btn_blue_rounded);
                        btnClockIn.setText("Clock in");
                        btnClockIn.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                        btnClockOut.setEnabled(false);
                        btnClockOut.setBackgroundResource(R.drawable.btn_blue_disabled);
                        btnClockOut.setText("Clock out");
                        btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored here, so the buttons keep whatever state they last had.
            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Posts the clock-out time for today_date as last set by onCreateView, refresh or clockIn; the
     * date is not re-read here.
     */
    public void clockOut(){
        currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        AndroidNetworking.post(link+"insertClockOut.php")
                .addBodyParameter("username", user)
                .addBodyParameter("tgl_absen", today_date)
                .addBodyParameter("clock_out", currentTime)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                // Dropped when the fragment is detached, as in the other handlers that read colour
                // resources.
                if (getActivity() == null) return;
                try {
                    success = response.getInt("success");

                    // Only the clock-out button changes; clock-in already shows as disabled from
                    // the earlier state.
                    if (success == 1){
                        btnClockOut.setEnabled(false);
                        btnClockOut.setBackgroundResource(R.drawable.btn_blue_disabled);
                        btnClockOut.setText("Clocked out");
                        btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorStrip));
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    } else{
                        btnClockOut.setEnabled(true);
                        btnClockOut.setBackgroundResource(R.drawable.btn_blue_rounded);
                        btnClockOut.setText("Clock out");
                        btnClockOut.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });
    }

    /**
     * Fires two independent requests, today's activities for today_date and all tasks for the
     * user, and each fills its own list and visibility rule. Both start the refresh spinner and
     * each reply stops it.
     */
    public void getData(){
        swl.setRefreshing(true);
        AndroidNetworking.post(link+"getKegiatanToday.php")
                .addBodyParameter("username", user)
                .addBodyParameter("today_date", today_date)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: "+ response);
                try {
                    // Every element must carry all six keys; a missing key throws at that element,
                    // leaving earlier rows in the list but no new adapter set.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);

                        dataTodayActivities.add(new DataActivities(
                            jsonObject.getString("id_kegiatan"),
                                jsonObject.getString("tgl_kegiatan"),
                                jsonObject.getString("jam_mulai"),
                                jsonObject.getString("jam_selesai"),
                                jsonObject.getString("kegiatan"),
                                jsonObject.getString("keterangan")
                                ));
                    }
                    // A new adapter is built over the whole list on each load rather than
                    // notifying the existing one.
                    ListActivityTodayAdapter adapter = new ListActivityTodayAdapter(dataTodayActivities, getContext());
                    recyclerTodayAct.setAdapter(adapter);
                    // The notice is hidden first and shown only when the server returned zero
                    // rows, e.g. an empty array gives length 0 and shows it.
                    llNoAct.setVisibility(View.GONE);
                    if (response.length() < 1){
                        llNoAct.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: "+ anError);
            }
        });
        swl.setRefreshing(true);
        // The task request sends only the username, so the task list does not depend on today's
        // date.
        AndroidNetworking.post(link+"getTaskKry.php")
                .addBodyParameter("username", user)
                .setPriority(Priority.HIGH)
                .build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: "+ response);
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);

                        // Each element must have all nine keys readable as strings, with the same
                        // partial-fill behaviour as the activity loop on a missing key.
                        dataTasks.add(new DataTask(
                                jsonObject.getString("id_task"),
                                jsonObject.getString("judul"),
                                jsonObject.getString("detail_task"),
                                jsonObject.getString("tgl_masuk"),
                                jsonObject.getString("target_selesai"),
                                jsonObject.getString("target_programmer"),
                                jsonObject.getString("tgl_selesai"),
                                jsonObject.getString("status"),
                                jsonObject.getString("status_perpanjangan")));
                    }
                    ListTaskAdapter adapter = new ListTaskAdapter(dataTasks, getContext());
                    recyclerTask.setAdapter(adapter);
                    // The task card is hidden first and shown only when at least one task came
                    // back.
                    clTask.setVisibility(View.GONE);
                    if (response.length() > 0){
                        clTask.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: "+ anError);
            }
        });
    }

    /**
     * Shared by showDialog and hideDialog; ajukanIzin creates it before either is called, so both
     * assume it is non-null.
     */
    ProgressDialog pDialog;
    /**
     * Shows a non-cancelable progress dialog and posts the leave reason, date and description from
     * the current leave sheet. The sheet closes only when the server reports success.
     */
    public void ajukanIzin(){
        pDialog = new ProgressDialog(getContext());
        pDialog.setCancelable(false);
        pDialog.setMessage("Mengajukan izin...");
        showDialog();
        AndroidNetworking.post(link+"insertIzin.php")
                .addBodyParameter("username", user)
                .addBodyParameter("alasan_izin", etAlasan.getText().toString().trim())
                .addBodyParameter("tgl_izin", tvDate.getText().toString().trim())
                .addBodyParameter("deskripsi", etDes.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is hidden first on every reply, whether it succeeds or fails
                // to parse.
                hideDialog();
                try {
                    success = response.getInt("success");

                    if (success == 1){
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                        // Only a success of 1 closes the sheet; otherwise the server message is
                        // shown and the form stays open for editing.
                        dialog.dismiss();
                    } else{
                        Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // A network error only hides the progress dialog; no message is shown and the
                // sheet stays open.
                hideDialog();
            }
        });
    }

    /**
     * Opens a date picker preset to today and writes the chosen date into tvDate. Calendar's
     * zero-based month goes straight back into Calendar.set, so no month offset is needed.
     */
    private void showDateDialog(){

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // dateFormatter is created when the leave sheet opens, and the picker is only
                // reachable from that sheet's date field.
                tvDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showDialog() {
        // The isShowing check keeps show from running twice on the same dialog.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismissing only when it is showing makes hideDialog a no-op if the dialog is already
        // closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds a non-cancelable confirmation, so back or outside taps do not close it. The positive
     * button calls clockOut, and the negative button cancels without sending anything.
     */
    private void confirmClockOut(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage("Dengan menekan 'Clock out' artinya anda telah selesai bekerja untuk hari ini");
        builder.setPositiveButton("Selesai", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clockOut();
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
