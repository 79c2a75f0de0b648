/*
 * Shows one task received through the intent and lets the user move it from Pending to Proses to
 * Selesai by posting to the server, plus request a new estimate date once the target date has
 * passed. onCreate fills the read-only fields from the DataTask and wires btnTask by status:
 * either a bottom sheet leading to proses, or a confirmation dialog leading to finishTask. The
 * network methods share pDialog and success, and proses and perpanjang dismiss the shared sheet
 * field dialog, which the sheet that launched them has just set. After a task reaches Proses,
 * visibilityBtnPerpanjang may reveal the extension button, which runs setEstimasi, showDateDialog
 * and then perpanjang.
 */
package com.elnevik.absensi.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTaskActivity extends AppCompatActivity {

    /**
     * Key for the parcelable DataTask; onCreate skips all field filling and button wiring when it
     * is absent.
     */
    public static final String EXTRA_DETAIL_TASK = "detail_task";
    /**
     * Key for the origin string that onBackPressed compares with "All" to choose between a normal
     * back and relaunching MainActivity.
     */
    public static final String EXTRA_ASAL = "asal_detail";

    private TextView tvToolbar, tvTgl;
    private ImageButton ibBack;
    private EditText etTask, etDetail, etWaktu, etTarget, etTglSelesai, etStatus;
    private CardView cvTglSelesai, cvEstimasi;
    private Button btnTask, btnPerpanjang;
    private Button btnProses, btnAjukan;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Bottom sheet currently on screen; prosesTask and setEstimasi replace it, and the success
     * handlers of proses and perpanjang dismiss it.
     */
    BottomSheetDialog dialog;
    /**
     * idTask is sent as "id" in every request; targetSelesai holds the yyyy-MM-dd string that
     * visibilityBtnPerpanjang parses.
     */
    private String targetSelesai, idTask, today_date, asal;
    private static final String link = BuildConfig.BASE_API;

    //Progress dialog
    ProgressDialog pDialog;
    /**
     * Last "success" value read from a response, shared by all three request handlers; only 1 is
     * treated as accepted.
     */
    int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_task);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        etTask = findViewById(R.id.et_task);
        etDetail = findViewById(R.id.et_detail);
        etWaktu = findViewById(R.id.et_waktu);
        etTarget = findViewById(R.id.et_target);
        etTglSelesai = findViewById(R.id.et_tgl_selesai);
        etStatus = findViewById(R.id.et_status);
        cvTglSelesai = findViewById(R.id.cv_tgl_selesai);
        cvEstimasi = findViewById(R.id.cv_estimasi);
        btnTask = findViewById(R.id.btn_task);
        btnPerpanjang = findViewById(R.id.btn_perpanjang);

        // Used only to write picked dates; Locale.US keeps the digits ASCII so the server receives
        // yyyy-MM-dd whatever the device locale.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // These start hidden and are shown below only when the task's dates or status call for
        // them.
        cvTglSelesai.setVisibility(View.GONE);
        cvEstimasi.setVisibility(View.GONE);
        btnPerpanjang.setVisibility(View.GONE);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvToolbar.setText("Detail Tugas");
        today_date = DateChange.getToday();

        Intent intent = getIntent();
        // If this is null the populate block is skipped and btnTask keeps its layout defaults with
        // no listener.
        DataTask dataTask = intent.getParcelableExtra(EXTRA_DETAIL_TASK);
        asal = getIntent().getStringExtra(EXTRA_ASAL);

        if (dataTask != null) {
            DateChange dateChange = new DateChange();

            String status = dataTask.getStatusTask();
            String estimasi = dataTask.getTargetProgrammer();
            String cekPerpanjang = dataTask.getStatusPerpanjangan();

            idTask = dataTask.getIdTask();
            targetSelesai = dataTask.getTargetSelesai();

            etTask.setText(dataTask.getJudulTask());
            etDetail.setText(dataTask.getDetailTask());
            // Shows the working window as start date "S/d" target date, each reformatted by
            // DateChange.changeFormatDate.
            etWaktu.setText(dateChange.changeFormatDate(dataTask.getTglMasuk()) + " S/d " +
                    dateChange.changeFormatDate(dataTask.getTargetSelesai()));
            etStatus.setText(dataTask.getStatusTask());

            // "0000-00-00" is treated as no estimate; otherwise the estimate card is shown, with
            // the extension status appended in parentheses unless it is "Belum ada".
            if (estimasi.equalsIgnoreCase("0000-00-00")){
                cvEstimasi.setVisibility(View.GONE);
            }else {
                if (cekPerpanjang.equalsIgnoreCase("Belum ada")){
                    cvEstimasi.setVisibility(View.VISIBLE);
                    etTarget.setText(dateChange.changeFormatDate(dataTask.getTargetProgrammer()));
                }else {
                    cvEstimasi.setVisibility(View.VISIBLE);
                    etTarget.setText(dateChange.changeFormatDate(dataTask.getTargetProgrammer()) + " (" + cekPerpanjang + ")");
                }
            }

            // The same sentinel means the task has no finish date yet, so the finish-date card
            // stays hidden.
            if (dataTask.getTglSelesai().equalsIgnoreCase("0000-00-00")){
                cvTglSelesai.setVisibility(View.GONE);
            }else {
                cvTglSelesai.setVisibility(View.VISIBLE);
                etTglSelesai.setText(dateChange.changeFormatDate(dataTask.getTglSelesai()));
            }

            // Status picks btnTask's single action: Pending gives a "Proses" button opening the
            // sheet, Proses gives a "Selesai" button asking for confirmation plus the extension
            // check, Selesai hides it; any other status leaves the button as inflated.
            if (status.equalsIgnoreCase("Pending")){
                btnTask.setEnabled(true);
                btnTask.setBackgroundResource(R.drawable.btn_blue_rounded);
                btnTask.setText("Proses");
                btnTask.setTextColor(getResources().getColor(R.color.colorWhite));
                btnTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prosesTask();
                    }
                });
            }else if (status.equalsIgnoreCase("Proses")){
                btnTask.setEnabled(true);
                btnTask.setBackgroundResource(R.drawable.btn_green_rounded);
                btnTask.setText("Selesai");
                btnTask.setTextColor(getResources().getColor(R.color.colorWhite));
                btnTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmFinish();
                    }
                });

                visibilityBtnPerpanjang();
            }else if (status.equalsIgnoreCase("Selesai")){
                btnTask.setVisibility(View.GONE);
            }


        }
    }

    /**
     * The sheet is stored in dialog so proses can dismiss it once the server accepts the change.
     */
    private void prosesTask() {
        View view = LayoutInflater.from(this).inflate(R.layout.bottomsheet_task,null);
        btnProses = view.findViewById(R.id.btn_proses);

        dialog = new BottomSheetDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        btnProses.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                proses();
            }
        });
    }

    /**
     * tvTgl and btnAjukan are reassigned on every call, so they always refer to the newest sheet;
     * tvTgl is filled by showDateDialog and read by perpanjang.
     */
    private void setEstimasi () {
        View view = LayoutInflater.from(this).inflate(R.layout.bottomsheet_perpanjang_task,null);
        tvTgl = view.findViewById(R.id.tv_date);
        btnAjukan = view.findViewById(R.id.btn_ajukan);

        tvTgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        dialog = new BottomSheetDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        btnAjukan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Until onDateSet writes a date, the label still holds the literal "Pilih
                // tanggal", so matching it means no date was chosen and no request is sent.
                if (tvTgl.getText().toString().trim().equalsIgnoreCase("Pilih tanggal")) {
                    Toast.makeText(getApplicationContext(), "Mohon isi estimasi selesai!", Toast.LENGTH_SHORT).show();
                } else {
                    perpanjang();
                }
            }
        });
    }

    /**
     * The picker opens on today's date; its month is zero-based like Calendar.set, so year, month
     * and day pass straight through before formatting as yyyy-MM-dd.
     */
    private void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);

                tvTgl.setText(dateFormatter.format(newDate.getTime()));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Posts the id with status "Proses"; on success it repeats onCreate's Proses setup locally
     * (button relabelled "Selesai" and rewired to confirmFinish, status field updated, extension
     * check run) so no reload is needed; other success values only toast the server message.
     */
    public void proses()
    {
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Mohon tunggu...");

        showDialog();

        AndroidNetworking.post(link + "prosesTask.php")
                .addBodyParameter("id", idTask)
                .addBodyParameter("status", "Proses")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener(){
                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress dialog is hidden before parsing, so a missing key that
                        // throws JSONException still leaves the screen usable; the exception is
                        // only logged.
                        hideDialog();
                        try {
                            success = response.getInt("success");

                            if (success == 1) {
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();

                                dialog.dismiss();
                                btnTask.setEnabled(true);
                                btnTask.setBackgroundResource(R.drawable.btn_green_rounded);
                                btnTask.setText("Selesai");
                                btnTask.setTextColor(getResources().getColor(R.color.colorWhite));
                                btnTask.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmFinish();
                                    }
                                });
                                etStatus.setText("Proses");
                                visibilityBtnPerpanjang();

                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the picked date from tvTgl as tgl_estimasi.
     */
    public void perpanjang()
    {
        String estimasi = tvTgl.getText().toString().trim();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Mohon tunggu...");

        showDialog();

        AndroidNetworking.post(link + "perpanjangTask.php")
                .addBodyParameter("id", idTask)
                .addBodyParameter("tgl_estimasi", estimasi)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener(){
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            success = response.getInt("success");

                            if (success == 1) {
                                DateChange dateChange = new DateChange();
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                                // The estimate card shows the target_programmer date returned by
                                // the server, not the locally picked text.
                                String estimasi = response.getString("target_programmer");
                                cvEstimasi.setVisibility(View.VISIBLE);
                                etTarget.setText(dateChange.changeFormatDate(estimasi));
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The finish date is today's date from DateChange.getToday; the same value is shown on
     * success, so the screen matches what was sent without fetching again.
     */
    public void finishTask()
    {
        String tgl_selesai = DateChange.getToday();
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Mohon tunggu...");

        showDialog();
        AndroidNetworking.post(link + "finishTask.php")
                .addBodyParameter("id", idTask)
                .addBodyParameter("tgl_selesai", tgl_selesai)
                .addBodyParameter("status", "Selesai")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener(){
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            success = response.getInt("success");

                            if (success == 1) {
                                DateChange dateChange = new DateChange();
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                                // Both action buttons are hidden because the code offers no
                                // transition out of Selesai.
                                btnTask.setVisibility(View.GONE);
                                btnPerpanjang.setVisibility(View.GONE);
                                etStatus.setText("Selesai");
                                cvTglSelesai.setVisibility(View.VISIBLE);
                                etTglSelesai.setText(dateChange.changeFormatDate(tgl_selesai));
                            } else {
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shows the extension button only when the current time is after the parsed target; parsing
     * yields the start of that day, so a target of today at 00:00 is already passed by 09:00 and
     * the button appears. On a parse failure the button's visibility is left unchanged, and
     * nothing here hides it again; only finishTask does.
     */
    private void visibilityBtnPerpanjang() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date tgl = dateFormat.parse(targetSelesai);

            Date todayDate = new Date();
            if (todayDate.after(tgl)){
                btnPerpanjang.setVisibility(View.VISIBLE);
                btnPerpanjang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setEstimasi();
                    }
                });
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {
        // pDialog must be assigned first, which each request method does just before calling this;
        // the check avoids showing it twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Dismisses only if showing, so the response and error paths can both call this safely.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // With origin "All" the normal back stack is used; otherwise MainActivity is started with
        // the origin as extra_cekfragment, so it can choose what to display.
        if (asal.equalsIgnoreCase("All"))
            super.onBackPressed();
        else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("extra_cekfragment", asal);
            // CLEAR_TOP removes activities above an existing MainActivity; NEW_TASK is needed
            // because the start goes through the application context rather than this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            finish();
        }
    }

    /**
     * Non-cancelable confirmation: only "Saya yakin" calls finishTask, and "Batal" just closes the
     * dialog.
     */
    private void confirmFinish(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Pastikan tugas anda telah selesai sebelum menekan 'Selesai' ");
        builder.setPositiveButton("Saya yakin", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishTask();
            }
        });
        builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
