/*
 * Shows one room's switch box and controls it over MQTT through the AWS IoT SDK. A device ID is
 * taken from the launch intent or from the room's stored device list, and the request and
 * acknowledgement topics are built from it; then a client certificate is loaded or created, the
 * client connects and subscribes, and it asks for a full state report. Replies on the
 * acknowledgement topic are parsed into switchesArrayList, with lights first, then fans, then one
 * master entry, and shown in a three-column grid. Full reports are also written to the local
 * database, so a later launch can replay them in onCreate. Taps, long presses, both seek bars, the
 * arc control and the configuration dialog all build JSON through LightPublish and publish it on
 * the request topic, sharing DeviceID, the topics, dimming_flag, master_state and the selected
 * light and fan numbers as fields.
 */
package com.fentarex.activites;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttLastWillAndTestament;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.fentarex.DbHelper.LoginDatabaseAdapter;
import com.fentarex.ModelBLE_Device;
import com.fentarex.R;
import com.fentarex.adapter.CurtainListAdapter;
import com.fentarex.adapter.DeviceListAdapter;
import com.fentarex.adapter.DeviceNameAdapter;
import com.fentarex.adapter.DimConfigAdapter;
import com.fentarex.adapter.SwitchStateAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelFan;
import com.fentarex.models.ModelHomeDetails;
import com.fentarex.models.ModelSwitches;
import com.fentarex.utils.NetworkChangeReceiver;
import com.goodiebag.protractorview.ProtractorView;
import com.xw.repo.BubbleSeekBar;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;

/**
 * Activity holding all state for one switch box. Every handler runs on the UI thread except the
 * certificate-creation thread, the five-second Timer and the MQTT callbacks, which post their view
 * work through runOnUiThread.
 */
public class ViewHomeWiseDevicesActivity extends AppCompatActivity {
    // Customer specific IoT endpoint
    private static final String CUSTOMER_SPECIFIC_ENDPOINT = System.getProperty("aws.iot.endpoint", "iot-endpoint.example");
    // Cognito pool ID
    private static final String COGNITO_POOL_ID = System.getProperty("aws.cognito.pool", "YOUR_COGNITO_POOL_ID");
    // Region of AWS IoT
    private static final Regions MY_REGION = Regions.AP_SOUTH_1;
    // Filename of KeyStore file on the filesystem
    private static final String KEYSTORE_NAME = "iot_keystore";
    // Password for the KeyStore
    private static final String KEYSTORE_PASSWORD = "password";
    // Certificate and key alias in the KeyStore
    private static final String CERTIFICATE_ID = "default";

    /**
     * Every view field is bound in initLayouts, which must run before any method below touches a
     * view.
     */
    TextView fan1_state_off,fan1_state_on,tv_Connection_status,tv_homeName_atDevice,tv_devicesRoomName,tv_connectedDevice,tv_DimLightNo,tv_light_off,tv_light_on,tv_master_off,tv_master_on;
    /**
     * These two fields and layout_wifi_connection are static and are assigned both by initLayouts
     * and again by dialog(true).
     */
    static TextView tv_wifi_connection;
    Switch switch_dim;
    /**
     * The light bar is set to 0–7 and the fan bar to 0–4 in lightControlSeekBar and
     * fanControlSeekBar.
     */
    BubbleSeekBar seek_light_control,seek_fan_control;
    ProtractorView layout_Arc_bar;
    NeumorphCardView layout_devices_back,layout_config,layout_view_master,layout_view_fans,edit_curtains,edit_device;
    RecyclerView rv_device_list,rv_curtain_list,rv_deviceName_list;
    CurtainListAdapter curtainListAdapter;
    NeumorphButton layout_selected_room;
    LinearLayoutCompat layout_view_Devices;
    LinearLayout layout_light_control;
    static LinearLayout layout_wifi_connection;
    DeviceNameAdapter deviceNameAdapter;
    DimConfigAdapter dimConfigAdapter;

    /**
     * Main model behind the grid and the click handlers. After a compact fetch_all reply, its
     * order is lights numbered 1..n, then fans numbered 1..m, then one "M" entry, so a grid
     * position is also a list index.
     */
    ArrayList<ModelSwitches>switchesArrayList=new ArrayList<>();
    /**
     * Read and written only by the "L" branch of parseLightData.
     */
    ArrayList<ModelSwitches>switchesArrayList2=new ArrayList<>();
    /**
     * Filled only by setFourModuleData2.
     */
    ArrayList<ModelSwitches>switchesArrayList3=new ArrayList<>();
    ArrayList<ModelBLE_Device>deviceArrayList=new ArrayList<>();
    ArrayList<ModelFan> fanArrayList=new ArrayList<>();
    ArrayList<ModelDeviceDetails> arrayList,deviceDetailsArrayList;
    SwitchStateAdapter switchStateAdapter,switchStateAdapter2;
    DeviceListAdapter deviceListAdapter;
    /**
     * dim_light_no and dim_fan_no start at 1, so releasing a seek bar before any tap or long press
     * targets light 1 or fan 1. L_stateLength and F_stateLength are set by each compact fetch_all
     * reply.
     */
    int fan_speed=0,master_state=0,dim_light_no=1,dim_light_seed=8,F_stateLength,L_stateLength,dim_fan_no=1;
    /**
     * Mirrors switch_dim. While it is false, LightPublish writes speed 0 into every payload, fan
     * payloads included.
     */
    boolean dimming_flag=true;


    static final String LOG_TAG = ViewHomeWiseDevicesActivity.class.getCanonicalName();
    AWSIotClient mIotAndroidClient;
    AWSIotMqttManager mqttManager;
    /**
     * Set to a new random UUID in each initView call, so every launch connects under a different
     * MQTT client ID.
     */
    String clientId;
    String keystorePath;
    String keystoreName;
    String keystorePassword;
    /**
     * Stays null until initView loads or creates a certificate; initView checks for null to decide
     * whether creation is needed.
     */
    KeyStore clientKeyStore = null;
    String certificateId;
    CognitoCachingCredentialsProvider credentialsProvider;
    LoginDatabaseAdapter loginDataBaseAdapter;
    Context mContext;
    //topic
    String sub_topic = "SKSL_1009/HA/E/ack";
    /**
     * Both topics are replaced by DeviceID + "/HA/E/ack" and DeviceID + "/HA/A/req" when onCreate
     * or getAllDeviceList picks a device; these defaults remain only when neither does.
     */
    String pub_topic = "SKSL_1009/HA/A/req";;
    /**
     * Name of the IoT policy attached to each certificate that initView creates.
     */
    private static final String AWS_IOT_POLICY_NAME = "sksl_policy1";
    private BroadcastReceiver mNetworkReceiver;

    /**
     * A new dialog is built on each setConfigureDimDialog call and stored here so its button
     * handlers can dismiss it.
     */
    private Dialog configureDimDialog;
    SharedPreferences sharedPreferences;
    /**
     * DeviceID keys the database lookups for stored state and dim configuration, and forms the
     * topics; serverRoomId keys the room-name lookup and the stored state.
     */
    String DeviceID="",DeviceModel="",HomeID="",RoomID="",serverRoomId="";
    /**
     * Shown in onCreate. It is dismissed when the status callback reports Connected, or when
     * certificate creation fails.
     */
    private ProgressDialog dialog;
    ArrayList<ModelHomeDetails> modelHomeDetailsArrayList=new ArrayList<>();


