/*
 * Runs the first step of adding a device: it shows the chosen home and room, offers fixed lists of
 * device types and model numbers, and passes the choice on to ScanDeviceActivity. onCreate builds
 * the views through initLayouts, then opens LoginDatabaseAdapter and reads the home and room ids
 * from the launching Intent, looking up their display names by server id. Pressing the start
 * button writes the ids and both spinner choices to the shared preferences named by
 * Api.preferenceName. The names travel as Intent extras, and this activity then finishes.
 */
package com.fentarex.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.R;
import com.fentarex.api.Api;

import java.util.ArrayList;

public class AddDeviceActivity extends AppCompatActivity {

    TextView tv_stepper_one;
    Spinner sp_DeviceType, sp_DeviceModel;
    ImageView layout_add_device_back;
    EditText et_house_name, et_select_room;
    LoginDatabaseAdapter loginDatabaseAdapter;
    Dialog EditSwitches_Dialog = null;
    Button btn_start_config;
    Context mContext;
    /**
     * homeName and roomName keep these defaults, and are forwarded as they are, when the Intent
     * has no HOME_ID extra. In that case all four id fields stay null.
     */
    String HOME_ID, serverHomeId, ROOM_ID, serverRoomId, homeName = "Home Name", roomName = "roomName";
    SharedPreferences sharedPreferences;
    ArrayList<String> listDeviceType = new ArrayList<>();
    ArrayList<String> listModelNo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        // initLayouts runs before the adapter and preferences are assigned. This works because the
        // click listener it installs reads sharedPreferences only at click time, and the lines
        // below have set it by then.
        initLayouts();

        loginDatabaseAdapter = new LoginDatabaseAdapter(AddDeviceActivity.this.getApplicationContext());
        loginDatabaseAdapter = loginDatabaseAdapter.open();
        sharedPreferences = AddDeviceActivity.this.getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Only HOME_ID's presence is checked, so the other three extras are read regardless and
        // may be null. The name lookups use the server ids, not the local HOME_ID and ROOM_ID.
        if (intent.hasExtra("HOME_ID")) {
            HOME_ID = intent.getStringExtra("HOME_ID");
            serverHomeId = intent.getStringExtra("serverHomeId");
            ROOM_ID = intent.getStringExtra("ROOM_ID");
            serverRoomId = intent.getStringExtra("serverRoomId");
            Log.e("Received id's:", "hm_id" + HOME_ID + " RM_ID" + ROOM_ID);
            homeName = loginDatabaseAdapter.getHomeName(serverHomeId);
            et_house_name.setText(homeName);
            Log.e("HomeName:", "" + homeName);
            roomName = loginDatabaseAdapter.getRoomName(serverRoomId);
            et_select_room.setText(roomName);

        }
    }

    /**
     * Binds the views, installs both click handlers and fills the spinners. setListDeviceDetails
     * runs before the adapters are built, so each spinner starts with entries and a first item
     * selected.
     */
    public void initLayouts() {
        mContext = AddDeviceActivity.this;

        tv_stepper_one = findViewById(R.id.tv_stepper_one);
        btn_start_config = findViewById(R.id.btn_start_config);
        sp_DeviceModel = findViewById(R.id.sp_DeviceModel);
        sp_DeviceType = findViewById(R.id.sp_DeviceType);
        layout_add_device_back = findViewById(R.id.layout_add_device_back);
        et_select_room = findViewById(R.id.et_select_room);
        et_house_name = findViewById(R.id.et_house_name);

        btn_start_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids and the type and model choices are kept in preferences, while the home
                // and room names go as extras on the Intent below.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("HOME_ID", HOME_ID);
                editor.putString("serverHomeId", serverHomeId);
                editor.putString("ROOM_ID", ROOM_ID);
                editor.putString("serverRoomId", serverRoomId);

                // getSelectedItem has a value here because both lists are filled before their
                // adapters are set, so each spinner always has an item selected.
                editor.putString("DeviceType", sp_DeviceType.getSelectedItem().toString());
                editor.putString("DeviceModel", sp_DeviceModel.getSelectedItem().toString());
                editor.commit();
                editor.apply();
                Intent intent = new Intent(AddDeviceActivity.this, ScanDeviceActivity.class);
                intent.putExtra("HomeName", homeName);
                intent.putExtra("RoomName", roomName);
                startActivity(intent);
                // finish takes this screen off the back stack, so pressing back in
                // ScanDeviceActivity does not return to this form.
                finish();
            }
        });
        setListDeviceDetails();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_text_color, listDeviceType);
        sp_DeviceType.setAdapter(dataAdapter);

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                R.layout.spinner_text_color, listModelNo);
        sp_DeviceModel.setAdapter(dataAdapter1);

        layout_add_device_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Appends to the field lists without clearing them. It is called once from initLayouts, and a
     * second call would show every entry twice.
     */
    public void setListDeviceDetails() {
        listDeviceType.add("Switch Box");
        listDeviceType.add("Mood Switch");
        listDeviceType.add("Replica slave");
        listDeviceType.add("Replica master");
        listDeviceType.add("SK-Blaze");
        listDeviceType.add("Curtains");
        listDeviceType.add("Door Lock");
        listDeviceType.add("Temp Scan");
        listDeviceType.add("Punch Machine");

        // Nothing pairs model numbers with device types, so any model can be saved with any type.
        // The numbers are kept as strings and reach preferences exactly as listed.
        listModelNo.add("44010");
        listModelNo.add("46000");
        listModelNo.add("66010");
        listModelNo.add("68000");
        listModelNo.add("88010");
        listModelNo.add("87020");
        listModelNo.add("80000");
        listModelNo.add("45000");
        listModelNo.add("65010");
        listModelNo.add("67000");
        listModelNo.add("87010");
        listModelNo.add("88020");
        listModelNo.add("89000");
        listModelNo.add("13000");
        listModelNo.add("23000");
        listModelNo.add("20000");

    }

}
