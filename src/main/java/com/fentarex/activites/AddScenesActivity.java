/*
 * Shows a scene-setup screen with a three-column grid of device entries and two buttons. The
 * button btn_add_scenes opens ViewScenesActivity, and the card setting_scene_back runs the same
 * back handling as the system back key. All wiring happens once in onCreate, after the layout is
 * set.
 */
package com.fentarex.activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.R;
import com.fentarex.adapter.DeviceDetailsAdapter;
import com.fentarex.models.ModelDeviceDetails;

import java.util.ArrayList;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;

public class AddScenesActivity extends AppCompatActivity {

    NeumorphButton btn_add_scenes;
    RecyclerView rv_device_list;
    DeviceDetailsAdapter deviceDetailsAdapter;
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList;
    /**
     * Holds this activity, used as the context for the layout managers and the adapter.
     */
    Context mContext;
    NeumorphCardView setting_scene_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scenes);

        btn_add_scenes = findViewById(R.id.btn_add_scenes);
        rv_device_list = findViewById(R.id.rv_device_list);
        setting_scene_back = findViewById(R.id.setting_scene_back);

        mContext = AddScenesActivity.this;
        rv_device_list = findViewById(R.id.rv_device_list);


        // The GridLayoutManager set two lines below replaces this linear one, so items end up
        // three per row; six entries fill two rows.
        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        deviceDetailsAdapter = new DeviceDetailsAdapter(mContext, deviceDetailsArrayList);
        rv_device_list.setLayoutManager(new GridLayoutManager(AddScenesActivity.this, 3));
        rv_device_list.setAdapter(deviceDetailsAdapter);
        // Tells the attached adapter to rebind every item from its current data.
        deviceDetailsAdapter.notifyDataSetChanged();

        btn_add_scenes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ViewScenesActivity on top; this activity is not finished, so going back
                // from there returns here.
                Intent intent = new Intent(AddScenesActivity.this,ViewScenesActivity.class);
                startActivity(intent);
            }
        });

        setting_scene_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the activity's back handling, which by default closes this screen.
                onBackPressed();
            }
        });
    }
}
