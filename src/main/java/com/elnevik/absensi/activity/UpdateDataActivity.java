/*
 * Lets the logged-in user edit the profile stored at login and sends the changes to the server.
 * onCreate fills the form from SharedPrefManager and selects the saved religion in a spinner
 * backed by a fixed list. The save button checks that no text field is empty and calls updateData.
 * updateData captures the form, posts it with the saved username to updateData.php, and on a
 * success code of 1 writes the same values back to SharedPrefManager and restarts MainActivity.
 * The server's message is shown whatever the code, and a failed request only closes the progress
 * dialog.
 */
package com.elnevik.absensi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.elnevik.absensi.BuildConfig;
import com.elnevik.absensi.R;
import com.elnevik.absensi.adapter.SpinnerAgamaAdapter;
import com.elnevik.absensi.model.DataAgama;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataActivity extends AppCompatActivity {

    private static final String link = BuildConfig.BASE_API;

    private TextView tvToolbar;
    private ImageButton ibBack;
    private EditText etNama, etJk, etTglLahir, etAlamat, etHp, etTamatan;
    private Spinner spAgama;
    private Button btnSimpan;
    /**
     * Spinner positions index straight into this list, both when the saved religion is selected
     * and when the choice is read back in updateData.
     */
    private List<DataAgama> dataAgama;

    SharedPrefManager sharedPrefManager;

    ProgressDialog pDialog;
    int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        etNama = findViewById(R.id.et_nama);
        etJk = findViewById(R.id.et_jk);
        etTglLahir = findViewById(R.id.et_tgl_lahir);
        spAgama = findViewById(R.id.sp_agama);
        etAlamat = findViewById(R.id.et_alamat);
        etHp = findViewById(R.id.et_hp);
        etTamatan = findViewById(R.id.et_tamatan);
        btnSimpan = findViewById(R.id.btn_simpan);

        tvToolbar.setText("Ubah Data");
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dataAgama = new ArrayList<>();
        // Six fixed names sit at positions 0 to 5, for example "Kristen" at 1 and "Hindu" at 3.
        for (String agama : new String[]{"Islam", "Kristen", "Katolik", "Hindu", "Buddha", "Konghucu"}) {
            dataAgama.add(new DataAgama(agama));
        }
        spAgama.setAdapter(new SpinnerAgamaAdapter(dataAgama, this));

        etNama.setText(sharedPrefManager.getSpNama());
        etJk.setText(sharedPrefManager.getSpJk());
        etTglLahir.setText(sharedPrefManager.getSpTglLahir());
        etAlamat.setText(sharedPrefManager.getSpAlamat());
        etHp.setText(sharedPrefManager.getSpHp());
        etTamatan.setText(sharedPrefManager.getSpTamatan());
        // The match ignores case, so a saved "kristen" still selects position 1, and with no match
        // the spinner keeps its initial selection.
        for (int i = 0; i < dataAgama.size(); i++) {
            if (dataAgama.get(i).getNamaAgama().equalsIgnoreCase(sharedPrefManager.getSpAgama())) {
                spAgama.setSelection(i);
            }
        }

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is left out of the check because it always holds one of the six
                // names, and fields of only spaces count as empty.
                if (etNama.getText().toString().trim().length() == 0 || etJk.getText().toString().trim().length() == 0 ||
                        etTglLahir.getText().toString().trim().length() == 0 || etAlamat.getText().toString().trim().length() == 0 ||
                        etHp.getText().toString().trim().length() == 0 || etTamatan.getText().toString().trim().length() == 0) { // cek field
                    Toast.makeText(UpdateDataActivity.this, "Mohon isi semua field!", Toast.LENGTH_SHORT).show();
                } else {
                    updateData();
                }
            }
        });
    }

    public void updateData() {
        // These values are held in finals so the callback saves exactly what was sent, not what
        // the form holds when the answer arrives.
        final String nama = etNama.getText().toString().trim();
        final String jk = etJk.getText().toString().trim();
        final String tglLahir = etTglLahir.getText().toString().trim();
        // SpinnerAgamaAdapter gives no item, so the choice is read back by position
        final String agama = dataAgama.get(spAgama.getSelectedItemPosition()).getNamaAgama();
        final String alamat = etAlamat.getText().toString().trim();
        final String hp = etHp.getText().toString().trim();
        final String tamatan = etTamatan.getText().toString().trim();

        // The dialog can't be cancelled, so the form stays blocked until onResponse or onError
        // hides it.
        pDialog = new ProgressDialog(UpdateDataActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Menyimpan data...");
        showDialog();

        // The username is not on the form; the one saved at login tells the server whose record to
        // change.
        AndroidNetworking.post(link + "updateData.php")
                .addBodyParameter("username", sharedPrefManager.getSpUsername())
                .addBodyParameter("nama", nama)
                .addBodyParameter("jk", jk)
                .addBodyParameter("tgl_lahir", tglLahir)
                .addBodyParameter("agama", agama)
                .addBodyParameter("alamat", alamat)
                .addBodyParameter("hp", hp)
                .addBodyParameter("tamatan", tamatan)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            success = response.getInt("success");
                            // The message shows for success and failure alike, and the check below
                            // decides what else happens.
                            Toast.makeText(UpdateDataActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            // Stored data changes only when the server reports 1, so a refused
                            // update leaves the saved profile and the form as they were.
                            if (success == 1) {
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMA, nama);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_JK, jk);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_TGL_LAHIR, tglLahir);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_AGAMA, agama);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_ALAMAT, alamat);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_HP, hp);
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_TAMATAN, tamatan);
                                // the main screen is built again, so Home and Account show the new data
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                // The application context used below is not an activity, so
                                // NEW_TASK is required to start an activity from it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            // A response without "success" or "message" ends here with nothing
                            // saved, and the dialog is already hidden.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // After a failed request the form keeps its edits, so saving can be tried
                        // again.
                        hideDialog();
                    }
                });
    }

    private void showDialog() {
        // The guard shows the dialog only when it is hidden, and hideDialog below dismisses it
        // only when it is showing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
