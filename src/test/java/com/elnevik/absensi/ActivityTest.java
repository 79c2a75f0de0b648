/*
 * Checks the activity grid, adding a new activity, and finishing an open one, against the stub
 * server. Entries are put in place over the server's API before the app is opened, and results are
 * checked both on screen and by asking the server again. The static text helper reads a TextView
 * under a root view, and AccountTest uses it too.
 */
package com.elnevik.absensi;

import static com.elnevik.absensi.HomeTest.TODAY;
import static com.elnevik.absensi.HomeTest.home;
import static com.elnevik.absensi.HomeTest.loaded;
import static com.elnevik.absensi.HomeTest.row;
import static com.elnevik.absensi.HomeTest.scrollWhileRefreshing;
import static com.elnevik.absensi.HomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnevik.absensi.activity.AddNewActivity;
import com.elnevik.absensi.activity.DetailActivity;
import com.elnevik.absensi.activity.MainActivity;
import com.elnevik.absensi.fragment.ActivityFragment;
import com.elnevik.absensi.model.DataActivities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ActivityTest extends AppTest {

    /**
     * The view is cast straight to TextView, so an id that names another kind of view fails the
     * test with a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void allActivitiesShowInTheGrid() throws Exception {
        // One entry is seeded for budi before the tab loads, so the grid's first cell is known in
        // advance.
        api("insertKegiatan.php", "username=budi&tgl_kegiatan=2026-12-01&jam_mulai=09:00:00&jam_selesai=10:00:00&kegiatan=Rapat&keterangan=Mingguan");
        MainActivity main = tab("budi", R.id.nav_activity, R.id.rv_act);
        View cell = row(loaded(main.getWindow().getDecorView(), R.id.rv_act, 1), 0);
        // In this cell tv_tgl carries the activity name and tv_alasan the date, turned from
        // 2026-12-01 into "1 Desember 2026".
        assertEquals("Rapat", text(cell, R.id.tv_tgl));
        assertEquals("1 Desember 2026", text(cell, R.id.tv_alasan));
        cell.performClick();
        DetailActivity detail = next(DetailActivity.class);
        // DetailActivity must be told it was opened from the Activity tab.
        assertEquals("Activity", detail.getIntent().getStringExtra(DetailActivity.EXTRA_ASAL));

        // The add button must close MainActivity and start AddNewActivity.
        click(main.getWindow().getDecorView(), R.id.fab);
        assertTrue(main.isFinishing());
        next(AddNewActivity.class);
    }

    @Test
    public void gridScrollsWhileRefreshing() throws Exception {
        // Thirty entries are seeded, each told apart by its keterangan, and the scroll check
        // expects all of them to load.
        for (int i = 0; i < 30; i++) api("insertKegiatan.php", "username=budi&tgl_kegiatan=2026-12-01&jam_mulai=09:00:00&jam_selesai=10:00:00&kegiatan=Rapat&keterangan=" + i);
        scrollWhileRefreshing(tab("budi", R.id.nav_activity, R.id.rv_act).getWindow().getDecorView(), R.id.rv_act, 30);
    }

    @Test
    public void newActivityIsSavedWithoutAnEnd() throws Exception {
        MainActivity main = tab("budi", R.id.nav_activity, R.id.rv_act);
        click(main.getWindow().getDecorView(), R.id.fab);
        AddNewActivity add = next(AddNewActivity.class);
        // The date field must start with today's date.
        assertEquals(TODAY, text(add.getWindow().getDecorView(), R.id.et_date));
        // Saving while the activity and description are still empty must only warn.
        click(add.getWindow().getDecorView(), R.id.btn_save);
        assertEquals("Mohon isi semua field!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_act, "Desain");
        type(add, R.id.et_desc, "Halaman profil");
        click(add.getWindow().getDecorView(), R.id.btn_save);
        waitFor(add::isFinishing);
        assertEquals("Kegiatan berhasil disimpan", ShadowToast.getTextOfLatestToast());
        MainActivity back = next(MainActivity.class);
        // After saving, the app must come back to MainActivity showing ActivityFragment.
        waitFor(() -> back.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ActivityFragment);
        String saved = api("getKegiatanToday.php", "username=budi&today_date=" + TODAY);
        // An entry saved from the form has no end yet, so the server stores it as "00:00:00".
        assertTrue(saved, saved.contains("\"jam_selesai\":\"00:00:00\",\"kegiatan\":\"Desain\",\"keterangan\":\"Halaman profil\""));
    }

    @Test
    public void detailFinishesAnOpenActivity() throws Exception {
        // An end of "00:00:00" marks the activity as unfinished, which DetailActivity shows as
        // "Belum diselesaikan" with the button enabled.
        api("insertKegiatan.php", "username=budi&tgl_kegiatan=" + TODAY + "&jam_mulai=09:00:00&jam_selesai=00:00:00&kegiatan=Rapat&keterangan=Pagi");
        MainActivity main = home("budi");
        row(loaded(main.getWindow().getDecorView(), R.id.recycler_today_act, 1), 0).performClick();
        DetailActivity detail = next(DetailActivity.class);
        Button done = detail.findViewById(R.id.btn_done);
        assertEquals("Belum diselesaikan", text(detail.getWindow().getDecorView(), R.id.et_end));
        assertEquals("Selesaikan", done.getText().toString());
        // The time is read a second before the tap, so the end the app stamps must not be earlier;
        // HH:mm:ss strings compare in time order as long as both fall on the same day.
        String tapped = later();
        done.performClick();
        waitFor(() -> !done.isEnabled());
        assertEquals("Selesai", done.getText().toString());
        String end = text(detail.getWindow().getDecorView(), R.id.et_end), saved = api("getKegiatanToday.php", "username=budi&today_date=" + TODAY);
        assertTrue(end, end.compareTo(tapped) >= 0 && saved.contains("\"jam_selesai\":\"" + end + "\""));
        // Finishing replaces the only "00:00:00" in today's data with the real end.
        assertFalse(saved.contains("00:00:00"));
    }

    @Test
    public void finishedActivityShowsItsEnd() {
        // The entry is passed in the intent rather than seeded on the server, and its end of
        // 10:30:00 marks it as finished, so the button must be disabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_DETAIL, new DataActivities("7", "2026-12-01", "09:00:00", "10:30:00", "Rapat", "Mingguan"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Button done = detail.findViewById(R.id.btn_done);
        assertFalse(done.isEnabled());
        assertEquals("Selesai", done.getText().toString());
        assertEquals("10:30:00", text(detail.getWindow().getDecorView(), R.id.et_end));
        // The date field shows the same month-name format as the grid.
        assertEquals("1 Desember 2026", ((EditText) detail.findViewById(R.id.et_date)).getText().toString());
    }
}
