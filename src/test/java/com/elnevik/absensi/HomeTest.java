package com.elnevik.absensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.absensi.activity.AllTaskActivity;
import com.elnevik.absensi.activity.DetailActivity;
import com.elnevik.absensi.activity.DetailTaskActivity;
import com.elnevik.absensi.activity.HistoryClockActivity;
import com.elnevik.absensi.activity.IzinActivity;
import com.elnevik.absensi.activity.MainActivity;
import com.elnevik.absensi.fragment.AccountFragment;
import com.elnevik.absensi.fragment.ActivityFragment;
import com.elnevik.absensi.fragment.HomeFragment;
import com.elnevik.absensi.method.DateChange;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class HomeTest extends AppTest {
    static final String TODAY = DateChange.getToday();

    static RecyclerView loaded(View root, int id, int rows) throws InterruptedException {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static MainActivity home(String user) throws InterruptedException {
        MainActivity main = login(user);
        // every answer that Home asks for has come: the clock state and both lists
        waitFor(() -> main.findViewById(R.id.btn_clockout) != null
                && !(main.findViewById(R.id.btn_clockin).isEnabled() && main.findViewById(R.id.btn_clockout).isEnabled())
                && ((RecyclerView) main.findViewById(R.id.recycler_tugas)).getAdapter() != null
                && ((RecyclerView) main.findViewById(R.id.recycler_today_act)).getAdapter() != null);
        return main;
    }

    /** Home, then the bottom navigation's tab, once the view the tab shows is there. */
    static MainActivity tab(String user, int nav, int shown) throws InterruptedException {
        MainActivity main = home(user);
        click(main.getWindow().getDecorView(), nav);
        waitFor(() -> main.findViewById(shown) != null);
        return main;
    }

    /** Loads the rows, pulls to refresh and scrolls the list before the new answer comes. */
    static void scrollWhileRefreshing(View root, int id, int rows) throws Exception {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        assertTrue(list.getChildCount() < rows);
        refresh(root, R.id.sw_layout);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter() != shown);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    static Dialog open(View root, int id) {
        click(root, id);
        return dialog();
    }

    @Test
    public void tabFollowsTheExtraAndTheNavigation() throws Exception {
        MainActivity main = login("budi");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof HomeFragment);
        click(main.getWindow().getDecorView(), R.id.nav_account);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof AccountFragment);
        MainActivity activityTab = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)
                .putExtra("extra_cekfragment", "Activity")).setup().get();
        waitFor(() -> activityTab.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ActivityFragment);
    }

    @Test
    public void homeAnswersAfterLeavingTheTabAreDropped() throws Exception {
        MainActivity main = home("budi");
        View root = main.getWindow().getDecorView();
        click(root, R.id.nav_account);
        // Home asks again before the looper runs the tab change, so its answers come after it has gone
        refresh(root, R.id.sw_layout);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof AccountFragment);
    }

    @Test
    public void headerShowsProfileAndIndonesianDate() throws Exception {
        MainActivity main = home("budi");
        String[] days = {"Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
        String day = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(day + ", " + new DateChange().changeFormatDate(TODAY), ((TextView) main.findViewById(R.id.tv_hari_tgl)).getText().toString());
        assertEquals("Programmer", ((TextView) main.findViewById(R.id.tv_jabatan)).getText().toString());
    }

    @Test
    public void clockButtonsFollowTheServer() throws Exception {
        api("insertClockIn.php", "username=budi&tgl_absen=" + TODAY + "&clock_in=08:00:00");
        api("insertClockOut.php", "username=budi&tgl_absen=" + TODAY + "&clock_out=17:00:00");
        MainActivity main = home("budi");
        Button in = main.findViewById(R.id.btn_clockin), out = main.findViewById(R.id.btn_clockout);
        waitFor(() -> !out.isEnabled());
        assertFalse(in.isEnabled());
        assertEquals("Clocked in", in.getText().toString());
        assertEquals("Clocked out", out.getText().toString());
    }

    @Test
    public void clockInSendsTheDeviceLocation() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-6.2);
        location.setLongitude(106.8);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity main = home("sari");
        Button in = main.findViewById(R.id.btn_clockin), out = main.findViewById(R.id.btn_clockout);
        waitFor(() -> !out.isEnabled());
        String tapped = later();
        click(open(main.findViewById(R.id.btn_clockin).getRootView(), R.id.btn_clockin).getWindow().getDecorView(), R.id.btn_clockin_now);
        waitFor(() -> !in.isEnabled());
        assertTrue(out.isEnabled());
        assertEquals("Clocked in", in.getText().toString());
        String history = api("getHistoryClock.php", "username=sari");
        assertTrue(history, history.contains(TODAY) && history.contains("\"lat\":\"-6.2\"") && history.contains("\"lon\":\"106.8\""));
        assertTrue(new JSONArray(history).getJSONObject(0).getString("clock_in").compareTo(tapped) >= 0);
    }

    @Test
    public void clockOutAfterConfirming() throws Exception {
        api("insertClockIn.php", "username=budi&tgl_absen=" + TODAY + "&clock_in=08:00:00");
        MainActivity main = home("budi");
        Button out = main.findViewById(R.id.btn_clockout);
        waitFor(() -> !main.findViewById(R.id.btn_clockin).isEnabled());
        String tapped = later();
        ((AlertDialog) open(main.getWindow().getDecorView(), R.id.btn_clockout)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !out.isEnabled());
        assertEquals("Clocked out", out.getText().toString());
        assertTrue(api("checkClockInOut.php", "username=budi&today_date=" + TODAY).contains("\"clockout\":1"));
        assertTrue(new JSONArray(api("getHistoryClock.php", "username=budi")).getJSONObject(0).getString("clock_out").compareTo(tapped) >= 0);
    }

    @Test
    public void todaysActivitiesOpenTheirDetail() throws Exception {
        api("insertKegiatan.php", "username=budi&tgl_kegiatan=" + TODAY + "&jam_mulai=09:00:00&jam_selesai=00:00:00&kegiatan=Rapat&keterangan=Pagi");
        MainActivity main = home("budi");
        row(loaded(main.getWindow().getDecorView(), R.id.recycler_today_act, 1), 0).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_noact).getVisibility());
        DetailActivity detail = next(DetailActivity.class);
        assertEquals("Rapat", ((EditText) detail.findViewById(R.id.et_act)).getText().toString());
    }

    @Test
    public void currentTasksLeaveOutFinishedOnes() throws Exception {
        MainActivity main = home("budi");
        row(loaded(main.getWindow().getDecorView(), R.id.recycler_tugas, 2), 1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_task).getVisibility());
        DetailTaskActivity detail = next(DetailTaskActivity.class);
        assertEquals("Laporan absensi", ((EditText) detail.findViewById(R.id.et_task)).getText().toString());
    }

    @Test
    public void leaveRequestIsSentAndListed() throws Exception {
        MainActivity main = home("budi");
        Dialog sheet = open(main.getWindow().getDecorView(), R.id.cl_izin);
        View form = sheet.getWindow().getDecorView();
        click(form, R.id.btn_ajukan);
        assertEquals("Mohon isi semua field!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_alasan)).setText("Cuti");
        ((EditText) form.findViewById(R.id.et_des)).setText("Acara keluarga");
        DatePickerDialog picker = (DatePickerDialog) open(form, R.id.tv_date);
        picker.updateDate(2026, 11, 24);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_date)).getText().toString().equals("2026-12-24"));
        click(form, R.id.btn_ajukan);
        waitFor(() -> "Izin berhasil diajukan".equals(ShadowToast.getTextOfLatestToast()));
        String izin = api("getIzin.php", "username=budi");
        assertTrue(izin, izin.contains("{\"alasan_izin\":\"Cuti\",\"tgl_izin\":\"2026-12-24\",\"deskripsi\":\"Acara keluarga\",\"status\":\"Diajukan\"}"));

        click(form, R.id.ll_riwayat);
        IzinActivity history = next(IzinActivity.class);
        View first = row(loaded(history.getWindow().getDecorView(), R.id.recycler_izin, 2), 1);
        assertEquals("Diajukan", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void clockHistoryHidesAMissingClockOut() throws Exception {
        api("insertClockIn.php", "username=budi&tgl_absen=" + TODAY + "&clock_in=08:00:00");
        MainActivity main = home("budi");
        click(main.getWindow().getDecorView(), R.id.cl_history);
        RecyclerView list = loaded(next(HistoryClockActivity.class).getWindow().getDecorView(), R.id.recycler_clock, 2);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.constraintLayout).getVisibility());
        assertEquals("17:02:00", ((TextView) row(list, 1).findViewById(R.id.tv_clockout)).getText().toString());
        assertEquals("5 Oktober 2026", ((TextView) row(list, 1).findViewById(R.id.tv_tgl)).getText().toString());
    }

    @Test
    public void historyScrollsWhileRefreshing() throws Exception {
        for (int day = 10; day < 30; day++) api("insertClockIn.php", "username=budi&tgl_absen=2026-11-" + day + "&clock_in=08:00:00");
        MainActivity main = home("budi");
        click(main.getWindow().getDecorView(), R.id.cl_history);
        scrollWhileRefreshing(next(HistoryClockActivity.class).getWindow().getDecorView(), R.id.recycler_clock, 21);
    }

    @Test
    public void allTasksAreListed() throws Exception {
        MainActivity main = home("budi");
        click(main.getWindow().getDecorView(), R.id.cl_all_task);
        RecyclerView list = loaded(next(AllTaskActivity.class).getWindow().getDecorView(), R.id.recycler_all_task, 3);
        assertEquals("Selesai", ((TextView) row(list, 2).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void emptyListsShowTheirEmptyViews() throws Exception {
        MainActivity main = home("sari");
        View root = main.getWindow().getDecorView();
        waitFor(() -> main.findViewById(R.id.ll_noact).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.cl_task).getVisibility());
        click(root, R.id.cl_history);
        HistoryClockActivity clocks = next(HistoryClockActivity.class);
        waitFor(() -> clocks.findViewById(R.id.ll_noclock).getVisibility() == View.VISIBLE);
        click(root, R.id.cl_all_task);
        AllTaskActivity tasks = next(AllTaskActivity.class);
        waitFor(() -> tasks.findViewById(R.id.ll_no_task).getVisibility() == View.VISIBLE);
        click(open(root, R.id.cl_izin).getWindow().getDecorView(), R.id.ll_riwayat);
        IzinActivity izin = next(IzinActivity.class);
        waitFor(() -> izin.findViewById(R.id.ll_no_izin).getVisibility() == View.VISIBLE);
    }
}
