/*
 * Wires the bottom navigation to fragment swaps, and copies the passive provider's last known
 * location into Preferences twice: at start, and again after the permission dialog answers. Each
 * menu selection builds a fresh fragment and replaces whatever sits in the host container. A tab's
 * fragment state is therefore not kept when the user switches away and back.
 */
package com.pririlia.pleplem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pririlia.pleplem.ui.dashboard.DashboardFragment;
import com.pririlia.pleplem.ui.home.HomeFragment;

import helpers.Preferences;

/**
 * The start: a bottom navigation between the scanner (Home) and the user's scans (Dashboard).
 * It asks for the camera and the location, and saves the last known location for the searches.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnItemSelectedListener(item -> {
            showFragment(item.getItemId() == R.id.navigation_dashboard ? new DashboardFragment() : new HomeFragment());
            return true;
        });
        // Only on a first start: after a recreation the fragment manager restores the fragment
        // that was showing, and adding Home again would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        // Request code 0 is never checked in onRequestPermissionsResult, so any answer leads to
        // another attempt to save the location.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        // Runs before the user has answered, so without the location permission it returns at
        // once; the result callback tries again.
        saveLastLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        saveLastLocation();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    @SuppressLint("MissingPermission")
    private void saveLastLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The passive provider only reads a location already obtained elsewhere and starts no
        // request; with none cached it gives null, and the saved coordinates stay as they were.
        Location location = getSystemService(LocationManager.class).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (location != null) {
            Preferences preferences = new Preferences(this);
            preferences.setLat(location.getLatitude());
            preferences.setLng(location.getLongitude());
        }
    }
}
