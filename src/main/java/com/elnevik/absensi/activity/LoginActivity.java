/*
 * Signs a user in against the server and stores the returned profile in SharedPrefManager, or
 * skips the form entirely when a saved flag shows a login already happened. A click on the button
 * checks that neither trimmed field is empty, then login posts both to login.php behind a
 * non-cancelable progress dialog. When the response has a success code of 1, every profile field
 * and the logged-in flag are saved and openMain replaces this screen with MainActivity. Any other
 * code only shows the server's message. IzinActivity and UpdateDataActivity read the saved
 * username and profile from these keys.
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
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String link = BuildConfig.BASE_API;

    private EditText etUsername, etPassword;
    private Button btnLogin;

    SharedPrefManager sharedPrefManager;

    ProgressDialog pDialog;
    /**
     * Holds the code from the latest response, and only 1 counts as a login.
     */
    int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPrefManager = new SharedPrefManager(this);

        // sudah login: langsung ke halaman utama
        if (sharedPrefManager.getSpSudahLogin()) {
            openMain();
            // Returning before setContentView stops the finishing activity from building its form
            // or wiring the button.
            return;
        }

        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);

        // Both fields are trimmed before the check, so a field of only spaces counts as empty and
        // no request is sent.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etUsername.getText().toString().trim().length() == 0 || etPassword.getText().toString().trim().length() == 0) { // cek field
                    Toast.makeText(LoginActivity.this, "Mohon isi semua field!", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    public void login() {

        // A new dialog is made for each attempt, and because it can't be cancelled it blocks the
        // form until onResponse or onError hides it.
        pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Masuk...");
        showDialog();

        // The same trimmed values as the check above are sent, so leading or trailing spaces never
        // reach the server.
        AndroidNetworking.post(link + "login.php")
                .addBodyParameter("username", etUsername.getText().toString().trim())
                .addBodyParameter("password", etPassword.getText().toString().trim())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            // A response without an integer "success" throws here and goes to the
                            // catch, after the dialog is already hidden, with nothing saved and no
                            // message shown.
                            success = response.getInt("success");
                            if (success == 1) {
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_USERNAME, response.getString("username"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_NAMA, response.getString("nama"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_JK, response.getString("jk"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_TGL_LAHIR, response.getString("tgl_lahir"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_AGAMA, response.getString("agama"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_ALAMAT, response.getString("alamat"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_HP, response.getString("hp"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_TAMATAN, response.getString("tamatan"));
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_POSISI, response.getString("posisi"));
                                // The server's "foto" value is stored with BuildConfig.URL_IMG in
                                // front, so readers get a full image address.
                                sharedPrefManager.saveSPString(SharedPrefManager.SP_FOTO, BuildConfig.URL_IMG + response.getString("foto"));
                                // onCreate checks this flag on the next start, so from now on the
                                // form is skipped until the flag is set false again.
                                sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN, true);
                                Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                openMain();
                            } else {
                                Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request only closes the dialog, and the fields keep their input
                        // for another try.
                        hideDialog();
                    }
                });
    }

    private void openMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // With these flags and the finish below, MainActivity becomes the current screen and Back
        // does not lead to this form.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void showDialog() {
        // These guards make showDialog and hideDialog do nothing when the dialog is already in the
        // wanted state.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
