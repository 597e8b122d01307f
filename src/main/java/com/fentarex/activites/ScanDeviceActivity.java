/*
 * Hosts a two-tab screen that lets the user add a device either by scanning a QR code (position 0)
 * or by entering details manually (position 1). A TabLayout and a ViewPager are kept in step in
 * both directions. onCreate builds the layout first, then requests the camera permission, opens
 * the login database adapter, and finally reads the home and room names from the launching intent.
 * The inner pager adapter reads those name fields each time it builds the manual tab and hands
 * them over as the fragment arguments "HomeName" and "RoomName".
 */
package com.fentarex.activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.fragments.TabManually;
import com.fentarex.fragments.TabScanQRCode;
import com.google.android.material.tabs.TabLayout;

public class ScanDeviceActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    Context mContext;
    TabLayout tabLayout;
    ViewPager view_pager;
    ImageView layout_scanDevice_back;
    public static final int RequestPermissionCode = 1;
    LoginDatabaseAdapter loginDatabaseAdapter;
    /**
     * homeName and roomName keep these defaults when the launching intent has no "HomeName" extra.
     */
    String HOME_ID,ROOM_ID,homeName="Home Name9",roomName="roomName9";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        initLayouts();
        EnableRuntimePermission();

        this.loginDatabaseAdapter = new LoginDatabaseAdapter(getApplicationContext());
        // The adapter returned by open() replaces the field, so later database calls go through
        // whatever open() hands back.
        loginDatabaseAdapter=loginDatabaseAdapter.open();

        Intent i = getIntent();
        // Only "HomeName" is checked; if the intent carries it without "RoomName", getStringExtra
        // leaves roomName null.
        if(i.hasExtra("HomeName")) {
            homeName = i.getStringExtra("HomeName");
            roomName = i.getStringExtra("RoomName");
        }

    }

    public void initLayouts() {
        mContext = ScanDeviceActivity.this;


        tabLayout = findViewById(R.id.tabLayout);
        view_pager = findViewById(R.id.view_pager);
        layout_scanDevice_back = findViewById(R.id.layout_scanDevice_back);

        tabLayout.addTab(tabLayout.newTab().setText("Scan QR Code")); // position 0
        tabLayout.addTab(tabLayout.newTab().setText("Manually"));  // position 1
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count is taken from the tab count (two here), so every tab has exactly one
        // page.
        PagerAdapter_in pagerAdapter = new PagerAdapter_in(getSupportFragmentManager(), tabLayout.getTabCount());
        view_pager.setAdapter(pagerAdapter);
        // Swiping the pager moves the tab indicator, and the listener set below moves the pager
        // when a tab is tapped, so both stay aligned.
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(this);

        layout_scanDevice_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int tab_position = tab.getPosition(); // getting position
        Log.e("tab_position:", "" + tab_position);
        // Tapping "Manually" gives position 1, so the pager shows the TabManually page.
        view_pager.setCurrentItem(tab_position);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * When a rationale is due, a toast gives the reason before the permission is requested.
     */
    public void EnableRuntimePermission() {
        // The toast appears only when the system reports that a rationale should be shown; the
        // CAMERA request is made on both branches.
        if (ActivityCompat.shouldShowRequestPermissionRationale(ScanDeviceActivity.this,
                Manifest.permission.CAMERA)) {

            Toast.makeText(ScanDeviceActivity.this, "CAMERA permission allows us to capture Home Picture", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(ScanDeviceActivity.this, new String[]{
                    Manifest.permission.CAMERA}, RequestPermissionCode);

        } else {

            ActivityCompat.requestPermissions(ScanDeviceActivity.this, new String[]{
                    Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty result array, as when the request is interrupted, falls to the denied
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(ScanDeviceActivity.this, "Permission Granted, Now your application can access CAMERA.", Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(ScanDeviceActivity.this, "Permission Canceled, Now your application cannot access CAMERA.", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    /**
     * Being an inner class, it reads the activity's current homeName and roomName each time
     * getItem runs, not when the adapter is created.
     */
    public class PagerAdapter_in extends FragmentStatePagerAdapter {


        int tabCount;

        public PagerAdapter_in(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

            // A new bundle is made on every call, but only the manual tab receives it.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    return new TabScanQRCode();

                case 1:
                    TabManually tabManually=new TabManually();
                    bundle.putString("HomeName", homeName);
                    bundle.putString("RoomName", roomName);
                    tabManually.setArguments(bundle);
                    return tabManually;
                default:
                    // Positions other than 0 and 1 yield null; getCount keeps the pager within
                    // that range because it returns the two-tab count.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
