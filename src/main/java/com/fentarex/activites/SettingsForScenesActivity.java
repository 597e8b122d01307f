/*
 * Shows scene settings as a horizontal list of rooms above a three-column grid of device details,
 * with a back tile that behaves like the system back action. All views are looked up and both
 * lists are bound to their adapters in onCreate, and each adapter is notified immediately after
 * being attached.
 */
package com.fentarex.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.adapter.DeviceDetailsAdapter;
import com.fentarex.adapter.RoomNameAdaptor;
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelRooms;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class SettingsForScenesActivity extends AppCompatActivity {
    Context mContext;

    RecyclerView rv_roomName_list, rv_device_list;
    RoomNameAdaptor roomNameAdaptor;
    ArrayList<ModelRooms> roomsArrayList;
    DeviceDetailsAdapter deviceDetailsAdapter;
    /**
     * The device list starts empty, so the grid shows no items until entries are added and the
     * adapter is notified.
     */
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList = new ArrayList<>();
    NeumorphCardView room_settings_scenes_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_for_scenes);

        rv_roomName_list = findViewById(R.id.rv_roomName_list);
        rv_device_list = findViewById(R.id.rv_device_list);
        room_settings_scenes_back = findViewById(R.id.room_settings_scenes_back);

        mContext = SettingsForScenesActivity.this;

        rv_roomName_list = findViewById(R.id.rv_roomName_list);
        rv_roomName_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        roomNameAdaptor = new RoomNameAdaptor(mContext, roomsArrayList);
        rv_roomName_list.setAdapter(roomNameAdaptor);
        roomNameAdaptor.notifyDataSetChanged();

        rv_device_list = findViewById(R.id.rv_device_list);
        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        deviceDetailsAdapter = new DeviceDetailsAdapter(mContext, deviceDetailsArrayList);
        // This grid manager replaces the linear one set two lines above, so the device list lays
        // out in three columns.
        rv_device_list.setLayoutManager(new GridLayoutManager(SettingsForScenesActivity.this, 3));
        rv_device_list.setAdapter(deviceDetailsAdapter);
        deviceDetailsAdapter.notifyDataSetChanged();


        // Pressing the back tile runs the same onBackPressed handling as the system back button.
        room_settings_scenes_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
}
