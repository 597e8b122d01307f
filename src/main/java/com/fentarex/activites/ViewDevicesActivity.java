/*
 * Reads all devices from the local database once in onCreate and hands the list to
 * DeviceListAdapter. Nothing reloads it afterwards, so changes made elsewhere appear only when the
 * screen is opened again.
 */
package com.fentarex.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.DeviceListAdapter;

import java.util.ArrayList;

/**
 * Lists every device saved in the local database (opened from the home menu's "View devices").
 */
public class ViewDevicesActivity extends AppCompatActivity {

    Context mContext;
    RecyclerView rv_device_list;
    ImageView layout_view_devices_back;
    TextView tv_no_device;
    DeviceListAdapter deviceListAdapter;
    ArrayList<ModelBLE_Device> deviceArrayList = new ArrayList<>();
    LoginDatabaseAdapter loginDatabaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_devices);
        rv_device_list = findViewById(R.id.rv_device_list);
        layout_view_devices_back = findViewById(R.id.layout_view_devices_back);
        tv_no_device = findViewById(R.id.tv_no_device);
        mContext = ViewDevicesActivity.this;

        loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        // The adapter is opened before getAllDevices reads from it.
        loginDatabaseAdapter.open();
        deviceArrayList = loginDatabaseAdapter.getAllDevices();
        // An empty result only reveals the no-device text; the list view is still set up, with the
        // empty list.
        if (deviceArrayList.size() == 0) {
            tv_no_device.setVisibility(View.VISIBLE);
        }

        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        deviceListAdapter = new DeviceListAdapter(mContext, deviceArrayList);
        rv_device_list.setAdapter(deviceListAdapter);

        layout_view_devices_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
