/*
 * Drives the account tab end to end against the stub server: reading the saved profile, editing it
 * through UpdateDataActivity, opening the store page, and signing out. Where data changes, each
 * test checks both what the screens show and what the server or the saved preferences now hold.
 */
package com.elnevik.absensi;

import static com.elnevik.absensi.ActivityTest.text;
import static com.elnevik.absensi.HomeTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import com.elnevik.absensi.activity.LoginActivity;
import com.elnevik.absensi.activity.MainActivity;
import com.elnevik.absensi.activity.UpdateDataActivity;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    @Test
    public void accountShowsTheSavedProfile() throws Exception {
        // Sari's profile as the server holds it must reach the account screen's name and position
        // fields.
        View root = tab("sari", R.id.nav_account, R.id.cl_out).getWindow().getDecorView();
        assertEquals("Sari Wulandari", text(root, R.id.tv_nama));
        assertEquals("Designer", text(root, R.id.tv_jabatan));
    }

    @Test
    public void profileUpdateReachesServerAndScreens() throws Exception {
        click(tab("sari", R.id.nav_account, R.id.cl_out).getWindow().getDecorView(), R.id.cl_update);
        UpdateDataActivity update = next(UpdateDataActivity.class);
        View form = update.getWindow().getDecorView();
        Spinner agama = update.findViewById(R.id.sp_agama);
        assertEquals("Sari Wulandari", text(form, R.id.et_nama));
        // Position 1 is "Kristen" in the spinner's fixed list, so sari's saved religion must match
        // it, ignoring case.
        assertEquals(1, agama.getSelectedItemPosition());
        // An emptied phone field must stop the save with the warning toast.
        type(update, R.id.et_hp, "");
        click(form, R.id.btn_simpan);
        assertEquals("Mohon isi semua field!", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_hp, "0811");
        type(update, R.id.et_nama, "Sari W.");
        // Position 3 selects "Hindu", which the next assertions expect in both the preferences and
        // the server.
        agama.setSelection(3);
        click(form, R.id.btn_simpan);
        // UpdateDataActivity finishes only on a success code of 1, so this wait also shows that
        // the server accepted the update.
        waitFor(update::isFinishing);
        SharedPrefManager prefs = new SharedPrefManager(update);
        assertEquals("Hindu", prefs.getSpAgama());
        assertEquals("0811", prefs.getSpHp());
        // Logging in again over the API shows what the server stored, apart from the app's own
        // preferences.
        String login = api("login.php", "username=sari&password=rahasia");
        assertTrue(login, login.contains("\"nama\":\"Sari W.\"") && login.contains("\"agama\":\"Hindu\""));
        // The restarted MainActivity must show the new name once a view with tv_nama exists.
        MainActivity main = next(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.tv_nama) != null);
        assertEquals("Sari W.", text(main.getWindow().getDecorView(), R.id.tv_nama));
    }

    @Test
    public void rateOpensTheStoreElseTheWebPage() throws Exception {
        View root = tab("budi", R.id.nav_account, R.id.cl_out).getWindow().getDecorView();
        click(root, R.id.cl_feed);
        // The first tap must try the market link.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.elnevik.absensi", store.getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elnevik.absensi"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activities checked, a start that nothing resolves fails as it would on a device, so
        // the market link fails and only the registered web page can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(root, R.id.cl_feed);
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void signOutReturnsToLogin() throws Exception {
        MainActivity main = tab("budi", R.id.nav_account, R.id.cl_out);
        // Signing out must finish MainActivity, start LoginActivity, and clear the logged-in flag
        // so the next start shows the form again.
        click(main.getWindow().getDecorView(), R.id.cl_out);
        assertTrue(main.isFinishing());
        next(LoginActivity.class);
        assertFalse(new SharedPrefManager(main).getSpSudahLogin());
    }
}
