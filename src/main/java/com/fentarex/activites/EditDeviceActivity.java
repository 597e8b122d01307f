/*
 * Android screen for editing one switch-box device: its name, its type, its room label, and the
 * name, icon and colour of each of its buttons. onCreate takes the device ids from the launching
 * Intent and rebuilds the button grid from the device state cached in LoginDatabaseAdapter. It
 * also sends two Volley requests, one for the saved button details and one for the connected SSID
 * and the name stored on the server. The cached state becomes switchesArrayList: light entries,
 * then fan entries, then usually one master entry, shown three per row by SwitchStateAdapter, and
 * the button details from the server are later written onto those same list objects. Long-pressing
 * a cell opens a dialog that adds or updates that button on the server and then refetches all
 * buttons, while the save and delete controls send device-level requests and leave the screen once
 * the local database has changed.
 */
package com.fentarex.activites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fentarex.Constants_Values;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.DeviceNameAdapter;
import com.fentarex.adapter.IconListAdapter;
import com.fentarex.adapter.RoomIconAdapter;
import com.fentarex.adapter.SwitchStateAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelFan;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelSwitches;
import com.fentarex.models.ModelUser;
import com.fentarex.models.Model_IconType;
import com.fentarex.volley.VolleySingleton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps all screen state in fields shared by the parsing methods and the Volley callbacks. The
 * callbacks run after onCreate has returned, so they see whatever the parsing step left in
 * switchesArrayList and switchesButtonArrayList.
 */
public class EditDeviceActivity extends AppCompatActivity {

    EditText et_DeviceName;
    RecyclerView rv_edit_device_list;
    SwitchStateAdapter switchStateAdapter;
    ImageView favorite_device_heart;
    TextView changeOn_color, changeOff_color;
    Button layout_selected_room;
    ImageView layout_edit_device_back;
    ImageView layout_delete_device;
    Spinner sp_deviceType;
    Button btn_Device_save;
    RoomIconAdapter roomIconAdapter;
    /**
     * One ModelSwitches per grid cell, filled by the parse methods in the order lights, fans,
     * master. Indexes in this list are the positions the touch listener reports, so button number
     * n is expected at index n - 1.
     */
    ArrayList<ModelSwitches> switchesArrayList;
    ArrayList<ModelRooms> modelRoomsArrayList;
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList;
    /**
     * Last colour confirmed in either colour picker, as a signed ARGB int. It starts at the int
     * default 0 and is sent as buttonIconColor by every UpdateButtonName call, so an update
     * carries the colour picked most recently on this screen, whichever button it was picked for.
     */
    private int mDefaultColor;
    /**
     * Ids copied from the Intent in onCreate. serverDeviceId goes out as the deviceUid parameter
     * of most requests, while deviceUid goes out as unique_id and keys the local state and button
     * lookups.
     */
    String serverHomeId, serverRoomId, DeviceID, deviceUid, serverDeviceId;
    String server_sceneId;
    LoginDatabaseAdapter loginDatabaseAdapter;
    Context mContext;
    ProgressDialog progressDialog;
    DeviceNameAdapter deviceNameAdapter;
    ArrayList<ModelBLE_Device> deviceArrayList;
    ArrayList<String> listDeviceType;
    ArrayList<ModelFan> fanArrayList;
    ArrayList<Model_IconType> iconTypeArrayList;
    /**
     * Fan bookkeeping written by setFanStateAndSpeed2: fan_state ends as the last fan digit read,
     * and fan_state2 is set only while fan_no is 2.
     */
    int fan_speed = 0, fan_state = 0, fan_state2 = 0;
    int fan_no = 1, Fan_PressPos = 1;
    /**
     * Lengths of L_state and F_state from the last parse, passed on to setMasterZeroManually2 and
     * setSwitchIconsDetails.
     */
    int L_stateLength, F_stateLength;
    /**
     * Master switch value from the last fetch_all or M payload; every master entry built
     * afterwards copies it.
     */
    int master_state = 0;
    int dim_light_no = 1, dim_light_seed = 7;
    /**
     * JSON keys read from the cached device state; each parse method looks these names up.
     */
    String key_L_state = "L_state";
    String key_L_speed = "L_speed";
    String key_F_state = "F_state";
    String key_F_speed = "F_speed";
    /**
     * Configuration keys. c_dim, d_no and c_nm give one character per light, while c_l, c_f and
     * c_m hold the child-lock strings for lights, fans and master.
     */
    String key_config_dim = "c_dim";
    String key_dest_button = "d_no";
    String key_config_button = "c_nm";
    String key_child_lock_l = "c_l";
    String key_child_lock_f = "c_f";
    String key_child_lock_m = "c_m";
    /**
     * Last slaves value from a payload that has one; it stays empty otherwise.
     */
    String key_slaves = "";
    /**
     * Model number from the payload, or "NA" when the key is absent. "20000" suppresses the master
     * entry and the master reset, and "13000" skips the child-lock pass in
     * parseModifiedLightData3.
     */
    String key_ModelNo = "NA";
    String key_working_mode="working_mode";
    String week_sch_type="W";
    String week_schedule="0000000";
    String scheduleDate,scheduleTime;
    /**
     * The three child-lock strings keep "NA", or their value from an earlier parse, when the
     * payload lacks the key, because the configuration reads stop at the first exception.
     */
    String child_Lock_Status = "NA";
    String child_lock_l = "NA";
    String child_lock_f = "NA";
    String child_lock_m = "NA";
    String work_mode="Non Replica";
    boolean dimming_flag = true;
    boolean isIconSet = false;
    boolean configflags = false;
    /**
     * Each flag is set to true when the matching configuration-missing sheet is requested.
     */
    boolean d_no_flag = false, c_dim_flag = false, c_nm_flag = false, c_l_flag = false;
    /**
     * Icon rows handed to the three-argument SwitchStateAdapter; empty unless getSwitchIconDetails
     * has filled it.
     */
    ArrayList<ModelSwitches> switchIconsArrayLists = new ArrayList<>();
    /**
     * Starts as its own empty list. parseModifiedLightData3 makes it the same list object as
     * switchesArrayList, and until that happens setButtonDetails finds it empty and applies
     * nothing.
     */
    ArrayList<ModelSwitches> switchesButtonArrayList = new ArrayList<>();
    /**
     * Last result array from getAllButtosDtls, one JSON object per button saved on the server.
     */
    JSONArray buttonDetails = new JSONArray();
    Dialog updateButtonDialog;
    /**
     * Icon name chosen by long-pressing the gallery. It persists across dialogs, and while it is
     * still "light_default" UpdateButtonName sends no buttonIconName.
     */
    String selected_IconType = "light_default";
    /**
     * SSID from the provisioning status response. It stays null until that response arrives and is
     * read by updateDeviceName.
     */
    String connected_ssid;