    /**
     * onCreate binds views, opens the database, fixes the device and topics from the intent, then
     * connects. The topic fields must be final before initView, because the Connected callback
     * subscribes and publishes with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_home_wise_devices);
        // Must come first, because getAllDeviceList, setFourModuleData and the listener set-up
        // below all write to views.
        initLayouts();
        mContext=ViewHomeWiseDevicesActivity.this;
        loginDataBaseAdapter=new LoginDatabaseAdapter(ViewHomeWiseDevicesActivity.this);
        // Opened before getAllDeviceList, setHomeDetails and getPreviousState, all of which query
        // it.
        loginDataBaseAdapter.open();
        sharedPreferences = getSharedPreferences(Api.preferenceName, MODE_PRIVATE);

        // Registered for CONNECTIVITY_ACTION just below and unregistered in onDestroy.
        mNetworkReceiver = new NetworkChangeReceiver();

        registerNetworkBroadcastForNougat();


        // Captured by the grid's touch callbacks: a tap vibrates 100 ms and a long press 200 ms.
        Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Intent intent=getIntent();
        // When both DEVICE_UID and HOME_ID are present, both blocks run. getAllDeviceList then
        // runs twice, and keeps the chosen DeviceID and its topics.
        if (intent.hasExtra("DEVICE_UID")){
            DeviceID=intent.getStringExtra("DEVICE_UID");
            // For example, DEVICE_UID "D1" gives sub_topic "D1/HA/E/ack" and pub_topic
            // "D1/HA/A/req".
            sub_topic=DeviceID+"/HA/E/ack";
            pub_topic=DeviceID+"/HA/A/req";
            Log.e("Selected_UID:",""+DeviceID);
            tv_connectedDevice.setText("Device: "+DeviceID);

            DeviceModel=intent.getStringExtra("DeviceModel");
            HomeID=intent.getStringExtra("HOME_ID");
            RoomID=intent.getStringExtra("ROOM_ID");
            // setHomeDetails looks up the room name by serverRoomId, so the room ID has to be
            // copied here as well.
            serverRoomId=RoomID;
            Log.e("Provision_H_R_Id:",""+HomeID+" "+RoomID);
            getAllDeviceList();
        }

        if (intent.hasExtra("HOME_ID")){

            HomeID=intent.getStringExtra("HOME_ID");
            RoomID=intent.getStringExtra("ROOM_ID");
            serverRoomId=intent.getStringExtra("serverRoomId");
            // The serverRoomId extra read above is overwritten at once, so room lookups use
            // ROOM_ID in this path too.
            serverRoomId=RoomID;
            Log.e("Device\u00a0roomId",""+serverRoomId);
            Log.e("IntentHome_id",""+HomeID);
            Log.e("IntentRoom_id",""+RoomID);
            getAllDeviceList();
        }
        // Created and shown before initView, so the connection callback or the certificate error
        // path can dismiss it.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait....");

        dialog.show();

        // Starts the connection: loads or creates the certificate and calls functConnect, directly
        // or after a background thread.
        initView();
        // Fills switchesArrayList with four lights, one fan and the master entry, so the grid and
        // its click handlers have entries before any reply arrives.
        setFourModuleData();
        // Needs serverRoomId and HomeID, which are set by the intent blocks above.
        setHomeDetails();

        switch_dim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the arc control when dimming is off matches LightPublish, which then
                // sends speed 0 in every payload anyway.
                if (buttonView.isChecked()){
                  dimming_flag=true;
                  layout_Arc_bar.setVisibility(View.VISIBLE);
                }else{
                    dimming_flag=false;
                    layout_Arc_bar.setVisibility(View.GONE);
                }

            }
        });
        layout_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setConfigureDimDialog();
            }
        });
        edit_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loop does not stop at a match, so each stored entry whose UID equals
                // DeviceID starts its own EditDeviceActivity with that entry's server IDs.
                for (int i=0;i<deviceArrayList.size();i++){
                    if (deviceArrayList.get(i).getDeviceUid().equals(DeviceID)){
                        Intent intent=new Intent(mContext,EditDeviceActivity.class);
                        intent.putExtra("serverDeviceId",deviceArrayList.get(i).getSERVER_DEVICE_ID());
                        intent.putExtra("serverRoomId",deviceArrayList.get(i).getRoomId());
                        intent.putExtra("deviceUid",deviceArrayList.get(i).getDeviceUid());
                        intent.putExtra("serverHomeId",deviceArrayList.get(i).getHomeId());
                        intent.putExtra("deviceName",deviceArrayList.get(i).getDeviceName());
                        startActivity(intent);
                    }
                }
            }
        });

        // A single listener handles both taps and long presses on the grid, through the
        // RecyclerTouchListener defined at the end of this class.
        rv_device_list.addOnItemTouchListener(new RecyclerTouchListener(ViewHomeWiseDevicesActivity.this, rv_device_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position)
            {

                // position is an index into switchesArrayList, and the control name picks the
                // branch: "F" goes to a fan, "M" to the master, anything else to a light.
                String status_getSelectedItem=switchesArrayList.get(position).getControl_name();
                int current_state=switchesArrayList.get(position).getSwitch_state();
                int current_speed=switchesArrayList.get(position).getSwitch_speed();


                // A null control name, which the fetch_all branch of parseLightData leaves, falls
                // through to the light branch.
                if (status_getSelectedItem!=null&& status_getSelectedItem.equalsIgnoreCase("F")) {
                    int f_no=switchesArrayList.get(position).getNo();
                    // The fan's own number, not its grid position, is sent as "no".
                    publishFanState(current_state, current_speed,f_no);
                }else if (status_getSelectedItem!=null&& status_getSelectedItem.equalsIgnoreCase("M")){
                    // Passes the master_state field, the last reported master value, not the
                    // entry's switch state, and publishMasterState toggles it.
                    publishMasterState(master_state);
                }else{
                    String payload=new String();
                    Log.e("Current State:","was"+current_state);
                    Log.e("Current Speed:","was"+current_speed);
                    // Lights sit first in the list, so position + 1 is the light number; for
                    // example, the third cell, position 2, sends no 3 and shows "L3".
                    dim_light_no=position+1;
                    tv_DimLightNo.setText("L"+(position+1));
                    dim_light_seed=current_speed;
                    Log.e("Current Position:",(position+1)+"ACTUAL:"+position);
                    // A light that is on (1, or 49, the character code of '1') is sent state 0 at
                    // its current speed, which switches it off and hides its dimming bar.
                    if (current_state ==49 || current_state==1) {
                        payload= LightPublish(dim_light_no,0,current_speed,"L").toString();
                        if (dim_light_no==(position+1)){
                            seek_light_control.setVisibility(View.GONE);
                        }

                    }else if (current_state==48|| current_state==0){
                        payload=LightPublish(dim_light_no,1,current_speed,"L").toString();
                    }

                    // Publish failures are only logged, so the tap still vibrates even when
                    // nothing was sent.
                    try {
                        mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Publish error.", e);
                    }
                }
                vibe.vibrate(100);
            }

            @Override
            public void onLongClick(View view, RecyclerView rView, int position) {
                int current_state=switchesArrayList.get(position).getSwitch_state();
                int current_speed=switchesArrayList.get(position).getSwitch_speed();
                String status_getSelectedItem=switchesArrayList.get(position).getControl_name();
                // Long press on a fan remembers its number for fanControlSeekBar's release handler
                // and shows the fan bar.
                if (status_getSelectedItem!=null&& status_getSelectedItem.equalsIgnoreCase("F")) {
                    dim_fan_no=switchesArrayList.get(position).getNo();
                    seek_fan_control.setVisibility(View.VISIBLE);
                }else{

                    dim_light_no=position+1;
                    dim_light_seed=current_speed;
                    // For a light that is on, the dimming bar opens at the light's reported speed,
                    // so dragging starts from the current level. For a light that is off, the bar
                    // and its layout are hidden.
                    if (current_state==49|| current_state==1){
                        tv_DimLightNo.setText("L"+(position+1));

                        seek_light_control.setVisibility(View.VISIBLE);
                        layout_light_control.setVisibility(View.VISIBLE);
                        seek_light_control.setProgress(current_speed);
                    }else{
                        seek_light_control.setVisibility(View.GONE);
                        layout_light_control.setVisibility(View.GONE);
                    }

                }
                vibe.vibrate(200);
            }
        }));

        layout_devices_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the device for a full report. The payload is the same one
                // FetchAllDeviceState sends: control "fetch_all" with no, state and speed all 0.
                String payload_all= LightPublish(0,0,0,"fetch_all").toString();
                try {
                    mqttManager.publishString(payload_all, pub_topic, AWSIotMqttQos.QOS1);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Publish error.", e);
                }

            }
        });

        // The seek bars and the arc control get their ranges and listeners here, after initLayouts
        // has bound them.
        lightControlSeekBar();
        fanControlSeekBar();
        ArcBarControl();

        // Five seconds after onCreate, the timer calls funSubtopic on the Timer's own thread. This
        // is in addition to the subscription made when the status becomes Connected.
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        funSubtopic();
                    }
                },
                5000
        );

        // Runs after setFourModuleData, so the grid shows this second list's adapter until a
        // fetch_all reply, stored or live, installs a new adapter over switchesArrayList.
        setFourModuleData2();
        // Replays the device's last stored full report, if any, so the grid shows known states
        // before the broker answers.
        getPreviousState();
    }

    /**
     * Binds every view field by ID. It has no other side effects and can safely run before the
     * database or MQTT set-up.
     */
    public void initLayouts(){
        layout_view_Devices=findViewById(R.id.layout_view_Devices);
        layout_wifi_connection= findViewById(R.id.layout_wifi_connection);
        tv_wifi_connection= findViewById(R.id.tv_wifi_connection);
        tv_Connection_status=findViewById(R.id.tv_Connection_status);
        tv_homeName_atDevice=findViewById(R.id.tv_homeName_atDevice);
        layout_selected_room=findViewById(R.id.layout_selected_room);
        tv_devicesRoomName=findViewById(R.id.tv_devicesRoomName);
        tv_connectedDevice=findViewById(R.id.tv_connectedDevice);
        layout_devices_back=findViewById(R.id.layout_devices_back);
        layout_config=findViewById(R.id.layout_config);
        rv_device_list=findViewById(R.id.rv_device_list);
        rv_curtain_list=findViewById(R.id.rv_curtain_list);
        edit_curtains=findViewById(R.id.edit_curtains);
        edit_device=findViewById(R.id.edit_device);
        layout_view_fans=findViewById(R.id.layout_view_fans);
        layout_view_master=findViewById(R.id.layout_view_master);
        switch_dim=findViewById(R.id.switch_dim);
        tv_DimLightNo=findViewById(R.id.tv_DimLightNo);
        seek_light_control=findViewById(R.id.seek_light_control);
        seek_fan_control=findViewById(R.id.seek_fan_control);
        layout_Arc_bar=findViewById(R.id.layout_Arc_bar);
        fan1_state_off=findViewById(R.id.fan1_state_off);
        fan1_state_on=findViewById(R.id.fan1_state_on);

        tv_light_on=findViewById(R.id.tv_light_on);
        tv_light_off=findViewById(R.id.tv_light_off);
        tv_master_off=findViewById(R.id.tv_master_off);
        tv_master_on=findViewById(R.id.tv_master_on);

        layout_light_control=findViewById(R.id.layout_light_control);
        rv_deviceName_list=findViewById(R.id.rv_deviceName_list);

    }
    /**
     * Builds the MQTT manager and the IoT client, then finds a certificate. If the keystore file
     * holds the alias saved in preferences, it is loaded and functConnect runs at once. Otherwise
     * a background thread creates, saves and authorises a new certificate, then connects.
     */
    public void initView() {


        // MQTT Client
        clientId = UUID.randomUUID().toString();
        // Initialize the AWS Cognito credentials provider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(), // context
                COGNITO_POOL_ID, // Identity Pool ID
                MY_REGION // Region
        );

