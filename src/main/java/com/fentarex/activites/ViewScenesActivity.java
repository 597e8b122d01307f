/*
 * Collects the scenes of every device in the local database into one list and shows them in a
 * two-column grid, with a back card that closes the screen. The database is read once in onCreate,
 * before the adapter is created, so the adapter starts with the full list.
 */
package com.fentarex.activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.ScenesAdapter;
import com.fentarex.models.ModelScenes;

import java.util.ArrayList;

import soup.neumorphism.NeumorphCardView;

public class ViewScenesActivity extends AppCompatActivity {

    RecyclerView rv_my_scenes;
    ScenesAdapter scenesAdapter;
    ArrayList<ModelScenes> modelScenesArrayList = new ArrayList<>();
    Context mContext;
    NeumorphCardView my_scenes_view_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_scenes);
        my_scenes_view_back = findViewById(R.id.my_scenes_view_back);

        mContext = this;
        LoginDatabaseAdapter loginDatabaseAdapter = new LoginDatabaseAdapter(mContext).open();
        // Scenes are appended device by device, in the order getAllDevices returns them. A device
        // with no scenes adds nothing, and with no devices the grid stays empty.
        for (ModelBLE_Device device : loginDatabaseAdapter.getAllDevices()) modelScenesArrayList.addAll(loginDatabaseAdapter.getAllDeviceScenes(device.getDeviceUid()));

        rv_my_scenes = findViewById(R.id.rv_my_scenes);
        rv_my_scenes.setLayoutManager(new LinearLayoutManager(mContext));
        scenesAdapter = new ScenesAdapter(mContext,modelScenesArrayList);

        // Replaces the linear layout manager set just before, so scenes show two per row.
        rv_my_scenes.setLayoutManager(new GridLayoutManager(this, 2));
        rv_my_scenes.setAdapter(scenesAdapter);
        // modelScenesArrayList holds every device's synced scenes from the local database.
        scenesAdapter.notifyDataSetChanged();

        my_scenes_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             onBackPressed();
            }
        });
    }
}
