/*
 * Displays one activity entry passed in by an intent and lets the user mark it finished. onCreate
 * reads the DataActivities extra and the originating fragment tag, then fills the fields. It puts
 * the finish button in one of two states depending on whether the end time is the "00:00:00"
 * placeholder. Tapping the enabled button calls doneAct, which posts the entry's id with the
 * current time; on a success code of 1 it switches the screen to the finished state. Back returns
 * to MainActivity on the fragment named by the origin tag.
 */
package com.elnevik.absensi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.elnevik.absensi.model.DataActivities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

    private static final String link = BuildConfig.BASE_API;

    /**
     * Intent key for the Parcelable DataActivities entry to show.
     */
    public static final String EXTRA_DETAIL = "detail_activities";
    /**
     * Intent key for the MainActivity fragment tag to return to; onBackPressed passes it back
     * unchanged.
     */
    public static final String EXTRA_ASAL = "asal_detail";

    private EditText etAct, etDate, etDesc, etStart, etEnd;
    private Button btnDone;

    /**
     * idAct is the id sent when finishing. currentTime holds the time posted by the latest
     * doneAct, so the reply handler displays the same value that was sent.
     */
    private String idAct, currentTime, asal, end;

    ProgressDialog pDialog;
    int success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        etAct = findViewById(R.id.et_act);
        etDate = findViewById(R.id.et_date);
        etStart = findViewById(R.id.et_start);
        etEnd = findViewById(R.id.et_end);
        etDesc = findViewById(R.id.et_desc);
        btnDone = findViewById(R.id.btn_done);

        DataActivities dataActivities = getIntent().getParcelableExtra(EXTRA_DETAIL);
        asal = getIntent().getStringExtra(EXTRA_ASAL);
        // Without the extra, the fields stay blank and the button keeps its layout defaults.
        if (dataActivities != null) {
            DateChange dc = new DateChange();

            end = dataActivities.getEndTime();
            // "00:00:00" is the end time AddNewActivity sends for a new entry, so it marks the
            // entry as unfinished. Any other value, such as "10:30:00", is shown as the finish
            // time, and the button is disabled with a check icon.
            if (end.equalsIgnoreCase("00:00:00")) {
                etEnd.setText("Belum diselesaikan");
                btnDone.setEnabled(true);
                btnDone.setBackgroundResource(R.drawable.btn_blue_rounded);
                btnDone.setText("Selesaikan");
                btnDone.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                Drawable img = getResources().getDrawable(R.drawable.ic_check);
                etEnd.setText(dataActivities.getEndTime());
                btnDone.setEnabled(false);
                btnDone.setBackgroundResource(R.drawable.btn_green_disabled);
                btnDone.setText("Selesai");
                btnDone.setTextColor(getResources().getColor(R.color.colorWhite));
                btnDone.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }

            idAct = dataActivities.getIdAct();
            etAct.setText(dataActivities.getActName());
            // DateChange reformats the stored date for display; start time and description are
            // shown as received.
            etDate.setText(dc.changeFormatDate(dataActivities.getDateAct()));
            etStart.setText(dataActivities.getStartTime());
            etDesc.setText(dataActivities.getDescAct());
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneAct();
            }
        });

    }

    /**
     * Sends the entry id and the end time. The click listener only fires while the button is
     * enabled.
     */
    public void doneAct() {
        // Taken at tap time, unlike the start time in AddNewActivity, and kept in a field for the
        // reply handler.
        currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

        pDialog = new ProgressDialog(DetailActivity.this);
        // Non-cancelable so the button cannot be tapped again while the request is pending.
        pDialog.setCancelable(false);
        pDialog.setMessage("Mohon tunggu...");
        showDialog();

        AndroidNetworking.post(link + "selesaiKegiatan.php")
                .addBodyParameter("id_kegiatan", idAct)
                .addBodyParameter("jam_selesai", currentTime)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            // Ambil status respon dari server
                            success = response.getInt("success");
                            // On success the screen switches to the finished state that onCreate
                            // shows for an entry with a real end time, using the time that was
                            // sent.
                            if (success == 1) {
                                // Tampilkan msg jika sukses
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                                Drawable img = getResources().getDrawable(R.drawable.ic_check);
                                etEnd.setText(currentTime);
                                btnDone.setEnabled(false);
                                btnDone.setBackgroundResource(R.drawable.btn_green_disabled);
                                btnDone.setText("Selesai");
                                btnDone.setTextColor(getResources().getColor(R.color.colorWhite));
                                btnDone.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                            } else {
                                // Tampilkan msg jika error
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                                // On a rejected request the unfinished state is restored so the
                                // user can retry.
                                etEnd.setText("Belum diselesaikan");
                                btnDone.setEnabled(true);
                                btnDone.setBackgroundResource(R.drawable.btn_blue_rounded);
                                btnDone.setText("Selesaikan");
                                btnDone.setTextColor(getResources().getColor(R.color.colorWhite));
                            }
                        } catch (JSONException e) {
                            // A reply without "success" or "message" leaves the button state
                            // unchanged and shows nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure the button stays enabled, so tapping again resends the
                        // request with a new time.
                        hideDialog();
                        Toast.makeText(getApplicationContext(), "Gagal terhubung ke server", Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Both helpers need the pDialog created in doneAct; the isShowing checks make repeated calls
     * no-ops.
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
     * Reopens MainActivity on the fragment named by EXTRA_ASAL instead of popping back; CLEAR_TOP
     * reuses an existing MainActivity rather than stacking another.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("extra_cekfragment", asal);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        finish();
    }

}