        // Region for the IoT API client; the MQTT endpoint itself comes from
        // CUSTOMER_SPECIFIC_ENDPOINT.
        Region region = Region.getRegion(MY_REGION);
        // MQTT Client
        mqttManager = new AWSIotMqttManager(clientId, CUSTOMER_SPECIFIC_ENDPOINT);
        // Under the MQTT keep-alive rule, the broker treats the client as gone after about 1.5 ×
        // 10 = 15 seconds without packets, and then publishes the will set below.
        mqttManager.setKeepAlive(10);//10 sec.
        // The will must be set before connect. The broker publishes it with QoS 1 on
        // "HA/UID/E/ack" only when the connection ends without a clean disconnect.
        AWSIotMqttLastWillAndTestament lstParms = new AWSIotMqttLastWillAndTestament("HA/UID/E/ack", "Android client lost connection",AWSIotMqttQos.QOS1);
        mqttManager.setMqttLastWillAndTestament(lstParms);

        // IoT client used to create and register the certificate
        mIotAndroidClient = new AWSIotClient(credentialsProvider);
        mIotAndroidClient.setRegion(region);

        // App-private files directory, where the keystore file is read and written.
        keystorePath = getFilesDir().getPath();
        keystoreName = KEYSTORE_NAME;
        keystorePassword = KEYSTORE_PASSWORD;
        // The alias saved after an earlier certificate creation, or "default" if none was saved.
        certificateId = sharedPreferences.getString("certificateId", CERTIFICATE_ID);

        // To load cert/key from keystore on filesystem
        try {
            // Three outcomes: the alias is found and loaded; the alias is missing; or the keystore
            // file is missing. Only the first leaves clientKeyStore set.
            if (AWSIotKeystoreHelper.isKeystorePresent(keystorePath, keystoreName)) {
                if (AWSIotKeystoreHelper.keystoreContainsAlias(certificateId, keystorePath,
                        keystoreName, keystorePassword)) {
                    Log.e("Aws_demo", "Certificate " + certificateId
                            + " found in keystore - using for MQTT.");
                    // load keystore from file into memory to pass on connection
                    clientKeyStore = AWSIotKeystoreHelper.getIotKeystore(certificateId,
                            keystorePath, keystoreName, keystorePassword);
                    Log.e("ButtonEnable1", "Success");
                    // Connecting from here runs on the UI thread; the result arrives later through
                    // the status callback.
                    functConnect();


                } else {
                    Log.e("Aws_demo", "Key/cert " + certificateId + " not found in keystore.");
                }
            } else {
                Log.e("Aws_demo", "Keystore " + keystorePath + "/" + keystoreName + " not found.");
            }
        } catch (Exception e) {
            // Any exception while reading the keystore leaves clientKeyStore null, so the creation
            // branch below runs.
            Log.e("Aws_demo", "An error occurred retrieving cert/key from keystore.", e);
        }

