/*
 * Collects a new activity entry and posts it to the server as a started, unfinished record.
 * onCreate fixes today's date and the current time once, shows them, and wires the save button.
 * The button checks the two free-text fields and then calls saveNewActivity. That method shows a
 * blocking progress dialog, sends the form and, on a success code of 1, returns to MainActivity on
 * its "Activity" fragment. showDialog and hideDialog rely on saveNewActivity having created
 * pDialog first.
 */
package com.elnevik.absensi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewActivity extends AppCompatActivity {

    /**
     * Base API URL; each request appends its own endpoint name.
     */
    private static final String link = BuildConfig.BASE_API;

    private EditText etAct, etDate, etDesc, etStart;
    private Button btnSave;

    SharedPrefManager sharedPrefManager;

    ProgressDialog pDialog;
    /**
     * Last success code read from a server reply; 1 means the insert was accepted.
     */
    int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        etAct = findViewById(R.id.et_act);
        etDate = findViewById(R.id.et_date);
        etStart = findViewById(R.id.et_start);
        etDesc = findViewById(R.id.et_desc);
        btnSave = findViewById(R.id.btn_save);

        // Taken once when the screen is created, so the start time sent is when the form opened,
        // not when save is tapped: opened at 09:15:00 and saved at 09:20:00 still sends 09:15:00.
        final String currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        final String todayDate = DateChange.getToday();

        // Read once here; a later change to the stored username is not seen by this screen.
        final String user = sharedPrefManager.getSpUsername();

        etDate.setText(todayDate);
        etStart.setText(currentTime);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "  " in either field
                // blocks the request and only shows a toast; date and start time are not checked
                // because they are prefilled.
                if (etAct.getText().toString().trim().length() == 0 || etDesc.getText().toString().trim().length() == 0) { // cek field
                    Toast.makeText(AddNewActivity.this,"Mohon isi semua field!",Toast.LENGTH_SHORT).show();
                } else {
                    saveNewActivity(user, todayDate, currentTime);
                }
            }
        });

    }

    /**
     * Posts the entry with an end time of "00:00:00", the value DetailActivity treats as
     * unfinished, so new entries open there with the finish button enabled. Date and start time
     * come from the arguments, while name and description are read from the fields at call time.
     */
    public void saveNewActivity(final String user, final String todayDate, final String currentTime) {

        // A fresh non-cancelable dialog per call stops the user from tapping save again while the
        // request runs; every reply path below dismisses it.
        pDialog = new ProgressDialog(AddNewActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Menyimpan kegiatan...");
        showDialog();

        AndroidNetworking.post(link + "insertKegiatan.php")
                .addBodyParameter("username", user)
                .addBodyParameter("tgl_kegiatan", todayDate)
                .addBodyParameter("jam_mulai", currentTime)
                .addBodyParameter("jam_selesai", "00:00:00")
                .addBodyParameter("kegiatan", etAct.getText().toString().trim())
                .addBodyParameter("keterangan", etDesc.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing so a malformed reply cannot leave the dialog
                        // up.
                        hideDialog();
                        try {
                            // Ambil status respon dari server
                            success = response.getInt("success");
                            if (success == 1) {
                                // Tampilkan msg jika sukses
                                Toast.makeText(AddNewActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                // The application context has no task of its own, so
                                // FLAG_ACTIVITY_NEW_TASK is needed to start MainActivity from it;
                                // finishing afterwards removes this form from the back stack.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("extra_cekfragment", "Activity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(intent);
                                finish();
                            } else {
                                // Tampilkan msg jika error
                                Toast.makeText(AddNewActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing "success" or "message" ends here with no toast, and
                            // the user stays on the form.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures leave the form filled so the user can tap save
                        // again.
                        hideDialog();
                        Toast.makeText(AddNewActivity.this, "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Only called after saveNewActivity has assigned pDialog; the isShowing guards in both helpers
     * make repeated calls no-ops.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Back does not just pop this screen; it reopens MainActivity on the "Activity" fragment, as a
     * successful save does.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("extra_cekfragment", "Activity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        finish();
    }

}