    /**
     * layoutInit must run before any view field is used, and loginDatabaseAdapter must be open
     * before getSingleDeviceDetails reads the cache, so these first steps keep their order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        layoutInit();
        mContext = this;
        loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        loginDatabaseAdapter.open();
        // This dialog is shared by addButtonName and UpdateButtonName; each shows it before
        // sending and dismisses it in its callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Skroman Slide");
        progressDialog.setMessage("Please wait...");
        switchesArrayList = new ArrayList<>();
        fanArrayList = new ArrayList<>();
        modelRoomsArrayList = new ArrayList<>();
        deviceArrayList = new ArrayList<>();
        listDeviceType = new ArrayList<>();
        iconTypeArrayList = new ArrayList<Model_IconType>();

        Intent intent = getIntent();
        // Without serverDeviceId the ids stay null and nothing is loaded, so the grid stays empty,
        // but the spinner and every listener are still set up.
        if (intent.hasExtra("serverDeviceId")) {
            serverDeviceId = intent.getStringExtra("serverDeviceId");
            serverRoomId = intent.getStringExtra("serverRoomId");
            deviceUid = intent.getStringExtra("deviceUid");
            serverHomeId = intent.getStringExtra("serverHomeId");
            String deviceName = intent.getStringExtra("deviceName");
            // The name field can be written three times: the Intent name here, then "Device: "
            // plus the unique id for each cached row, then the server name once the SSID response
            // arrives.
            et_DeviceName.setText(deviceName);
            Log.e("Intent_ids:", serverDeviceId + " " + serverRoomId + " " + deviceUid + serverHomeId);

            // The cache parse runs synchronously and fills switchesArrayList before the two
            // requests are queued. Volley delivers their responses later on the main thread, so
            // setButtonDetails normally finds the grid list already built.
            getSingleDeviceDetails();
            getAllButtosDtls(serverDeviceId);
            getSSID_StatusFromServer(deviceUid);
        }
        // The spinner list must be filled before the ArrayAdapter below wraps it.
        setListDeviceDetails();

        // Only the three-column GridLayoutManager takes effect, because the second
        // setLayoutManager call replaces the first. The adapter built here wraps the already
        // parsed list and replaces the one set during parsing, and it is built without the icon
        // list.
        rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
        rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_edit_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();

        ArrayAdapter deviceTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listDeviceType);
        sp_deviceType.setAdapter(deviceTypeAdapter);

        // The id handed on is serverDeviceId, which deleteDeviceAPI sends as deviceUid and also
        // uses as the key of the local device row.
        layout_delete_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDeviceDialog(serverDeviceId);
            }
        });

        layout_edit_device_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        favorite_device_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Both colour labels open the same picker; the flag only decides which pair of drawables
        // gets tinted.
        changeOn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String flag = "On";
                openColorPickerDialogue(flag);
            }
        });

        changeOff_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String flag = "Off";
                openColorPickerDialogue(flag);
            }
        });

        // Save sends the edited name, the selected type, the room and the known SSID through
        // updateDeviceName.
        btn_Device_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDeviceName(deviceUid, serverDeviceId, serverRoomId);
            }
        });

        // Taps do nothing. A long press turns the cell's control letter and position into the
        // switch name that the button dialog sends to the server.
        rv_edit_device_list.addOnItemTouchListener(new RecyclerTouchListener(EditDeviceActivity.this, rv_edit_device_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {
                // position is the adapter index of the pressed cell, which is also its index in
                // switchesArrayList.
                String control_name = switchesArrayList.get(position).getControl_name();
                String buttonServerId = switchesArrayList.get(position).getButtonServerId();
                String btnName = "", buttonPos = String.valueOf(position + 1);
                // A fan is named after the entry before it: after a light it is F1, after another
                // fan it is F2, and otherwise NA. Example: lights at positions 0 and 1 followed by
                // two fans give positions 2 and 3 the names F1 and F2.
                if (control_name.equals("F")) {
                    String prevControlName=switchesArrayList.get(position-1).getControl_name();
                    if (prevControlName.equals("L")) {
                        btnName = "F1";
                    } else if(prevControlName.equals("F")){
                        btnName = "F2";
                    }else{
                        btnName="NA";
                    }
                } else if (control_name.equals("O") || control_name.equals("C")) {
                    btnName = "C1";
                } else if (control_name.equals("Y") || control_name.equals("Q")) {
                    btnName = "C2";
                } else {
                    btnName = "D";
                    if (!control_name.equals("D")) {
                        btnName = control_name + (position + 1);
                    }
                }

                // A cell without a server id gets "NA", which tells the dialog to add the button
                // rather than update an existing server record.
                if (buttonServerId == null) {
                    updateButtonDialog(btnName, control_name, buttonPos, "NA");
                } else {
                    updateButtonDialog(btnName, control_name, buttonPos, buttonServerId);
                }
            }
        }));
    }

    /**
     * Shows msg in the custom snackbar built by showSnackbar. The message view and close button
     * are looked up inside the inflated custom layout, which showSnackbar adds to the snackbar's
     * own view.
     */
    public void MySnackBar(String msg) {
        LinearLayout layout_editDevice = findViewById(R.id.layout_editDevice);
        Snackbar snackbar = showSnackbar(layout_editDevice, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_action);
        TextView text_Msg = snackbarView.findViewById(R.id.tv_snack_msg);
        Button btn = snackbarView.findViewById(R.id.snack_btn);
        text_Msg.setText(msg);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

    /**
     * Binds every view field. All other methods assume these are set, so it has to run right after
     * setContentView.
     */
    public void layoutInit() {
        et_DeviceName = findViewById(R.id.et_DeviceName);
        rv_edit_device_list = findViewById(R.id.rv_edit_device_list);
        favorite_device_heart = findViewById(R.id.favorite_device_heart);
        changeOn_color = findViewById(R.id.changeOn_color);
        changeOff_color = findViewById(R.id.changeOff_color);
        layout_selected_room = findViewById(R.id.layout_selected_room);
        sp_deviceType = findViewById(R.id.sp_deviceType);
        layout_edit_device_back = findViewById(R.id.layout_edit_device_back);
        layout_delete_device = findViewById(R.id.layout_delete_device);
        btn_Device_save = findViewById(R.id.btn_Device_save);
    }

    /**
     * Loads the local rows for this unique id and server id pair. With no rows it leaves the grid,
     * the name and the room label as they are; with rows it sets the name, restores the cached
     * state and shows the room name.
     */
    public void getSingleDeviceDetails() {
        deviceArrayList = loginDatabaseAdapter.getAllDevicesByDeviceId(deviceUid, serverDeviceId);
        Log.e("Device List Size:", "" + deviceArrayList.size());
        if (deviceArrayList.size() > 0) {
            for (int i = 0; i < deviceArrayList.size(); i++) {
                String deviceUID = deviceArrayList.get(i).getDeviceUid();
                String server_deviceId = deviceArrayList.get(i).getSERVER_DEVICE_ID();
                Log.e("DeviceId_Stored:", "" + deviceUID);
                Log.e("server_device_id:", "" + server_deviceId);
                // Each row overwrites the field, so the last row's unique id is the one shown.
                et_DeviceName.setText("Device: " + deviceUID);
            }
            getPreviousState();
            String roomName = loginDatabaseAdapter.getRoomName(serverRoomId);
            layout_selected_room.setText(roomName);
        }
    }

    /**
     * Parses the cached state only when the database returns something other than "NOT EXIST". The
     * buttons object read here is only logged.
     */
    public void getPreviousState() {
        String deviceLastState = loginDatabaseAdapter.getDeviceStateObject(deviceUid);
        String getButtonsDetailObject = loginDatabaseAdapter.getButtonsDetailsObject(deviceUid);
        Log.e("getButtonsDetailsObject", "" + getButtonsDetailObject);
        Log.e("DeviceLastState", "" + deviceLastState);
        if (!deviceLastState.equalsIgnoreCase("NOT EXIST")) {
            parseModifiedLightData3(deviceLastState, "false");
        }
    }

    /**
     * For a fetch_all payload it clears the list, adds one L entry per L_state digit with the
     * matching L_speed digit, rebuilds the grid, and then appends fans and master through
     * setFanStateAndSpeed unless F_state is "NA". The list is cleared before the state keys are
     * read, so a payload missing L_state leaves it empty; JSON errors are printed and swallowed.
     */
    public void parseModifiedLightData(String liveData, String flag) {
        Log.e("Adapter liveData2:", "" + liveData);
        try {
            JSONObject object = new JSONObject(liveData);
            String ack = object.getString("ack");
            if (ack.equalsIgnoreCase("fetch_all")) {
                switchesArrayList.clear();
                master_state = object.getInt("master");

                String lState = object.getString(key_L_state);
                String lSpeed = object.getString(key_L_speed);
                String fState = object.getString(key_F_state);
                String fSpeed = object.getString(key_F_speed);
                Log.e("L_state:", "" + lState);
                Log.e("L_speed:", "" + lSpeed);
                Log.e("F_state:", "" + fState);
                Log.e("F_speed:", "" + fSpeed);
                for (int i = 0; i < lState.length(); i++) {
                    ModelSwitches switches = new ModelSwitches();
                    // Each character is read as one decimal digit, so L_speed must be at least as
                    // long as L_state. A non-digit character makes parseInt throw
                    // NumberFormatException, which this JSONException catch does not handle.
                    int lState_p = Integer.parseInt(String.valueOf(lState.charAt(i)));
                    String lStateChar = String.valueOf(lState.charAt(i));
                    Log.e("lP_", "" + lStateChar);
                    int lState_s = Integer.parseInt(String.valueOf(lSpeed.charAt(i)));
                    String lSpeedChar = String.valueOf(lSpeed.charAt(i));
                    Log.e("lS_", "" + lSpeedChar);
                    switches.setSwitch_state(lState_p);
                    switches.setSwitch_speed(lState_s);
                    switches.setControl_name("L");
                    switchesArrayList.add(switches);
                }
                // The grid is rebuilt here, before setFanStateAndSpeed appends the fan and master
                // entries to the same list.
                rv_edit_device_list.setHasFixedSize(true);
                rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
                rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
                rv_edit_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();

                if (!fState.equals("NA")) {
                    setFanStateAndSpeed(fState, fSpeed);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Like parseModifiedLightData, but it also reads slaves, ModelNo and the configuration
     * strings, warns about the first missing setting, and builds each light with its control
     * letter, dim flag and button number. Fans and master come from setFanStateAndSpeed2, and
     * child locks are applied at the end. An ack of "M" only updates master_state.
     */
    public void parseModifiedLightData2(String liveData, String flag) {
        Log.e("Adapter liveData2:", "" + liveData);
        try {
            JSONObject object = new JSONObject(liveData);
            String ack = object.getString("ack");
            if (ack.equalsIgnoreCase("fetch_all")) {
                switchesArrayList.clear();
                master_state = object.getInt("master");

                if (object.has("slaves")) {
                    key_slaves = object.getString("slaves");
                    Log.e("slaves_Vlaue:", "" + key_slaves);
                }
                String lState = object.getString(key_L_state);
                String lSpeed = object.getString(key_L_speed);
                String fState = object.getString(key_F_state);
                String fSpeed = object.getString(key_F_speed);
                if (object.has("ModelNo")) {
                    key_ModelNo = object.getString("ModelNo");
                }

                // Defaults used when the configuration keys are absent: empty dim and shuffle
                // strings, and "NA" for the button letters.
                String config_dim = "", dest_button = "", config_button = "NA";

                // The reads stop at the first missing key. If c_dim is absent, dest_button stays
                // empty, config_button stays "NA", and the child-lock fields keep whatever they
                // held before.
                try {
                    config_dim = object.getString(key_config_dim);
                    dest_button = object.getString(key_dest_button);
                    config_button = object.getString(key_config_button);
                    child_lock_l = object.getString(key_child_lock_l);
                    child_lock_f = object.getString(key_child_lock_f);
                    child_lock_m = object.getString(key_child_lock_m);

                } catch (Exception e) {
                }

                L_stateLength = lState.length();
                F_stateLength = fState.length();
                Log.e("L_state:", "" + lState);
                Log.e("L_speed:", "" + lSpeed);
                Log.e("F_state:", "" + fState);
                Log.e("F_speed:", "" + fSpeed);
                Log.e("config_dim:", "" + config_dim);
                Log.e("dest_button:", "" + dest_button);

                // Only the first matching setting, checked in the order dim, button, shuffle,
                // child lock, requests a bottom sheet. The sheet is shown only for payloads
                // without device_type.
                if (config_dim.equalsIgnoreCase("NA") || config_dim.isEmpty() || config_dim.equals("") && !c_dim_flag) {
                    c_dim_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Dim Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (config_button.equalsIgnoreCase("NA") || config_button.isEmpty() || config_button.equals("") && !c_nm_flag) {
                    c_nm_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Button Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (dest_button.equalsIgnoreCase("NA") || dest_button.isEmpty() || dest_button.equals("") && !d_no_flag) {
                    d_no_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Shuffle Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (child_lock_l.equalsIgnoreCase("NA") || child_lock_l.isEmpty() || child_lock_l.equals("") && !c_l_flag) {
                    c_l_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Child Lock Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                }


                // For light i, c_nm, c_dim and d_no supply character i when present, so each must
                // be at least as long as L_state. Example: L_state "10", c_nm "LD", c_dim "10" and
                // d_no "21" give an L entry that is on with dim 1 as button 2, and a D entry that
                // is off with dim 0 as button 1.
                for (int i = 0; i < lState.length(); i++) {
                    ModelSwitches switches2 = new ModelSwitches();
                    int lStateData = Integer.parseInt(String.valueOf(lState.charAt(i)));
                    int lSpeedData = Integer.parseInt(String.valueOf(lSpeed.charAt(i)));
                    if (config_button.equalsIgnoreCase("NA") || config_button.isEmpty()) {
                        switches2.setControl_name("L");
                    } else {
                        switches2.setControl_name(String.valueOf(config_button.charAt(i)));
                    }

                    if (config_dim.equalsIgnoreCase("NA") || config_dim.isEmpty()) {
                        switches2.setDim_state("0");
                    } else {
                        switches2.setDim_state(String.valueOf(config_dim.charAt(i)));
                    }
                    if (dest_button.isEmpty() || dest_button.equalsIgnoreCase("NA")) {
                        switches2.setNo(i + 1);
                    } else {
                        switches2.setNo(Integer.parseInt(String.valueOf(dest_button.charAt(i))));
                    }
                    switches2.setSwitch_state(lStateData);
                    switches2.setSwitch_speed(lSpeedData);
                    switchesArrayList.add(switches2);

                }

                rv_edit_device_list.setHasFixedSize(true);
                rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
                rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
                rv_edit_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();

                // For payloads without device_type, a master value of 1 forces every light entry
                // to state 0, except on model 20000.
                if (!object.has("device_type")) {
                    if (key_ModelNo.equals("20000")) {
                        Log.e("key_Model:", "" + key_ModelNo);
                    } else if (master_state == 1) {
                        setMasterZeroManually2(L_stateLength, F_stateLength);
                    }
                }

                Log.e("Adapter SIZE:", "" + switchesArrayList.size());
                // Fan and master entries are added only when both fan strings are present.
                // setLockListOnMainScreen then expects the fans to sit directly after the lights.
                if (!fState.equals("NA") && !fSpeed.equals("NA")) {
                    setFanStateAndSpeed2(fState, fSpeed);
                }
                setLockListOnMainScreen(lState);
                setMasterChildLock(child_lock_l, child_lock_f);
            } else if (ack.equalsIgnoreCase("M")) {
                master_state = object.getInt("master");
                Log.e("inside master:", "" + master_state);
            }
            // device_type is checked for any ack, after the main branch has run.
            if (object.has("device_type")) {
                String device_type = object.getString("device_type");
                isDeviceTypeMoodSwitch(device_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parser for the state cached in the local database. It follows parseModifiedLightData2, but
     * also reads working_mode, maps d_no letter A to 10, and passes the icon list to the adapter.
     * It adds a lone master entry when there are no fans, skips child locks on model 13000, and
     * finally makes switchesButtonArrayList the same list as switchesArrayList so that later
     * button details land on these entries.
     */
    public void parseModifiedLightData3(String liveData, String flag) {
        Log.e("Adapter liveData2:", "" + liveData);
        try {
            JSONObject object = new JSONObject(liveData);
            String ack = object.getString("ack");
            if (ack.equalsIgnoreCase("fetch_all")) {
                switchesArrayList.clear();
                master_state = object.getInt("master");

                if (object.has("slaves")) {
                    key_slaves = object.getString("slaves");
                    Log.e("slaves_Vlaue:", "" + key_slaves);
                }
                String lState = object.getString(key_L_state);
                String lSpeed = object.getString(key_L_speed);
                String fState = object.getString(key_F_state);
                String fSpeed = object.getString(key_F_speed);
                if (object.has("ModelNo")) {
                     key_ModelNo = object.getString("ModelNo");
                }
                // work_mode keeps its default "Non Replica" when the key is absent.
                if(object.has(key_working_mode)){
                    work_mode=object.getString(key_working_mode);
                }

                String config_dim = "", dest_button = "", config_button = "NA";

                // As in parseModifiedLightData2, the reads stop at the first missing key, and the
                // later values keep their defaults or their previous field values.
                try {
                    config_dim = object.getString(key_config_dim);
                    dest_button = object.getString(key_dest_button);
                    config_button = object.getString(key_config_button);
                    child_lock_l = object.getString(key_child_lock_l);
                    child_lock_f = object.getString(key_child_lock_f);
                    child_lock_m = object.getString(key_child_lock_m);

                } catch (Exception e) {
                }

                L_stateLength = lState.length();
                F_stateLength = fState.length();
                Log.e("L_state:", "" + lState);
                Log.e("L_speed:", "" + lSpeed);
                Log.e("F_state:", "" + fState);
                Log.e("F_speed:", "" + fSpeed);
                Log.e("config_dim:", "" + config_dim);
                Log.e("dest_button:", "" + dest_button);

                // Only the first missing setting, in the order dim, button, shuffle, child lock,
                // requests a sheet, and only when the payload has no device_type.
                if (config_dim.equalsIgnoreCase("NA") || config_dim.isEmpty() || config_dim.equals("") && !c_dim_flag) {
                    c_dim_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Dim Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (config_button.equalsIgnoreCase("NA") || config_button.isEmpty() || config_button.equals("") && !c_nm_flag) {
                    c_nm_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Button Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (dest_button.equalsIgnoreCase("NA") || dest_button.isEmpty() || dest_button.equals("") && !d_no_flag) {
                    d_no_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Shuffle Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                } else if (child_lock_l.equalsIgnoreCase("NA") || child_lock_l.isEmpty() || child_lock_l.equals("") && !c_l_flag) {
                    c_l_flag = true;
                    runOnUiThread(() -> {
                        if (!object.has("device_type")) {
                            showBottomSheetDialog("Child Lock Configuration is not Set, \n Please set it manually by configuration");
                        }
                    });
                }

                for (int i = 0; i < lState.length(); i++) {
                    ModelSwitches switches2 = new ModelSwitches();
                    int lStateData = Integer.parseInt(String.valueOf(lState.charAt(i)));
                    int lSpeedData = Integer.parseInt(String.valueOf(lSpeed.charAt(i)));
                    if (config_button.equalsIgnoreCase("NA") || config_button.isEmpty()) {
                        switches2.setControl_name("L");
                    } else {
                        switches2.setControl_name(String.valueOf(config_button.charAt(i)));
                    }

                    if (config_dim.equalsIgnoreCase("NA") || config_dim.isEmpty()) {
                        switches2.setDim_state("0");
                    } else {
                        switches2.setDim_state(String.valueOf(config_dim.charAt(i)));
                    }
                    if (dest_button.isEmpty() || dest_button.equalsIgnoreCase("NA")) {
                        switches2.setNo(i + 1);
                    } else {
                        // "A" stands for button number 10
                        String key_value = String.valueOf(dest_button.charAt(i));
                        if (key_value.equals("A")) {
                            switches2.setNo(10);
                        } else {
                            // Characters other than A must be digits. Example: d_no "12A" numbers
                            // three lights as buttons 1, 2 and 10.
                            switches2.setNo(Integer.parseInt(String.valueOf(dest_button.charAt(i))));
                        }
                    }
                    switches2.setSwitch_state(lStateData);
                    switches2.setSwitch_speed(lSpeedData);
                    switchesArrayList.add(switches2);

                }

                rv_edit_device_list.setHasFixedSize(true);
                rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                Log.e("SwitchIconSize_d",""+switchesArrayList.size()+switchIconsArrayLists.size());
                // The icon list goes to the adapter along with the switch list; it is whatever
                // switchIconsArrayLists holds at this point.
                switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList,switchIconsArrayLists);
                rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
                rv_edit_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();

                // A master value of 1 zeroes the light states here, before fans are appended,
                // except on model 20000 or for payloads with device_type.
                if (!object.has("device_type")) {
                    if (key_ModelNo.equals("20000")) {
                        Log.e("key_Model:", "" + key_ModelNo);
                    } else if (master_state == 1) {
                        setMasterZeroManually2(L_stateLength, F_stateLength);
                    }
                }

                Log.e("Adapter SIZE:", "" + switchesArrayList.size());
                // With both fan strings present, fans and then the master entry are appended;
                // without them, setMasterDefault adds just the master entry, unless the payload
                // has device_type.
                if (!fState.equals("NA") && !fSpeed.equals("NA")) {
                    setFanStateAndSpeed(fState, fSpeed);
                } else {
                    if (!object.has("device_type")) {
                        setMasterDefault();
                    }
                }
                // Model 13000 keeps the lock states from the entries as built; every other model
                // gets the per-light, fan and master locks applied.
                if (key_ModelNo.equals("13000")){
                    Log.e("key_Model:", "" + key_ModelNo);
                }else{
                    setLockListOnMainScreen(lState);
                    setMasterChildLock(child_lock_l, child_lock_f);
                }
            } else if (ack.equalsIgnoreCase("M")) {
                master_state = object.getInt("master");
                Log.e("inside master:", "" + master_state);
            }
            if (object.has("device_type")) {
                String device_type = object.getString("device_type");
                isDeviceTypeMoodSwitch(device_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isIconSet) {
            isIconSet = true;
            setSwitchIconsDetails(L_stateLength, F_stateLength);
        }
        // Both fields now refer to one list, so the names and server ids set by setButtonDetails
        // also appear in switchesArrayList, where the long-press handler reads them.
        switchesButtonArrayList = switchesArrayList;
    }

    /**
     * Appends a master entry holding master_state with speed 0, except on model 20000, and
     * rebuilds the grid with the icon list.
     */
    public void setMasterDefault(){
        ModelSwitches switches = new ModelSwitches();
        switches.setControl_name("M");
        switches.setSwitch_state(master_state);
        switches.setSwitch_speed(0);
        if (!key_ModelNo.equals("20000")) {
            switchesArrayList.add(switches);
        }

        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList,switchIconsArrayLists);
        rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_edit_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();

    }

    public void isDeviceTypeMoodSwitch(String device_type) {
        if (device_type.equals("mood_switch") || device_type.equals("MoodSwitch")) {

        } else if (device_type.equals("Mood Switch")) {

        }

    }

    /**
     * Replaces switchIconsArrayLists with the icon rows stored for DeviceID; the three-argument
     * adapter built in parseModifiedLightData3 takes this list.
     */
    public void getSwitchIconDetails() {
        switchIconsArrayLists = loginDatabaseAdapter.getSwitchIconsList(DeviceID);
        Log.e("SwitchIconSize", "" + switchIconsArrayLists.size());
        Log.e("SwitchSize", "" + switchesArrayList.size());
    }

    public void setSwitchIconsDetails(int lStateLength, int fStateLength) {

    }

    /**
     * Copies child-lock characters onto the entries: lights from c_l, fans from c_f, and the
     * rebuilt grid then shows them. The fan positions assume the fans come directly after
     * lState.length() light entries.
     */
    public void setLockListOnMainScreen(String lState) {
        // When c_l is as long as L_state, light i takes character i; otherwise every light gets
        // "0". The inner check matters only when both are two characters and c_l is "NA", in which
        // case both lights get "0" instead of "N" and "A".
        if (lState.length() == child_lock_l.length()) {
            for (int i = 0; i < child_lock_l.length(); i++) {
                String lock_chl = String.valueOf(child_lock_l.charAt(i));
                Log.e("lock_chl", "" + lock_chl);
                if (child_lock_l.equalsIgnoreCase("NA") || child_lock_l.isEmpty()) {
                    switchesArrayList.get(i).setChild_lock_state("0");
                } else {
                    switchesArrayList.get(i).setChild_lock_state(lock_chl);
                }
            }
        } else {
            Log.e("lock_chl2", "part B");
            for (int i = 0; i < lState.length(); i++) {
                switchesArrayList.get(i).setChild_lock_state("0");
            }
        }
        Log.e("InsideF11", "tRUE" + child_lock_f.length());
        // With at most three characters, only character 1 is used, for the first fan at index
        // lState.length(). Example: three lights and c_f "01" put "1" on the entry at index 3.
        if (child_lock_f.length() <= 3) {
            Log.e("InsideF11", "tRUE");
            int fan_position = lState.length();
            if (child_lock_f.length() > 1 && !child_lock_f.equalsIgnoreCase("NA")) {
                String lock_chl = String.valueOf(child_lock_f.charAt(1));
                Log.e("fanc_position", fan_position + lock_chl);
                switchesArrayList.get(fan_position).setChild_lock_state(lock_chl);
            }
        } else if (child_lock_f.length() > 3) {
            int setPos = lState.length();
            Log.e("setPos", "" + setPos);
            int fan_position = lState.length() + 1;
            String lock_chl_status = String.valueOf(child_lock_f.charAt(3));
            Log.e("fan_position", setPos + lock_chl_status);
            switchesArrayList.get(fan_position).setChild_lock_state(lock_chl_status);
            String lock_chl_ = String.valueOf(child_lock_f.charAt(1));
            Log.e("fanc_position", setPos + lock_chl_);
            switchesArrayList.get(setPos).setChild_lock_state(lock_chl_);
        }

        // The grid is rebuilt with the two-argument adapter, which replaces any adapter that was
        // given the icon list.
        rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
        rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_edit_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the c_m lock value to the master entry. The parameters hide the fields of the same
     * names; neither is read.
     */
    public void setMasterChildLock(String child_lock_l, String child_lock_f) {
        // The master entry is always the last one in the list. Each character of c_m overwrites it
        // in turn, so only the final character remains: "01" leaves "1". A c_m of "NA" sets it to
        // "0". An empty c_m leaves it unchanged.
        for (int i = 0; i < child_lock_m.length(); i++) {
            if (child_lock_m.equalsIgnoreCase("NA") || child_lock_m.isEmpty()) {
                switchesArrayList.get(switchesArrayList.size() - 1).setChild_lock_state("0");
            } else {
                String lock_chl = String.valueOf(child_lock_m.charAt(i));
                Log.e("lock_m", "" + lock_chl);
                switchesArrayList.get(switchesArrayList.size() - 1).setChild_lock_state(lock_chl);
            }
        }

    }

    /**
     * Sets the first lStateLength entries to state 0 and rebuilds the grid. It then adds
     * fStateLength fan records with state 0, speed 1 and numbers counted from 0 to fanArrayList,
     * which is never cleared here, so each call adds more.
     */
    public void setMasterZeroManually2(int lStateLength, int fStateLength) {
        Log.e("insideMaster:", "Yes_gotIt");
        for (int i = 0; i < lStateLength; i++) {
            ModelSwitches switches = new ModelSwitches();
            switches.setSwitch_state(0);
            switchesArrayList.get(i).setSwitch_state(0);
        }
        rv_edit_device_list.setHasFixedSize(true);
        rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
        rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_edit_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();

        for (int i = 0; i < fStateLength; i++) {
            ModelFan fan = new ModelFan();
            fan.setFan_state(0);
            fan.setFan_speed(1);
            fan.setF_no(i);
            fanArrayList.add(fan);
        }
    }

    /**
     * Appends one F entry per F_state digit, numbered from 1, with the speed at the same index of
     * F_speed, and then always appends a master entry carrying master_state. Example: F_state "10"
     * and F_speed "30" add F1 on at speed 3, F2 off at speed 0, and then M.
     */
    public void setFanStateAndSpeed(String fState, String fSpeed) {
        int f_value = 0;
        for (int i = 0; i < fState.length(); i++) {
            ModelSwitches switches2 = new ModelSwitches();
            int fan_value = Integer.parseInt(String.valueOf(fState.charAt(i)));
            int fan_speed = Integer.parseInt(String.valueOf(fSpeed.charAt(i)));
            switches2.setSwitch_state(fan_value);
            switches2.setSwitch_speed(fan_speed);
            f_value = i + 1;
            switches2.setNo(f_value);
            switches2.setControl_name("F");
            switchesArrayList.add(switches2);
        }
        ModelSwitches switchesMaster = new ModelSwitches();
        switchesMaster.setControl_name("M");
        switchesMaster.setSwitch_state(master_state);
        switchesMaster.setSwitch_speed(0);
        switchesArrayList.add(switchesMaster);
    }

    /**
     * Builds the same fan entries as setFanStateAndSpeed, but also records fan state fields and
     * leaves out the master entry on model 20000.
     */
    public void setFanStateAndSpeed2(String fState, String fSpeed) {
        for (int i = 0; i < fState.length(); i++) {
            ModelSwitches switches2 = new ModelSwitches();

            int fan_value = Integer.parseInt(String.valueOf(fState.charAt(i)));
            int fan_speed = Integer.parseInt(String.valueOf(fSpeed.charAt(i)));

            switches2.setSwitch_state(fan_value);
            switches2.setSwitch_speed(fan_speed);
            switches2.setNo(i + 1);
            switches2.setControl_name("F");
            switchesArrayList.add(switches2);

            fan_state = fan_value;
            Log.e("Fan_Number:", "" + fan_no);
            if (fan_no == 1) {
                if (i == 0) {
                    int speed = Integer.parseInt(String.valueOf(fSpeed.charAt(i)));
                    Log.e("F1_speed:_fetch", "" + fan_no + "" + speed);
                }
            }
            if (fan_no == 2) {
                if (i == 1) {
                    fan_state2 = fan_value;
                    int speed = Integer.parseInt(String.valueOf(fSpeed.charAt(i)));
                    Log.e("F2_speed:_fetch", "" + fan_no + "" + speed);
                }
            }
        }

        ModelSwitches switchesMaster = new ModelSwitches();
        switchesMaster.setControl_name("M");
        switchesMaster.setSwitch_state(master_state);
        switchesMaster.setSwitch_speed(0);
        if (!key_ModelNo.equals("20000")) {
            switchesArrayList.add(switchesMaster);
        }

    }

    /**
     * Shows a non-cancellable progress dialog and POSTs unique_Id as deviceUid. On the success
     * message it removes the local schedules, scenes and device row, then returns to the room
     * screen.
     */
    private void deleteDeviceAPI(String unique_Id) {
        ModelUser user = new ModelUser();
        StringRequest stringRequest = null;
        LoginDatabaseAdapter loginDatabaseAdapter = new LoginDatabaseAdapter(mContext);
        loginDatabaseAdapter.open();

        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();
        stringRequest = new StringRequest(Request.Method.POST, Api.deleteDevice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("deleteDeviceResponse", response);
                            pd.dismiss();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                // The success text is matched ignoring case. Schedules and scenes
                                // are deleted by the local unique id in the deviceUid field, and
                                // the device row by the id that was sent.
                                if (msg.equalsIgnoreCase("device delete successully")) {
                                    int counts = loginDatabaseAdapter.deleteDeviceScheduleByUniqueID(deviceUid);
                                    int count2 = loginDatabaseAdapter.deleteDeviceSceneByUniqueID(deviceUid);
                                    int count = loginDatabaseAdapter.deleteDeviceByID(unique_Id);
                                    Log.e("DeletedDevice:", "Status " + counts + "SCEN" + count2);
                                    // The room screen opens only when at least one local device
                                    // row was deleted. CLEAR_TOP removes the activities above an
                                    // existing room screen, and finish closes this one.
                                    if (count > 0) {
                                        Intent intent = new Intent(EditDeviceActivity.this, RoomViewActivity.class);
                                        intent.putExtra("HOME_ID", serverHomeId);
                                        intent.putExtra("serverHomeId", serverHomeId);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(mContext, "Device Not Deleted form Local DB", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error response dismisses the progress dialog; the type is logged for every
                // kind except timeout and no-connection.
                pd.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceUid", unique_Id);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Only an OK button is offered. Closing the dialog any other way sends no request.
     */
    public void deleteDeviceDialog(String deviceId) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("ALERT!");
        alertDialog.setMessage("Are you sure want to remove Device");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteDeviceAPI(deviceId);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * PUTs the room id and the server device id with favouriteDevice TRUE. On success it writes
     * the local row with the fixed name "switchBox" and type "Switch Box", and closes the screen
     * when a row was updated.
     */
    private void updateDeviceToServer(String Device_UID, String serverDeviceId, String RoomID) {
        ModelUser user = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Api.updateDevice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("UpdateDeviceResponse", response);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String serverDeviceIdValue = json.getString("deviceUid");
                                String favDevice = json.getString("favouriteDevice");
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                if (msg.equals("Update Device Successfully")) {
                                    long uplatedDevices = loginDatabaseAdapter.updateDeviceDetails(serverDeviceIdValue, Device_UID, "switchBox", "Switch Box", favDevice, "", "", "true");
                                    if (uplatedDevices > 0) {
                                        finish();
                                    }
                                } else if (msg.equals("Update Failed")) {
                                    Toast.makeText(mContext, "Update Device Failed", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("roomId", RoomID);
                params.put("deviceUid", serverDeviceId);
                params.put("favouriteDevice", "TRUE");
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * PUTs the edited name, the chosen type, the room, the unique id and the SSID when one is
     * known. On success it updates the local row and opens the room-wise device list.
     */
    private void updateDeviceName(String Device_UID, String serverDeviceId, String RoomID) {
        ModelUser user = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Api.updateDevice,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("UpdateDeviceResponse", response);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String serverDeviceIdValue = json.getString("deviceUid");
                                String deviceName = json.getString("deviceName");
                                String favDevice = json.getString("favouriteDevice");
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                // On success, the local row takes its name from the response and
                                // its type from the spinner, then ViewHomeWiseDevicesActivity opens.
                                // This screen is not finished.
                                if (msg.equals("Update Device Successfully")) {
                                    String selected_device_type = sp_deviceType.getSelectedItem().toString();
                                    long uplatedDevices = loginDatabaseAdapter.updateDeviceDetails(serverDeviceIdValue, Device_UID, deviceName, selected_device_type, favDevice, "", "", "true");
                                    if (uplatedDevices > 0) {
                                        Intent intent = new Intent(mContext, ViewHomeWiseDevicesActivity.class);
                                        intent.putExtra("HOME_ID", serverHomeId);
                                        intent.putExtra("ROOM_ID", serverRoomId);
                                        intent.putExtra("serverRoomId", serverRoomId);
                                        // NEW_TASK combined with CLEAR_TOP reuses an existing
                                        // device-list screen and removes the activities above it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                } else if (msg.equals("Update Failed")) {
                                    Toast.makeText(mContext, "Update Device Failed", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("roomId", RoomID);
                params.put("deviceUid", serverDeviceId);
                // Volley builds the request body when it sends the request, so the name and type
                // sent are the ones in the views at that moment.
                params.put("deviceName", et_DeviceName.getText().toString());
                params.put("unique_id", deviceUid);
                params.put("favouriteDevice", "TRUE");
                // connected_ssid is still null if the provisioning status has not arrived yet; it is
                // then left out, and the server keeps the SSID it has.
                if (connected_ssid != null) params.put("connectedSsid", connected_ssid);
                String selected_device_type = sp_deviceType.getSelectedItem().toString();
                params.put("deviceType", selected_device_type);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Builds a snackbar with empty text and inserts the custom layout at index 0 of its view. The
     * snackbar gets a dark background, margins of 15 on the left, right and bottom, and a fixed
     * height of 400 pixels across the full width.
     */
    private Snackbar showSnackbar(LinearLayout layout, String message, int duration) {
        final Snackbar snackbar = Snackbar.make(layout, "", duration);
        View snackview = getLayoutInflater().inflate(R.layout.custom_snakbar_layout, null);
        snackbar.getView().setBackground(getResources().getDrawable(R.color.background_dark));
        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarLayout.getLayoutParams();
        params.setMargins(15, 0, 15, 15);
        params.height = 400;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        snackBarLayout.setLayoutParams(params);
        snackBarLayout.addView(snackview, 0);
        return snackbar;
    }

    /**
     * Uses the same custom_snakbar_layout as the snackbar, so tv_snack_msg and snack_btn are found
     * inside the sheet; the button only closes it.
     */
    private void showBottomSheetDialog(String msg) {
        // on below line we are creating a new bottom sheet dialog.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.custom_snakbar_layout);

        TextView text_Msg = bottomSheetDialog.findViewById(R.id.tv_snack_msg);
        Button btn = bottomSheetDialog.findViewById(R.id.snack_btn);
        text_Msg.setText(msg);
        btn.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       bottomSheetDialog.dismiss();
                                   }
                               }
        );
        bottomSheetDialog.show();

    }

    /**
     * POSTs the server device id and the unique id. On the success message it stores the connected
     * SSID for updateDeviceName and replaces the name field with the name held by the server.
     */
    private void getSSID_StatusFromServer(String device_id) {
        ModelUser user = new ModelUser();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getBLE_provision_Status,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("getSSID_RES", response);

                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                // data is read before msg is checked, so a response without a data
                                // object ends in the JSONException catch and changes nothing.
                                JSONObject result = json.getJSONObject("data");
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                if (msg.equals("success Find the device data Using unique_id")) {
                                    String connectedSsid = result.getString("connectedSsid");
                                    connected_ssid = connectedSsid;
                                    String device_name = result.getString("deviceName");
                                    et_DeviceName.setText(device_name);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceUid", serverDeviceId);
                params.put("unique_id", device_id);
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Spinner choices in display order; updateDeviceName sends the selected text as deviceType.
     */
    public void setListDeviceDetails() {
        listDeviceType.add("Switch Box");
        listDeviceType.add("Mood Switch");
        listDeviceType.add("Replica slave");
        listDeviceType.add("Replica master");
    }

    /**
     * Opens a full-width, bottom-aligned dialog that cannot be cancelled, for naming one button.
     * tv_oldName shows the control letter and tv_btnPos the 1-based position. Saving calls
     * addButtonName when buttonServerId is "NA", and UpdateButtonName otherwise.
     */
    public void updateButtonDialog(String switch_Name, String controllerName, String buttonNum, String buttonServerId) {
        updateButtonDialog = new Dialog(mContext);
        updateButtonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateButtonDialog.setCancelable(false);
        updateButtonDialog.setContentView(R.layout.layout_button_update_dialog);
        updateButtonDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        updateButtonDialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView tv_btnPos = updateButtonDialog.findViewById(R.id.tv_btnPos);
        TextView tv_oldName = updateButtonDialog.findViewById(R.id.tv_oldName);
        EditText et_buttonName = updateButtonDialog.findViewById(R.id.et_buttonName);
        EditText et_buttonWattage = updateButtonDialog.findViewById(R.id.et_buttonWattage);
        RecyclerView rv_buttons_icon_gallery = updateButtonDialog.findViewById(R.id.rv_buttons_icon_gallery);
        tv_oldName.setText(controllerName);
        tv_btnPos.setText(buttonNum);
        Button btnUpdate = updateButtonDialog.findViewById(R.id.btn_update);
        ImageView btn_dialog_close = updateButtonDialog.findViewById(R.id.btn_dialog_close);

        // The gallery list is cleared and refilled on every open, so it never holds duplicates.
        setCommanIcons();
        rv_buttons_icon_gallery.setHasFixedSize(true);
        rv_buttons_icon_gallery.setLayoutManager(new LinearLayoutManager(mContext));
        IconListAdapter iconListAdapter = new IconListAdapter(mContext, iconTypeArrayList);
        rv_buttons_icon_gallery.setLayoutManager(new GridLayoutManager(this, 3));
        rv_buttons_icon_gallery.setAdapter(iconListAdapter);
        iconListAdapter.notifyDataSetChanged();


        // A tap only logs the icon. A long press takes the name at the same index of
        // Constants_Values.CustomButtonNames and opens a colour picker for it, which assumes the
        // gallery order matches that array.
        rv_buttons_icon_gallery.addOnItemTouchListener(new RecyclerTouchListener(mContext, rv_buttons_icon_gallery, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Model_IconType icon_Type = new Model_IconType();
                icon_Type = iconTypeArrayList.get(position);
                Log.e("selected_Icon", "" + icon_Type.getIconName());
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int pos) {
                String iconName = Constants_Values.CustomButtonNames[pos];
                selected_IconType = iconName;
                openColorChangeDialogue(rv_buttons_icon_gallery, iconName);
            }
        }));

        // An empty name shows an error on the field and keeps the dialog open.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String buttonName = et_buttonName.getText().toString();
                String buttonWattge = et_buttonWattage.getText().toString();
                if (buttonName.isEmpty() || buttonName == null) {
                    et_buttonName.setEnabled(true);
                    et_buttonName.setError("Please enter the button name ");
                    return;
                }

                // The dialog saves and closes only when the name and wattage fields are not empty.
                if (!buttonWattge.isEmpty() && buttonWattge != null) {
                    if (buttonServerId.equals("NA")) {
                        addButtonName(switch_Name, buttonNum, buttonName, controllerName);
                    } else {
                        UpdateButtonName(switch_Name, buttonNum, buttonServerId, buttonName, controllerName, selected_IconType);
                    }
                    updateButtonDialog.dismiss();
                }
            }
        });
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateButtonDialog.dismiss();
            }
        });
        updateButtonDialog.show();

    }

    /**
     * POSTs a new button record. buttonIconId is set to the button number, and the local unique id
     * goes out as unique_id. On success it stores the returned server id on the matching entry and
     * refetches all buttons; any other message is shown in a bottom sheet.
     */
    private void addButtonName(String switch_Name, String buttonNo, String buttonName, String controlName) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.addButtonDetails,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("UpdateButtonRes", response);
                            progressDialog.dismiss();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                if (msg.equals("success insert button details")) {
                                    String deviceServerId = json.getString("deviceServerId");
                                    String deviceUid = json.getString("deviceUid");
                                    String buttonNo = json.getString("buttonNo");
                                    String buttonName = json.getString("buttonName");
                                    String buttonIconId = json.getString("buttonIconId");
                                    String buttonControlName = json.getString("buttonControlName");
                                    // The entry index is the returned buttonNo minus 1. Example:
                                    // buttonNo "3" stores the id on index 2.
                                    switchesArrayList.get(Integer.parseInt(buttonNo) - 1).setButtonServerId(deviceServerId);
                                    getAllButtosDtls(serverDeviceId);
                                } else {
                                    showBottomSheetDialog(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each of these five error types dismisses the shared progress dialog; timeout and
                // no-connection also share the first branch.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                    progressDialog.dismiss();
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("buttonNo", buttonNo);
                params.put("deviceUid", serverDeviceId);
                params.put("unique_id", deviceUid);
                params.put("buttonName", buttonName);
                params.put("buttonIconId", buttonNo);
                params.put("buttonControlName", controlName);
                params.put("switchName", switch_Name);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * POSTs the server device id. On the success message it keeps the result array in
     * buttonDetails and applies it to the grid through setButtonDetails.
     */
    private void getAllButtosDtls(String deviceServerId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.getAllButtons,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("getAllButtonRes", response);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                if (msg.equals("success find all button details")) {
                                    JSONArray jsonArray = json.getJSONArray("result");
                                    buttonDetails = jsonArray;
                                    setButtonDetails();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceUid", deviceServerId);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Writes each saved button's name, server id, icon name and icon colour onto the grid entry
     * with the same number. Nothing happens until parseModifiedLightData3 has linked
     * switchesButtonArrayList to a filled grid list.
     */
    private void setButtonDetails() {
        if (buttonDetails.length() > 0 && switchesButtonArrayList.size() > 0) {
            for (int i = 0; i < buttonDetails.length(); i++) {
                try {
                    JSONObject jsonObject = buttonDetails.getJSONObject(i);
                    // Button numbers are 1-based and map to index number - 1. Example: with five
                    // entries, buttonNo "3" updates index 2, while buttonNo "7" fails the size
                    // check and is ignored.
                    int button_no = Integer.parseInt(jsonObject.getString("buttonNo"));
                    //buttonNo Should not be zero
                    if (button_no > 0) {
                        int realPosition = button_no - 1;
                        String buttonName = jsonObject.getString("buttonName");
                        String controlName = jsonObject.getString("buttonControlName");
                        String buttonServerID = jsonObject.getString("deviceServerId");
                        // With an icon name present, the colour is first reset to "NA" and then
                        // replaced by buttonIconColor when that key exists. Without an icon name,
                        // both the icon name and the colour become "NA".
                        if (jsonObject.has("buttonIconName")) {
                            if (realPosition <= switchesButtonArrayList.size() - 1) {
                                switchesButtonArrayList.get(realPosition).setButton_name(buttonName);
                                switchesButtonArrayList.get(realPosition).setButtonServerId(buttonServerID);
                                String iconName = jsonObject.getString("buttonIconName");
                                switchesButtonArrayList.get(realPosition).setButtonIconName(iconName);
                                switchesButtonArrayList.get(realPosition).setButtonIconOnColor("NA");
                            }
                            if (jsonObject.has("buttonIconColor") && realPosition <= switchesButtonArrayList.size() - 1) {
                                switchesButtonArrayList.get(realPosition).setButton_name(buttonName);
                                switchesButtonArrayList.get(realPosition).setButtonServerId(buttonServerID);
                                String iconColor = jsonObject.getString("buttonIconColor");
                                if (iconColor == null) {
                                    switchesButtonArrayList.get(realPosition).setButtonIconOnColor("NA");
                                } else {
                                    switchesButtonArrayList.get(realPosition).setButtonIconOnColor(iconColor);
                                }
                            }
                        } else {
                            if (realPosition <= switchesButtonArrayList.size() - 1) {
                                switchesButtonArrayList.get(realPosition).setButton_name(buttonName);
                                switchesButtonArrayList.get(realPosition).setButtonServerId(buttonServerID);
                                switchesButtonArrayList.get(realPosition).setButtonIconName("NA");
                                switchesButtonArrayList.get(realPosition).setButtonIconOnColor("NA");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The grid is rebuilt from the linked list, so the names and icons just written are
            // shown.
            rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
            switchStateAdapter = new SwitchStateAdapter(mContext, switchesButtonArrayList);
            rv_edit_device_list.setLayoutManager(new GridLayoutManager(this, 3));
            rv_edit_device_list.setAdapter(switchStateAdapter);
            switchStateAdapter.notifyDataSetChanged();
        } else {
            Log.e("buttonDetails", "Not Available");
        }

    }


    /**
     * PUTs the button's server id with its name, its control letter, mDefaultColor as a decimal
     * int, the switch name, and the chosen icon name unless it is still the default. On success it
     * refetches all buttons.
     */
    private void UpdateButtonName(String switch_Name, String buttonNo, String deviceServerId, String buttonName, String controlName, String selected_IconType) {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, Api.updateButtonName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.d("UpdateButtonRes", response);
                            progressDialog.dismiss();
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                String msg = json.getString("msg");
                                Log.d("messageValues", "" + msg);
                                if (msg.equals("Success update button details")) {
                                    String deviceServerId = json.getString("deviceServerId");
                                    getAllButtosDtls(serverDeviceId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressDialog.dismiss();
                } else if (error instanceof AuthFailureError) {
                    Log.d("AuthFailureError", "AuthFailureError");
                    progressDialog.dismiss();
                } else if (error instanceof ServerError) {
                    Log.d("ServerError", "ServerError");
                    progressDialog.dismiss();
                } else if (error instanceof NetworkError) {
                    Log.d("NetworkError", "NetworkError");
                    progressDialog.dismiss();
                } else if (error instanceof ParseError) {
                    Log.d("ParseError", "ParseError");
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceServerId", deviceServerId);
                params.put("buttonName", buttonName);
                params.put("buttonIconId", buttonNo);
                params.put("buttonControlName", controlName);
                // The colour goes out as the signed ARGB int in decimal. Example: opaque red,
                // 0xFFFF0000, is sent as "-65536".
                params.put("buttonIconColor", String.valueOf(mDefaultColor));
                params.put("switchName", switch_Name);
                if(!selected_IconType.equals("light_default")){
                    params.put("buttonIconName", selected_IconType);
                }

                Log.e("updateBtnParam", "" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }


    /**
     * Opens a picker starting from mDefaultColor. OK stores the colour, tints the off or on fan
     * and light drawables depending on flag, and rebuilds the grid. Cancel changes nothing.
     */
    public void openColorPickerDialogue(String flag) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mDefaultColor = color;
                getRGB(mDefaultColor);
                if (flag.equals("Off")) {
                    Drawable drawable = AppCompatResources.getDrawable(mContext, R.drawable.fan2);
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(drawable, mDefaultColor);

                    Drawable drawable2 = AppCompatResources.getDrawable(mContext, R.drawable.light);
                    drawable2 = DrawableCompat.wrap(drawable2);
                    DrawableCompat.setTint(drawable2, mDefaultColor);
                } else {
                    Drawable drawable3 = AppCompatResources.getDrawable(mContext, R.drawable.fan_on_1);
                    drawable3 = DrawableCompat.wrap(drawable3);
                    DrawableCompat.setTint(drawable3, mDefaultColor);

                    Drawable drawable4 = AppCompatResources.getDrawable(mContext, R.drawable.on_light_2);
                    drawable4 = DrawableCompat.wrap(drawable4);
                    DrawableCompat.setTint(drawable4, mDefaultColor);
                }
                // The grid is rebuilt from switchesArrayList after every confirmed colour.
                rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
                rv_edit_device_list.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv_edit_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();
            }
        });
        colorPickerDialog.show();
    }

    /**
     * OK stores the colour in mDefaultColor, which the next UpdateButtonName sends, and passes it
     * to setButtonIcon for the long-pressed icon name.
     */
    public void openColorChangeDialogue(RecyclerView view, String IconType) {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mDefaultColor = color;
                getRGB(mDefaultColor);
                setButtonIcon(view, mDefaultColor, IconType);
            }
        });
        colorPickerDialog.show();
    }

    /**
     * Rebuilds the gallery list of 40 entries. Entries 0 to 13 have fixed names and control
     * letters, and entries 14 to 39 take their names from Constants_Values.CustomButtonNames. Icon
     * ids come from Constants_Values.CustomButtonIds at the same index, so both arrays need at
     * least 40 elements.
     */
    public void setCommanIcons() {
        iconTypeArrayList.clear();
        Model_IconType iconType = new Model_IconType();
        iconType.setIconName("light_default");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[0]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);
        iconType = new Model_IconType();
        iconType.setIconName("fan_default");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[1]);
        iconType.setControlName("F");
        iconTypeArrayList.add(iconType);
        iconType = new Model_IconType();
        iconType.setIconName("door_lock_default");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[2]);
        iconType.setControlName("D");
        iconTypeArrayList.add(iconType);
        iconType = new Model_IconType();
        iconType.setIconName("light_ceiling");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[3]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);
        iconType = new Model_IconType();
        iconType.setIconName("light_emoji_fill0");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[4]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("light_emoji_fill1");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[5]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("light_round_fill1");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[6]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("light_round_fill0");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[7]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("light_bulb_fill0");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[8]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("light_bulb_fill1");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[9]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("fan_table_round1");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[10]);
        iconType.setControlName("F");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("fan_table_round2");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[11]);
        iconType.setControlName("F");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("fan_mode_fill0");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[12]);
        iconType.setControlName("F");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName("fan_mode_fill1");
        iconType.setIcon_id(Constants_Values.CustomButtonIds[13]);
        iconType.setControlName("F");
        iconTypeArrayList.add(iconType);

        iconType = new Model_IconType();
        iconType.setIconName(Constants_Values.CustomButtonNames[14]);
        iconType.setIcon_id(Constants_Values.CustomButtonIds[14]);
        iconType.setControlName("L");
        iconTypeArrayList.add(iconType);

        // Entries 15 to 39 are all given control letter L.
        for (int i = 15; i < 40; i++) {
            iconType = new Model_IconType();
            iconType.setIconName(Constants_Values.CustomButtonNames[i]);
            iconType.setIcon_id(Constants_Values.CustomButtonIds[i]);
            iconType.setControlName("L");
            iconTypeArrayList.add(iconType);
        }

    }

    /**
     * Splits the colour into its 8-bit channels for the log. Example: 0xFF336699 gives red 51,
     * green 102 and blue 153.
     */
    public void getRGB(int mDefaultColor) {
        int red = Color.red(mDefaultColor);
        int green = Color.green(mDefaultColor);
        int blue = Color.blue(mDefaultColor);

        Log.e("RGB:", red + "_" + green + "_" + blue + mDefaultColor);
    }

    /**
     * Picks the drawable matching iconName and tints it with the given colour. A name with no
     * match tints nothing. Every call ends by rebuilding the gallery adapter from
     * iconTypeArrayList.
     */
    public void setButtonIcon(RecyclerView view, int mDefaultColor, String iconName) {
        if (iconName.equals("light_default")) {
            Drawable drawable5 = AppCompatResources.getDrawable(mContext, R.drawable.light);
            drawable5 = DrawableCompat.wrap(drawable5);
            DrawableCompat.setTint(drawable5, mDefaultColor);
        } else if (iconName.equals("fan_default")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.fan2);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("door_lock_default")) {
            Drawable drawable7 = AppCompatResources.getDrawable(mContext, R.drawable.ic_baseline_lock_24);
            drawable7 = DrawableCompat.wrap(drawable7);
            DrawableCompat.setTint(drawable7, mDefaultColor);
        } else if (iconName.equals("light_ceiling")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.ceiling_lights);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_emoji_fill0")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill0);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_emoji_fill1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.emoji_objects_fill_1);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_round_fill1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.light_black_24dp);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_round_fill0")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.light_fill0_wght400);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_bulb_fill0")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill0_wght300);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("light_bulb_fill1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.lightbulb_fill1_wght400);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("fan_table_round1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode1);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("fan_table_round2")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.fan_mode);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("fan_mode_fill0")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill0_wght400);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("fan_mode_fill1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.mode_fan_fill1_wght400);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        }else if (iconName.equals("ac_2")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.ac_2);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("air_purifier")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.air_purifier);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("blender")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.blender);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("chandelier_1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_1);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("chandelier_2")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_2);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("chandelier_3")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_3);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("chandelier_4")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_4);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("chandelier_5")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.chandelier_5);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("desktop")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.desktop);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("door")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.door);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("door_open")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.door_open);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("doorbell1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.doorbell1);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("microwave")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.microwave);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("oven")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.oven);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("refridgerator")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.refridgerator);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("roller_shades")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("roller_shades_closed")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.roller_shades_closed);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("sink")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.sink);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("speaker")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.speaker);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("table_lamp")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.table_lamp);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("terrace")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.terrace);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("thermostat_1")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.thermostat_1);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("universal_plug")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.universal_plug);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("washing_machine")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.washing_machine);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("water_heater")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.water_heater);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        } else if (iconName.equals("water_heate_2")) {
            Drawable drawable6 = AppCompatResources.getDrawable(mContext, R.drawable.water_heate_2);
            drawable6 = DrawableCompat.wrap(drawable6);
            DrawableCompat.setTint(drawable6, mDefaultColor);
        }

        // The gallery keeps the three-column grid, because the second setLayoutManager call
        // replaces the first.
        view.setLayoutManager(new LinearLayoutManager(mContext));
        IconListAdapter iconListAdapter = new IconListAdapter(mContext, iconTypeArrayList);
        view.setLayoutManager(new GridLayoutManager(this, 3));
        view.setAdapter(iconListAdapter);
        iconListAdapter.notifyDataSetChanged();
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks with the adapter
     * position of the touched child. It never consumes events, so scrolling and the children's own
     * handling still work.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private EditDeviceActivity.RecyclerTouchListener.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final EditDeviceActivity.RecyclerTouchListener.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                // Returning true on tap-up makes gestureDetector.onTouchEvent report the finishing
                // event of a tap, which is what triggers onClick.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // A long press is reported only when a child lies under the press point; presses
                // on empty space are dropped.
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        /**
         * Every event is fed to the gesture detector, but onClick fires only for the event the
         * detector reports as a completed tap over a child.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false means this listener never takes over the gesture, so onTouchEvent
            // below is never called for it.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }


        /**
         * Callbacks receive the touched child view and its adapter position; the long-press form
         * also receives the RecyclerView.
         */
        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }
    }
}