        // Reached after a successful load too, so this test is what separates the loaded and the
        // creation paths.
        if (clientKeyStore == null) {
            Log.i(LOG_TAG, "Cert/key was not found in keystore - creating new key and certificate.");

            // The IoT client calls below are blocking network requests, which Android does not
            // allow on the main thread, so they run on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Create a new private key and certificate. This call
                        // creates both on the server and returns them to the
                        // device.
                        CreateKeysAndCertificateRequest createKeysAndCertificateRequest = new CreateKeysAndCertificateRequest();
                        // The certificate is created active, so it can be used to connect as soon
                        // as the policy is attached.
                        createKeysAndCertificateRequest.setSetAsActive(true);
                        final CreateKeysAndCertificateResult createKeysAndCertificateResult;
                        createKeysAndCertificateResult = mIotAndroidClient.createKeysAndCertificate(createKeysAndCertificateRequest);
                        Log.i(LOG_TAG,
                                "Cert ID: " +
                                        createKeysAndCertificateResult.getCertificateId() +
                                        " created.");

                        // store in keystore for use in MQTT client
                        certificateId = createKeysAndCertificateResult.getCertificateId();
                        // Saves the new certificate under its own id and keeps that id in the
                        // preferences, where later launches look up the alias to check.
                        AWSIotKeystoreHelper.saveCertificateAndPrivateKey(certificateId,
                                createKeysAndCertificateResult.getCertificatePem(),
                                createKeysAndCertificateResult.getKeyPair().getPrivateKey(),
                                keystorePath, keystoreName, keystorePassword);
                        // Saving the new ID under "certificateId" lets the next launch find this
                        // alias at the keystore check above instead of creating another
                        // certificate.
                        sharedPreferences.edit().putString("certificateId", certificateId).apply();

                        // load keystore from file into memory to pass on connection
                        clientKeyStore = AWSIotKeystoreHelper.getIotKeystore(certificateId,
                                keystorePath, keystoreName, keystorePassword);

                        // Attach a policy to the newly created certificate.
                        // This flow assumes the policy was already created in
                        // AWS IoT and we are now just attaching it to the
                        // certificate.
                        AttachPrincipalPolicyRequest policyAttachRequest =
                                new AttachPrincipalPolicyRequest();
                        policyAttachRequest.setPolicyName(AWS_IOT_POLICY_NAME);
                        policyAttachRequest.setPrincipal(createKeysAndCertificateResult
                                .getCertificateArn());
                        // Attaches the named policy to the certificate's ARN, which grants it
                        // whatever that policy allows on the broker.
                        mIotAndroidClient.attachPrincipalPolicy(policyAttachRequest);
                        // Connecting is posted back to the UI thread, because the status callback
                        // updates views and the dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("ButtonEnable", "Success");
                                functConnect();

                            }
                        });
                    } catch (Exception e) {
                        Log.e(LOG_TAG,
                                "Exception occurred when generating new private key and certificate.",
                                e);
                        // On any failure in creation, saving or policy attachment, the progress
                        // dialog is closed and the error text is shown; no connection is
                        // attempted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                tv_Connection_status.setText("Error! " + e.getMessage());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * The status callback arrives off the UI thread, so every view update is posted with
     * runOnUiThread. Here the progress dialog shown in onCreate is dismissed only on Connected.
     */
    public void functConnect() {
        Log.d(LOG_TAG, "clientId = " + clientId);
        try {
            // The keystore loaded or created in initView is the TLS identity, and the callback
            // fires once for each status change.
            mqttManager.connect(clientKeyStore, new AWSIotMqttClientStatusCallback() {
                @Override
                public void onStatusChanged(final AWSIotMqttClientStatus status,
                                            final Throwable throwable) {
                    Log.e(LOG_TAG, "Status = " + String.valueOf(status));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Here tv_light_off and tv_light_on serve as the connection indicator:
                            // Connecting shows the first, Connected the second.
                            if (status == AWSIotMqttClientStatus.Connecting) {
                                tv_Connection_status.setText("Connecting...");
                                Log.e("StatusConnecting","true");
                                tv_light_off.setVisibility(View.VISIBLE);
                                tv_light_on.setVisibility(View.GONE);

                            } else if (status == AWSIotMqttClientStatus.Connected) {
                                tv_Connection_status.setText("Connected");
                                Log.e("StatusConnected","true");

                                // Connected closes the progress dialog, subscribes to sub_topic,
                                // and posts a fetch_all request to the main looper, which goes out
                                // one second after the subscribe call.
                                dialog.dismiss();
                                tv_light_off.setVisibility(View.GONE);
                                tv_light_on.setVisibility(View.VISIBLE);
                                funSubtopic();
                                Handler mHandler = new Handler(Looper.getMainLooper());
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("Executed:","after Connected");
                                        FetchAllDeviceState();

                                    }
                                }, 1000);
                            } else if (status == AWSIotMqttClientStatus.Reconnecting) {
                                // Reconnecting and ConnectionLost log the cause only when the SDK
                                // supplies one.
                                if (throwable != null) {
                                    Log.e(LOG_TAG, "Connection error.", throwable);
                                }
                                tv_Connection_status.setText("Reconnecting");
                                Log.e("StatusReConnected","true");

                            } else if (status == AWSIotMqttClientStatus.ConnectionLost) {
                                if (throwable != null) {
                                    Log.e(LOG_TAG, "Connection error.", throwable);
                                }
                                tv_Connection_status.setText("Disconnected");
                                Log.e("StatusDisConnected","true");

                            } else {
                                tv_Connection_status.setText("Disconnected");
                                Log.e("StatusDisConnected","true");

                            }
                        }
                    });
                }
            });
        } catch (final Exception e) {
            // Reached when connect itself throws, rather than through the callback.
            Log.e(LOG_TAG, "Connection error.", e);
            tv_Connection_status.setText("Error! " + e.getMessage());
            Log.e("StatusDisConnected"," "+e.getMessage());
        }
    }
    /**
     * Sends {"control":"fetch_all","no":0,"speed":0,"state":0}; the answer arrives on sub_topic
     * and is handled by parseModifiedLightData.
     */
    public void FetchAllDeviceState() {
        String payload_all= LightPublish(0,0,0,"fetch_all").toString();
        try {
            mqttManager.publishString(payload_all, pub_topic, AWSIotMqttQos.QOS1);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Publish error.", e);
        }
    }



    /**
     * Subscribes to sub_topic with QoS 1. Each message is decoded on the UI thread and passed with
     * "true", so full fetch_all reports are also stored.
     */
    public void funSubtopic() {
        final String topic = sub_topic;
        Log.d(LOG_TAG, "topic = " + topic);
        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS1,
                    new AWSIotMqttNewMessageCallback() {
                        @Override
                        public void onMessageArrived(final String topic, final byte[] data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // UTF-8 is always supported on Android; the catch only
                                        // satisfies the checked exception that this String
                                        // constructor declares.
                                        String message = new String(data, "UTF-8");
                                        Log.e("SubScribeMessage","Message arrived:");
                                        Log.d(LOG_TAG, "   Topic: " + topic);
                                        Log.d(LOG_TAG, " Message: " + message);
                                        parseModifiedLightData(message,"true");


                                    } catch (UnsupportedEncodingException e) {
                                        Log.e(LOG_TAG, "Message encoding error.", e);
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Subscription error.", e);
        }
    }
    /**
     * Closes the MQTT connection; errors, such as calling it when no connection was made, are only
     * logged.
     */
    public void functionDisConnect() {
        try {
            mqttManager.disconnect();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Disconnect error.", e);
        }
    }

    /**
     * Builds a request object with the keys control, no, speed and state. For example,
     * LightPublish(3,1,5,"L") gives no 3, state 1, speed 5 while dimming_flag is true, and speed 0
     * while it is false. Callers send its toString().
     */
    public JSONObject LightPublish(int no,int state,int speed,String control) {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("control",control);
            jsonObject.put("no",no);
            if (dimming_flag){
                jsonObject.put("speed",speed);
            }else{
                jsonObject.put("speed",0);
            }


            Log.e("position_request:",""+no);
            jsonObject.put("state",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Parses the array form of a reply: "lights" and "Fan" arrays of {state, speed} objects under
     * ack "fetch_all", or single-device acks "M", "F" and "L".
     */
    public void parseLightData(String message){
        Log.e("Adapter liveData:",""+message);
        JSONArray jsonArray=new JSONArray();
        JSONArray jsonArray1=new JSONArray();
        try {
            JSONObject jsonObject=new JSONObject(message);
            // A missing "ack" or "master" key throws JSONException before any branch runs, and the
            // catch at the end drops the whole message. "master" is read for every ack type, not
            // only "M".
            String acknowledgement=jsonObject.getString("ack");

            master_state=jsonObject.getInt("master");

            if (acknowledgement.equalsIgnoreCase("fetch_all")){
                // Cleared first so repeated reports replace the lights instead of adding to them.
                // Entries built here get no control name and no number.
                switchesArrayList.clear();
                jsonArray=jsonObject.getJSONArray("lights");

                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object=jsonArray.getJSONObject(i);
                    ModelSwitches switches=new ModelSwitches();
                    switches.setSwitch_state(object.getInt("state"));
                    switches.setSwitch_speed(object.getInt("speed"));
                    switchesArrayList.add(switches);
                }

                rv_device_list.setHasFixedSize(true);
                rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                switchStateAdapter=new SwitchStateAdapter(mContext,switchesArrayList);
                // The second setLayoutManager replaces the linear one, so the list shows as a
                // three-column grid; the same pattern recurs in the methods below.
                rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
                rv_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();

                // Every fan writes the single fan indicator and the fan seek bar, so with several
                // fans the last one's state and speed are what stay on screen.
                jsonArray1=jsonObject.getJSONArray("Fan");
                for (int i=0;i<jsonArray1.length();i++){
                    JSONObject object=jsonArray1.getJSONObject(i);
                    ModelFan fans=new ModelFan();
                    fans.setFan_state(object.getInt("state"));
                    int f_state =object.getInt("state");

                    fans.setFan_speed(object.getInt("speed"));
                    int f_speed =object.getInt("speed");

                    // Fans here are numbered from 0 by array index, while setFanStateAndSpeed
                    // numbers them from 1.
                    fans.setF_no(i);
                    fanArrayList.add(fans);

                    seek_fan_control.setProgress(f_speed);
                    if (f_state ==1){
                        fan1_state_off.setVisibility(View.GONE);
                        fan1_state_on.setVisibility(View.VISIBLE);
                    }else{
                        fan1_state_on.setVisibility(View.GONE);
                        fan1_state_off.setVisibility(View.VISIBLE);
                    }
                }
                Log.e("Adapter SIZE:",""+switchesArrayList.size());


            }else if (acknowledgement.equalsIgnoreCase("M")){
                master_state=jsonObject.getInt("master");
                Log.e("inside master:",""+master_state);

            }else if (acknowledgement.equalsIgnoreCase("F")){
                ModelFan fans=new ModelFan();
                fans.setFan_state(jsonObject.getInt("state"));
                int f_state =jsonObject.getInt("state");

                fans.setFan_speed(jsonObject.getInt("speed"));
                int f_speed =jsonObject.getInt("speed");

                fans.setF_no(jsonObject.getInt("no"));

                if (f_state ==1){
                    fan1_state_off.setVisibility(View.GONE);
                    fan1_state_on.setVisibility(View.VISIBLE);
                }else{
                    fan1_state_on.setVisibility(View.GONE);
                    fan1_state_off.setVisibility(View.VISIBLE);
                }

                seek_fan_control.setProgress(f_speed);

            }else if (acknowledgement.equalsIgnoreCase("L")){
                Log.e("inside L","ok");
                ModelSwitches switches=new ModelSwitches();
                switches.setSwitch_state(jsonObject.getInt("state"));
                int l_state=jsonObject.getInt("state");

                switches.setSwitch_speed(jsonObject.getInt("speed"));
                int l_speed=jsonObject.getInt("speed");

                switches.setNo(jsonObject.getInt("no"));
                int l_no=jsonObject.getInt("no");

                int l_received_position=jsonObject.getInt("no");

                // "no" is 1-based. For example, no 2 updates index 1 in both lists; a list with
                // fewer than no entries throws IndexOutOfBoundsException, which the JSONException
                // catch does not handle.
                int position_4Module= l_no-1;

                switchesArrayList2.get(position_4Module).setSwitch_speed(l_speed);
                switchesArrayList2.get(position_4Module).setSwitch_state(l_state);

                Log.e("received_Position:",l_received_position+"state:"+l_state);
                Log.e("position_4Module:",""+position_4Module);
                switchesArrayList.get(position_4Module).setSwitch_speed(l_speed);
                switchesArrayList.get(position_4Module).setSwitch_state(l_state);


                // A new adapter is installed so the grid shows the updated entry.
                switchStateAdapter=new SwitchStateAdapter(mContext,switchesArrayList);
                rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
                rv_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the compact state format. A fetch_all reply carries L_state, L_speed, F_state and
     * F_speed as strings with one digit per device. For example, L_state "1010" with L_speed
     * "7005" gives four lights: light 1 on at speed 7, light 3 on at speed 0, lights 2 and 4 off.
     * A non-digit character throws NumberFormatException, which the JSONException catch does not
     * handle; F_state "NA" means no fans. A speed string shorter than its state string throws
     * StringIndexOutOfBoundsException. save_state "true" stores a fetch_all message as the
     * device's last state.
     */
    public void parseModifiedLightData(String message,String save_state){
        Log.e("Adapter liveData2:",""+message);

        try {
            JSONObject jsonObject=new JSONObject(message);
            String acknowledgement=jsonObject.getString("ack");

            if (acknowledgement.equalsIgnoreCase("fetch_all")){
                // Cleared so the rebuilt lights, fans and master entry replace the previous report
                // instead of adding to it.
                switchesArrayList.clear();

                master_state=jsonObject.getInt("master");

                // As written, master 1 shows tv_master_off and master 0 shows tv_master_on. Values
                // other than 0 or 1 leave both labels as they were.
                if (master_state==1){
                    tv_master_on.setVisibility(View.GONE);
                    tv_master_off.setVisibility(View.VISIBLE);
                }else if (master_state==0){
                    tv_master_on.setVisibility(View.VISIBLE);
                    tv_master_off.setVisibility(View.GONE);
                }

                String lightStateData=jsonObject.getString("L_state");
                String lightSpeedData=jsonObject.getString("L_speed");
                String fanStateData=jsonObject.getString("F_state");
                String fanSpeedData=jsonObject.getString("F_speed");
                // F_speed is emptied too, so setFanStateAndSpeed loops zero times and reads no
                // speed digits.
                if (fanStateData.equalsIgnoreCase("NA")) fanStateData=fanSpeedData="";
                // Saved so setMasterZeroManually can rebuild the same number of lights and fans.
                L_stateLength=lightStateData.length();
                F_stateLength=fanStateData.length();
                Log.e("L_state:",""+lightStateData);
                Log.e("L_speed:",""+lightSpeedData);
                Log.e("F_state:",""+fanStateData);
                Log.e("F_speed:",""+fanSpeedData);

                for (int i = 0; i < lightStateData.length(); i++){
                    ModelSwitches switches=new ModelSwitches();
                    int lState=Integer.parseInt(String.valueOf(lightStateData.charAt(i)));
                    Log.e("lP_",""+lightStateData.charAt(i));
                    int lSpeed=Integer.parseInt(String.valueOf(lightSpeedData.charAt(i)));
                    Log.e("lS_",""+lightSpeedData.charAt(i));
                    switches.setSwitch_state(lState);
                    switches.setSwitch_speed(lSpeed);
                    switches.setControl_name("L");
                    // Lights are numbered from 1 in string order, matching the number a tap sends
                    // as dim_light_no.
                    switches.setNo(i+1);
                    switchesArrayList.add(switches);
                }
                rv_device_list.setHasFixedSize(true);
                rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                switchStateAdapter=new SwitchStateAdapter(mContext,switchesArrayList);
                rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
                rv_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();
                // With master 0, the lights just parsed are replaced by the same number of lights
                // at state 0 and speed 0; for example, L_state "1010" ends as four lights off.
                if (master_state==0) {
                    setMasterZeroManually(L_stateLength,F_stateLength);
                }
                Log.e("Adapter SIZE:",""+switchesArrayList.size());

                    // Fan entries and then the master entry are appended after the adapter is set.
                    // For example, L_state "1010", F_state "1", F_speed "3" and master 1 give six
                    // entries: L1–L4, F1 on at speed 3, then M with state 1.
                    setFanStateAndSpeed(fanStateData,fanSpeedData);

            }else if (acknowledgement.equalsIgnoreCase("M")){
                master_state=jsonObject.getInt("master");
                Log.e("inside master:",""+master_state);

                if (master_state==1){
                    tv_master_on.setVisibility(View.GONE);
                    tv_master_off.setVisibility(View.VISIBLE);
                }else if (master_state==0){
                    tv_master_on.setVisibility(View.VISIBLE);
                    tv_master_off.setVisibility(View.GONE);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the parse block, so the message is stored even when parsing threw
        // JSONException. Only live MQTT messages pass "true"; the replay in getPreviousState
        // passes "false" and is not written back. Only full fetch_all states are kept.
        if (save_state.equalsIgnoreCase("true") && message.contains("\"fetch_all\"")){

            try {
                // Stores the raw message under DeviceID and serverRoomId. getPreviousState later
                // reads the device's state back through getDeviceStateObject(DeviceID).
                String state_insert_status=String.valueOf(loginDataBaseAdapter.syncDeviceStateObject(DeviceID,serverRoomId,"",message,"NA","true"));
                Log.e("State_Res:",""+state_insert_status);
            }catch (Exception e){
                e.getMessage();
            }
        }


    }
    /**
     * Fills switchesArrayList with four lights off at speed 7, one fan off at speed 3 and the
     * master entry. In the three-column grid that is two rows of three. Control names are set so
     * taps reach the right branch before any reply arrives.
     */
    public void setFourModuleData(){
        ModelSwitches switches=new ModelSwitches();
        switches.setSwitch_state(0);
        switches.setSwitch_speed(7);
        switches.setControl_name("L");
        switchesArrayList.add(switches);

        ModelSwitches switches1=new ModelSwitches();
        switches1.setSwitch_state(0);
        switches1.setSwitch_speed(7);
        switches1.setControl_name("L");
        switchesArrayList.add(switches1);

        ModelSwitches switches2=new ModelSwitches();
        switches2.setSwitch_state(0);
        switches2.setSwitch_speed(7);
        switches2.setControl_name("L");
        switchesArrayList.add(switches2);

        ModelSwitches switches3=new ModelSwitches();
        switches3.setSwitch_state(0);
        switches3.setSwitch_speed(7);
        switches3.setControl_name("L");
        switchesArrayList.add(switches3);

        ModelSwitches switches4=new ModelSwitches();
        switches4.setSwitch_state(0);
        switches4.setSwitch_speed(3);
        switches4.setControl_name("F");
        switchesArrayList.add(switches4);

        ModelSwitches switches5=new ModelSwitches();
        switches5.setSwitch_state(0);
        switches5.setSwitch_speed(0);
        switches5.setControl_name("M");
        switchesArrayList.add(switches5);

        // The adapter is built over switchesArrayList itself, so a tap's position indexes the same
        // entries the grid draws.
        rv_device_list.setHasFixedSize(true);
        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        switchStateAdapter=new SwitchStateAdapter(mContext,switchesArrayList);
        rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
        rv_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();

    }
    /**
     * Same shape as setFourModuleData, with lights at speed 1, but kept in switchesArrayList3 and
     * shown through a local adapter variable, so the field switchStateAdapter2 stays unset.
     */
    public void setFourModuleData2(){
        ModelSwitches switches=new ModelSwitches();
        switches.setSwitch_state(0);
        switches.setSwitch_speed(1);
        switches.setControl_name("L");
        switchesArrayList3.add(switches);

        ModelSwitches switches1=new ModelSwitches();
        switches1.setSwitch_state(0);
        switches1.setSwitch_speed(1);
        switches1.setControl_name("L");
        switchesArrayList3.add(switches1);

        ModelSwitches switches2=new ModelSwitches();
        switches2.setSwitch_state(0);
        switches2.setSwitch_speed(1);
        switches2.setControl_name("L");
        switchesArrayList3.add(switches2);

        ModelSwitches switches3=new ModelSwitches();
        switches3.setSwitch_state(0);
        switches3.setSwitch_speed(1);
        switches3.setControl_name("L");
        switchesArrayList3.add(switches3);

        ModelSwitches switches4=new ModelSwitches();
        switches4.setSwitch_state(0);
        switches4.setSwitch_speed(3);
        switches4.setControl_name("F");
        switchesArrayList3.add(switches4);

        ModelSwitches switches5=new ModelSwitches();
        switches5.setSwitch_state(0);
        switches5.setSwitch_speed(0);
        switches5.setControl_name("M");
        switchesArrayList3.add(switches5);

        rv_device_list.setHasFixedSize(true);
        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        SwitchStateAdapter switchStateAdapter2=new SwitchStateAdapter(mContext,switchesArrayList3);
        rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
        rv_device_list.setAdapter(switchStateAdapter2);
        switchStateAdapter2.notifyDataSetChanged();

    }


    /**
     * Stops the connectivity broadcasts and closes the MQTT connection when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        functionDisConnect();
    }

    /**
     * Keeps the default back behaviour, which finishes the activity and so leads to onDestroy.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Light dimming bar: 0–7 in seven sections with snapping, so progress is always a whole level,
     * from 0 to 7.
     */
    public void lightControlSeekBar(){
        seek_light_control.getConfigBuilder()
                .min(0)
                .max(7)
                .progress(1)
                .sectionCount(7)
                .showSectionText()
                .bubbleTextSize(16)
                .showSectionMark()
                .seekBySection()
                .thumbRadiusOnDragging(10)
                .sectionTextInterval(1)
                .sectionTextPosition(BubbleSeekBar.TextPosition.BELOW_SECTION_MARK)
                .build();

        seek_light_control.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Tracks the value while dragging; nothing is sent until the finger lifts.
                dim_light_seed=progress;

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                Log.e("OnRealise_State:","No"+dim_light_no+"state"+progress);

                // One publish per drag: on release, the light in dim_light_no gets state 1 at the
                // chosen level.
                setDimLight(progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.e("OnRealise_StateF:","No"+dim_light_no+"state"+progress);

            }
        });
    }


    /**
     * Fan speed bar: 0–4 in four sections with snapping, so it gives five whole speeds.
     */
    public void fanControlSeekBar(){
        seek_fan_control.getConfigBuilder()
                .min(0)
                .max(4)
                .progress(1)
                .sectionCount(4)
                .showSectionText()
                .bubbleTextSize(18)
                .showSectionMark()
                .seekBySection()
                .thumbRadiusOnDragging(12)
                .sectionTextInterval(1)
                .sectionTextPosition(BubbleSeekBar.TextPosition.BELOW_SECTION_MARK)
                .build();

        seek_fan_control.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.e("OnProgress",""+progress);
                // Kept in a field because the release callback below sends fan_speed, not its own
                // progress argument.
                fan_speed=progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                // Sends state 1 for fan dim_fan_no at the chosen speed, so releasing the bar also
                // switches the fan on, even at speed 0.
                String payload = LightPublish(dim_fan_no,1,fan_speed,"F").toString();
                try {
                    mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Dim Publish error.", e);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }
    /**
     * Arc control that dims every light at once; it is visible only while switch_dim is on.
     */
    public void ArcBarControl(){


        layout_Arc_bar.setOnProtractorViewChangeListener(new ProtractorView.OnProtractorViewChangeListener() {
            // Held in the anonymous listener, so the last value from onProgressChanged is still
            // available in onStopTrackingTouch.
            int acurateValue;
            @Override
            public void onProgressChanged(ProtractorView protractorView, int progress, boolean fromUser) {
                Log.e("Selected_View_Value:",""+progress);
                acurateValue=progress;
                // Integer division into steps of 25: progress 130 gives 5, and any progress below
                // 25 gives 0.
                acurateValue=acurateValue/25;

                Log.e("Selected_ArcValue:",""+acurateValue);

            }

            @Override
            public void onStartTrackingTouch(ProtractorView protractorView) {


            }

            @Override
            public void onStopTrackingTouch(ProtractorView protractorView) {
                Log.e("onStop_value:",""+protractorView.getAngle());
                // Publishes four separate messages, for lights 1 to 4, each at state 1 with the
                // same level, whatever number of lights the device reported.
                for (int i=1;i<=4;i++){
                    setDimLight(i,acurateValue);
                }
            }
        });
    }
    /**
     * Dims the light in dim_light_no, which the last tap or long press set, switching it on at
     * dim_seed.
     */
    public void setDimLight(int dim_seed){


        String payload = LightPublish(dim_light_no,1,dim_seed,"L").toString();
        try {
            mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Dim Publish error.", e);
        }

    }
    /**
     * Same as the one-argument form, but for an explicit 1-based light number, as the arc control
     * needs.
     */
    public void setDimLight(int position,int dim_seed){


        String payload = LightPublish(position,1,dim_seed,"L").toString();
        try {
            mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Dim Publish error.", e);
        }

    }

    public void setHomeDetails(){

        // The room name is looked up by serverRoomId and shown both on the room button and in the
        // header.
        String selectedRoom=loginDataBaseAdapter.getRoomName(serverRoomId);
        layout_selected_room.setText(selectedRoom);
        tv_devicesRoomName.setText(selectedRoom);

        modelHomeDetailsArrayList=loginDataBaseAdapter.getHomeDetailsByID(HomeID);
        if (modelHomeDetailsArrayList.size()>0){
            // Each entry overwrites the text, so with several matches the last home's name is
            // shown.
            for (int i=0;i<modelHomeDetailsArrayList.size();i++){
                tv_homeName_atDevice.setText(modelHomeDetailsArrayList.get(i).getHomeName());
            }
        }

    }

    /**
     * Unless a device was chosen (DEVICE_UID), the last device stored for the room sets DeviceID,
     * the label and both topics. An empty list leaves DeviceID and the topics as they were.
     */
    public void getAllDeviceList(){
        deviceArrayList=loginDataBaseAdapter.getAllDevicesByRoomID(RoomID);
        Log.e("Device List Size:",""+deviceArrayList.size());
        if (deviceArrayList.size()>0 && !getIntent().hasExtra("DEVICE_UID")){
            for (int i=0;i<deviceArrayList.size();i++){
                DeviceID=deviceArrayList.get(i).getDeviceUid();
                Log.e("DeviceId_Stored:",""+DeviceID);
                tv_connectedDevice.setText("Device: "+DeviceID);
            }

            // Runs once after the loop, so the topics follow the last device in the list; for
            // example, UID "D1" gives "D1/HA/E/ack" and "D1/HA/A/req".
            sub_topic=DeviceID+"/HA/E/ack";
            pub_topic=DeviceID+"/HA/A/req";
        }
    }

    /**
     * Rebuilds the lights as L_length "L" entries, numbered from 1, at state 0, speed 0. For
     * example, L_length 4 and F_length 2 give four lights off and two fans at speed 1.
     */
    public void setMasterZeroManually(int L_length,int F_length) {
        Log.e("insideMaster:","Yes_gotIt");
        switchesArrayList.clear();
        // fanArrayList is cleared too, so both lists hold only the reset devices.
        fanArrayList.clear();
        for (int i = 0; i < L_length; i++) {
            ModelSwitches switches = new ModelSwitches();
            switches.setSwitch_state(0);
            switches.setSwitch_speed(0);
            switches.setControl_name("L");
            switches.setNo(i+1);
            switchesArrayList.add(switches);
        }
        rv_device_list.setHasFixedSize(true);
        rv_device_list.setLayoutManager(new LinearLayoutManager(mContext));
        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
        rv_device_list.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this, 3));
        rv_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();
        // For each fan, the fan bar is set to 1 and the off indicator shown; with F_length 0 the
        // fan views stay as they were.
        for (int i=0;i<F_length;i++){
            ModelFan fans=new ModelFan();
            fans.setFan_state(0);
            fans.setFan_speed(1);
            fans.setF_no(i);
            fanArrayList.add(fans);

            seek_fan_control.setProgress(1);
            fan1_state_on.setVisibility(View.GONE);
            fan1_state_off.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a bottom dialog with a grid of switchesArrayList for choosing the lights that dim,
     * plus a provisioning switch and button.
     */
    public void setConfigureDimDialog(){
        configureDimDialog=new Dialog(mContext);
        configureDimDialog.setCancelable(true);
        configureDimDialog.setContentView(R.layout.dialog_configue_dim);
        // The dialog fills the screen width and sits at the bottom.
        configureDimDialog.getWindow().getAttributes().width= WindowManager.LayoutParams.MATCH_PARENT;
        configureDimDialog.getWindow().setGravity(Gravity.BOTTOM);

        RecyclerView rv_config_dim=configureDimDialog.findViewById(R.id.rv_config_dim);
        NeumorphButton btn_config_dim=configureDimDialog.findViewById(R.id.btn_config_dim);
        NeumorphButton btn_config_provision=configureDimDialog.findViewById(R.id.btn_config_provision);
        Switch switch_provision=configureDimDialog.findViewById(R.id.switch_provision);


        rv_config_dim.setHasFixedSize(true);
        rv_config_dim.setLayoutManager(new LinearLayoutManager(mContext));
        // The dialog's grid shares switchesArrayList, so its toggles change the very entries the
        // main grid and its tap handlers read.
        dimConfigAdapter=new DimConfigAdapter(mContext,switchesArrayList,"dim_config");
        rv_config_dim.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
        rv_config_dim.setAdapter(dimConfigAdapter);
        dimConfigAdapter.notifyDataSetChanged();
        rv_config_dim.addOnItemTouchListener(new ViewHomeWiseDevicesActivity.RecyclerTouchListener(mContext, rv_config_dim, new ViewHomeWiseDevicesActivity.RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Log.e("state",""+switchesArrayList.get(position).getSwitch_state());
                // Toggling also turns the character codes into digits: 1 or 49 becomes 0, and 0 or
                // 48 becomes 1. Other values are left alone.
                if (switchesArrayList.get(position).getSwitch_state()==1||switchesArrayList.get(position).getSwitch_state()==49){
                    switchesArrayList.get(position).setSwitch_state(0);
                    Log.e("stateNew",""+switchesArrayList.get(position).getSwitch_state());
                }else if (switchesArrayList.get(position).getSwitch_state()==0||switchesArrayList.get(position).getSwitch_state()==48){
                    switchesArrayList.get(position).setSwitch_state(1);
                    Log.e("stateNew",""+switchesArrayList.get(position).getSwitch_state());
                }

            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));

        btn_config_dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String configValue=new String();

                // Joins the states of the "L" entries in list order; for example, lights at 1, 0,
                // 1, 1 give "1011". Fans and the master entry are skipped.
                for (int i=0;i<switchesArrayList.size();i++){
                    if (String.valueOf(switchesArrayList.get(i).getControl_name()).equalsIgnoreCase("L")) {
                        configValue += (String.valueOf(switchesArrayList.get(i).getSwitch_state()));
                    }
                }

                Log.e("Config_value:",""+configValue);
                publishDimConfig(configValue);
                configureDimDialog.dismiss();
            }
        });

        btn_config_provision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both cases send control "P" with no 0 and speed 0: state 1 when the switch is
                // on, state 0 when it is off. The dialog closes either way.
                if (switch_provision.isChecked()){

                    String payload = LightPublish(0,1,0,"P").toString();
                    try {
                        mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Publish provision error.", e);
                    }
                    Log.e("Provision State: ",""+payload);
                    configureDimDialog.dismiss();
                }else {

                    String payload = LightPublish(0,0,0,"P").toString();
                    try {
                        mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Publish provision error.", e);
                    }
                    configureDimDialog.dismiss();
                }
            }
        });

        configureDimDialog.show();
    }
    /**
     * Sends {"control":"configure","val":config}, for example val "1011", on pub_topic, then
     * stores the same JSON for DeviceID.
     */
    public void publishDimConfig(String config) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("control","configure");
            jsonObject.put("val",config);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        try {
            Log.e("Config_object",""+jsonObject);
            mqttManager.publishString(jsonObject.toString(), pub_topic, AWSIotMqttQos.QOS1);
        } catch (final Exception e) {
            Log.e(LOG_TAG, "Dim config Publish error.", e);
        }

        // The configuration is stored even if publishing failed. getDimConfigState reads it back
        // through getDeviceDimConfigObject(DeviceID).
        loginDataBaseAdapter.insertDeviceConfigObject(DeviceID,"deviceServerId","Switchbox",jsonObject.toString(),"true");

    }


    /**
     * Appends one "F" entry per digit pair, numbered from 1, then a single "M" entry carrying
     * master_state, so the list ends in the order lights, fans, master. A non-digit throws
     * NumberFormatException.
     */
    public void setFanStateAndSpeed(String fan_state,String fan_speed){
        for (int i=0;i<fan_state.length();i++){
            ModelSwitches switches=new ModelSwitches();
            switches.setSwitch_state(Integer.parseInt(String.valueOf( fan_state.charAt(i) )));
            int fSpeed=Integer.parseInt(String.valueOf( fan_speed.charAt(i)));
            switches.setSwitch_speed(fSpeed);
            switches.setNo(i+1);
            switches.setControl_name("F");

            switchesArrayList.add(switches);

            // Each fan sets the shared fan bar, so the last fan's speed is what stays shown.
            seek_fan_control.setProgress(fSpeed);
        }
        ModelSwitches switches=new ModelSwitches();
        switches.setControl_name("M");
        switches.setSwitch_state(master_state);
        switches.setSwitch_speed(0);
        switchesArrayList.add(switches);

    }
    // States may arrive as 0/1 or as the character codes of '0'/'1' (48/49)
    public void publishFanState( int current_state,int current_speed,int f_no) {
        String payload = null;
        Log.e("FanLast_State:",""+current_state);
        // A fan that is off is sent state 1 and one that is on is sent state 0, at its current
        // speed. Any other state value publishes nothing.
        if (current_state==48 || current_state==0) {
            payload=LightPublish(f_no,1,current_speed,"F").toString();
            try {
                mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
            } catch (Exception e) {

                Log.e(LOG_TAG, "fan Publish error.", e);
            }

        }else if (current_state ==49 || current_state==1){
            payload=LightPublish(f_no,0,current_speed,"F").toString();
            try {
                mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
            } catch (Exception e) {

                Log.e(LOG_TAG, "fan Publish error.", e);
            }
        }
    }
    /**
     * The parameter shadows the field of the same name; callers pass the last reported master
     * value. Master off (0 or 48) sends state 1; master on (1 or 49) sends state 0 and hides the
     * light dimming controls.
     */
    public void publishMasterState(int master_state) {
        String payload = null;
        if (master_state==0 || master_state==48) {
            Log.e("master_state0:",""+master_state);
            payload=LightPublish(0,1,0,"M").toString();
            try {
                mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Publish master error.", e);
            }

        }else if (master_state==1 || master_state==49){
            Log.e("master_state1:",""+master_state);
            payload=LightPublish(0,0,0,"M").toString();
            try {
                mqttManager.publishString(payload, pub_topic, AWSIotMqttQos.QOS1);
            } catch (Exception e) {

                Log.e(LOG_TAG, "Publish master error.", e);
            }
            seek_light_control.setVisibility(View.GONE);
            layout_light_control.setVisibility(View.GONE);
        }
    }
    /**
     * Applies the stored dim configuration to the dialog grid. Character i of "val" is read for
     * list index i, which lines up because lights come first; for example, "1011" sets lights 1–4
     * to 1, 0, 1, 1.
     */
    public void getDimConfigState(RecyclerView rv_configDim){
        String configValue = new String();
        String deviceId = new String();
        String fetchedSate=loginDataBaseAdapter.getDeviceDimConfigObject(DeviceID);
        // "NOT EXIST" is the lookup's answer when nothing is stored, and then the grid is left as
        // it is.
        if (fetchedSate.equalsIgnoreCase("NOT EXIST")) {
            Log.e("previousConfig", "Dimming Configuration Not Found");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(fetchedSate);
                configValue = jsonObject.getString("val");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i=0;i<switchesArrayList.size();i++) {
                if (String.valueOf(switchesArrayList.get(i).getControl_name()).equalsIgnoreCase("L")) {
                    int state_switch = Integer.parseInt(String.valueOf(configValue.charAt(i)));
                    switchesArrayList.get(i).setSwitch_state(state_switch);
                }
            }
            // Installs a new adapter built with the two-argument constructor, replacing the one
            // setConfigureDimDialog created.
            dimConfigAdapter=new DimConfigAdapter(mContext,switchesArrayList);
            rv_configDim.setLayoutManager(new GridLayoutManager(ViewHomeWiseDevicesActivity.this,3));
            rv_configDim.setAdapter(dimConfigAdapter);
            dimConfigAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Replays the stored full report with "false", so it updates the grid without being written
     * back to the database.
     */
    public void getPreviousState(){
        String fetched_State=loginDataBaseAdapter.getDeviceStateObject(DeviceID);
        Log.e("DeviceLastState",""+fetched_State);
        // With nothing stored, the default grid from onCreate stays until the first live report.
        if (fetched_State.equalsIgnoreCase("NOT EXIST")){

        }else {
            parseModifiedLightData(fetched_State,"false");
        }
    }

    /**
     * true shows "We are back !!!" and hides both banner views after 3000 ms; false shows "Could
     * not Connect to internet" and leaves the banner up until a later true call.
     */
    public void dialog(boolean value){

        if(value){

            layout_wifi_connection = findViewById(R.id.layout_wifi_connection);
            tv_wifi_connection = findViewById(R.id.tv_wifi_connection);

            layout_wifi_connection.setVisibility(View.VISIBLE);
            tv_wifi_connection.setText("We are back !!!");
            // new Handler() uses the calling thread's looper, so the hide step runs on that same
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    //This will be called after 3 seconds.
                    layout_wifi_connection.setVisibility(View.GONE);
                    tv_wifi_connection.setVisibility(View.GONE);
                }
            }, 3000);

        }else {

            layout_wifi_connection.setVisibility(View.VISIBLE);
            tv_wifi_connection.setVisibility(View.VISIBLE);
            tv_wifi_connection.setText("Could not Connect to internet");

        }}

    /**
     * CONNECTIVITY_ACTION has to be registered at runtime here; registering in the manifest does
     * not deliver it on Android 7.0 and later.
     */
    private void registerNetworkBroadcastForNougat() {
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void unregisterNetworkChanges() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that case is caught here.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns raw touches on a RecyclerView into tap and long-press callbacks that carry the touched
     * child and its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;

        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            // The detector decides what counts as a tap or a long press; onInterceptTouchEvent
            // feeds it every touch event.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent return true for the
                    // up event of a single tap, which onInterceptTouchEvent uses as its click
                    // signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press is mapped to a child using the press's coordinates; a press
                    // between items, where no child is found, is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The child is looked up first, so a tap on empty space gives no click even if the
            // detector reports a tap.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false means the listener never takes over the gesture, so scrolling and
            // the item views still get every event, and onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {


        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * Callbacks that the activity and the dim dialog implement; position is the adapter
         * position of the touched item.
         */
        public interface ClickListener {

            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }

    }

}
