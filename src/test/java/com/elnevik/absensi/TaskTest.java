package com.elnevik.absensi;

import static com.elnevik.absensi.ActivityTest.text;
import static com.elnevik.absensi.HomeTest.TODAY;
import static com.elnevik.absensi.HomeTest.home;
import static com.elnevik.absensi.HomeTest.loaded;
import static com.elnevik.absensi.HomeTest.open;
import static com.elnevik.absensi.HomeTest.row;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elnevik.absensi.activity.AllTaskActivity;
import com.elnevik.absensi.activity.DetailTaskActivity;
import com.elnevik.absensi.method.DateChange;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TaskTest extends AppTest {

    /** Opens the user's task at that row of the all-tasks list. */
    static DetailTaskActivity task(String user, int rows, int position) throws Exception {
        View home = home(user).getWindow().getDecorView();
        click(home, R.id.cl_all_task);
        row(loaded(next(AllTaskActivity.class).getWindow().getDecorView(), R.id.recycler_all_task, rows), position).performClick();
        return next(DetailTaskActivity.class);
    }

    static JSONObject serverTask(String user, int position) throws Exception {
        return new org.json.JSONArray(api("getAllTask.php", "username=" + user)).getJSONObject(position);
    }

    @Test
    public void pendingTaskIsTakenIntoProcess() throws Exception {
        DetailTaskActivity detail = task("budi", 3, 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("Proses", text(root, R.id.btn_task));
        click(open(root, R.id.btn_task).getWindow().getDecorView(), R.id.btn_proses);
        waitFor(() -> text(root, R.id.et_status).equals("Proses"));
        assertEquals("Selesai", text(root, R.id.btn_task));
        assertEquals("Proses", serverTask("budi", 0).getString("status"));
    }

    @Test
    public void taskInProcessIsFinished() throws Exception {
        DetailTaskActivity detail = task("budi", 3, 1);
        View root = detail.getWindow().getDecorView();
        ((AlertDialog) open(root, R.id.btn_task)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(root, R.id.et_status).equals("Selesai"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cv_tgl_selesai).getVisibility());
        assertEquals(new DateChange().changeFormatDate(TODAY), text(root, R.id.et_tgl_selesai));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_task).getVisibility());
        assertEquals(TODAY, serverTask("budi", 1).getString("tgl_selesai"));
        assertEquals("Selesai", serverTask("budi", 1).getString("status"));
    }

    @Test
    public void lateTaskAsksForMoreTime() throws Exception {
        DetailTaskActivity detail = task("budi", 3, 1);
        View root = detail.getWindow().getDecorView();
        assertEquals(View.GONE, detail.findViewById(R.id.cv_estimasi).getVisibility());
        View sheet = open(root, R.id.btn_perpanjang).getWindow().getDecorView();
        click(sheet, R.id.btn_ajukan);
        assertEquals("Mohon isi estimasi selesai!", ShadowToast.getTextOfLatestToast());
        DatePickerDialog picker = (DatePickerDialog) open(sheet, R.id.tv_date);
        picker.updateDate(2027, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(sheet, R.id.tv_date).equals("2027-01-15"));
        click(sheet, R.id.btn_ajukan);
        waitFor(() -> detail.findViewById(R.id.cv_estimasi).getVisibility() == View.VISIBLE);
        assertEquals("15 Januari 2027", text(root, R.id.et_target));
        JSONObject saved = serverTask("budi", 1);
        assertEquals("2027-01-15", saved.getString("target_programmer"));
        assertEquals("Diajukan", saved.getString("status_perpanjangan"));
    }

    @Test
    public void datesDecideWhatTheDetailShows() throws Exception {
        DetailTaskActivity done = task("budi", 3, 2);
        assertEquals(View.GONE, done.findViewById(R.id.btn_task).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.cv_estimasi).getVisibility());
        assertEquals("20 Oktober 2026", text(done.getWindow().getDecorView(), R.id.et_tgl_selesai));

        DetailTaskActivity pending = task("budi", 3, 0);
        assertEquals(View.GONE, pending.findViewById(R.id.cv_tgl_selesai).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.btn_perpanjang).getVisibility());

        DetailTaskActivity notLate = task("andi", 2, 0);
        assertEquals("Selesai", ((TextView) notLate.findViewById(R.id.btn_task)).getText().toString());
        assertEquals(View.GONE, notLate.findViewById(R.id.btn_perpanjang).getVisibility());
    }
}
