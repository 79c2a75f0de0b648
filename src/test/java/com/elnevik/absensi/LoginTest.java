package com.elnevik.absensi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.elnevik.absensi.activity.LoginActivity;
import com.elnevik.absensi.activity.MainActivity;
import com.elnevik.absensi.sharedpref.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** The README's start: the launcher logs in and shows Home. */
    @Test
    public void logsInAndOpensHome() throws Exception {
        MainActivity main = login("budi");
        SharedPrefManager prefs = new SharedPrefManager(main);
        assertTrue(prefs.getSpSudahLogin());
        assertEquals("budi", prefs.getSpUsername());
        assertEquals("Laki-laki", prefs.getSpJk());
        assertEquals("S1 Teknik Informatika", prefs.getSpTamatan());
        assertEquals(BuildConfig.URL_IMG + "user.png", prefs.getSpFoto());
        TextView nama = main.findViewById(R.id.tv_nama);
        Button clockIn = main.findViewById(R.id.btn_clockin);
        waitFor(() -> nama != null && !main.findViewById(R.id.btn_clockout).isEnabled());
        TextView hari = main.findViewById(R.id.tv_hari_tgl);
        TextView jabatan = main.findViewById(R.id.tv_jabatan);
        System.out.println("Home: " + nama.getText() + " (" + jabatan.getText() + "), " + hari.getText()
                + ", button \"" + clockIn.getText() + "\" " + (clockIn.isEnabled() ? "enabled" : "disabled"));
        assertEquals("Budi Santoso", nama.getText().toString());
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "budi");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("Mohon isi semua field!", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        type(login, R.id.et_password, "salah");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitFor(() -> "Username atau password salah".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!new SharedPrefManager(login).getSpSudahLogin());
    }

    @Test
    public void goesStraightToMainWhenLoggedIn() throws Exception {
        login("sari");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        next(MainActivity.class);
    }
}
