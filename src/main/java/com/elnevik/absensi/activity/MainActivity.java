/*
 * Hosts the three main tabs, and each bottom-navigation selection puts a new fragment for that tab
 * into the single container. The starting tab comes from the "extra_cekfragment" extra and is
 * loaded through the same selection listener.
 */
package com.elnevik.absensi.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.elnevik.absensi.R;
import com.elnevik.absensi.fragment.AccountFragment;
import com.elnevik.absensi.fragment.ActivityFragment;
import com.elnevik.absensi.fragment.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id other than the activity and account items, the Today item included, falls
                // through to HomeFragment.
                switch (item.getItemId()) {
                    case R.id.nav_activity:
                        loadFragment(new ActivityFragment());
                        break;
                    case R.id.nav_account:
                        loadFragment(new AccountFragment());
                        break;
                    default:
                        loadFragment(new HomeFragment());
                }
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });

        // "extra_cekfragment" dikirim oleh halaman lain: "Activity" membuka daftar kegiatan,
        // selain itu halaman Today
        String cekFragment = getIntent().getStringExtra("extra_cekfragment");
        // Setting the selected item runs the listener above, which loads the first fragment. An
        // extra of "activity" opens ActivityFragment, and a null extra gives Today, because
        // equalsIgnoreCase called on the literal returns false for null.
        bottomNavigation.setSelectedItemId("Activity".equalsIgnoreCase(cekFragment) ? R.id.nav_activity : R.id.nav_today);
    }

    private void loadFragment(Fragment fragment) {
        // replace leaves one fragment in the container, and no back-stack entry is added, so Back
        // does not step through tabs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();
    }
}
