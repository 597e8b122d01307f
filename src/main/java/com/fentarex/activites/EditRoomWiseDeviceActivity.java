/*
 * Shows a device's switches in a three-column grid and drives them over MQTT. onCreate fills the
 * grid with placeholder entries and connects a Paho client; once connected, it subscribes to the
 * ack topic. Every arriving message goes to parseLightData2, which replaces the grid contents when
 * the ack is fetch_all. Tapping a cell sends a single-switch command carrying the opposite of that
 * cell's stored state, and the save button publishes a four-light payload to the fetch topic.
 * switchesArrayList is shared by the parsers, the adapter and the tap handler, so a cell's list
 * index is the switch number sent out.
 */
package com.fentarex.activites;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fentarex.R;
import com.fentarex.adapter.DeviceNameAdapter;
import com.fentarex.adapter.RoomIconAdapter;
import com.fentarex.adapter.SwitchStateAdapter;
import com.fentarex.api.Api;
import com.fentarex.models.ModelDeviceDetails;
import com.fentarex.models.ModelRooms;
import com.fentarex.models.ModelSwitches;
import com.fentarex.mqttHelper.SkromanMqttHelper;
import com.fentarex.volley.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import soup.neumorphism.NeumorphButton;
import soup.neumorphism.NeumorphCardView;

/**
 * Activity that owns the MQTT client for its lifetime: the client is created in onCreate and is
 * disconnected and unregistered in onDestroy.
 */
public class EditRoomWiseDeviceActivity extends AppCompatActivity {
    RecyclerView rv_edit_device_list;
    SwitchStateAdapter switchStateAdapter;
    DeviceNameAdapter deviceNameAdapter;
    ArrayList<ModelDeviceDetails> deviceDetailsArrayList;
    Dialog EditSwitches_Dialog = null;
    RoomIconAdapter roomIconAdapter;

    /**
     * Backing list of switchStateAdapter and the source the tap handler reads states from. Each
     * parser clears it before refilling it, so at any moment it holds only the latest decoded set.
     */
    ArrayList<ModelSwitches> switchesArrayList = new ArrayList<>();

    ArrayList<ModelRooms> modelRoomsArrayList = new ArrayList<>();

    NeumorphButton btn_Device_save;
    NeumorphCardView layout_edit_device_back;
    JSONObject device_state;

    Context mContext;

    MqttAndroidClient client;
    SkromanMqttHelper mqttHelper;
    /**
     * Topic subscribed after a successful connect; its messages reach parseLightData2 through the
     * client callback.
     */
    String sub_topic = "HA/UID/E/ack";
    /**
     * Topic for single-switch commands built by oneLightPublish2 when a grid cell is tapped.
     */
    String pub_topic = "HA/UID/A/req";
    /**
     * Topic the save button publishes the full createLightJsonFormat2 payload to.
     */
    String topic = "HA/UID/fetch";

    String topic_light = "HA/UID/A/req";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room_wise_device);
        rv_edit_device_list = findViewById(R.id.rv_edit_device_list);
        btn_Device_save = findViewById(R.id.btn_Device_save);
        layout_edit_device_back = findViewById(R.id.layout_edit_device_back);

        // Seeds the grid before any device data arrives, so the tap handler has entries to index
        // into until a fetch_all ack replaces them.
        setFourModuleData();
        mContext = this;
        mqttHelper = new SkromanMqttHelper(EditRoomWiseDeviceActivity.this);

        String clientId = MqttClient.generateClientId();
        // The broker URI comes from Api.ipAddress, and each launch uses a freshly generated client
        // id.
        client = new MqttAndroidClient(this.getApplicationContext(), Api.ipAddress, clientId);
        try {
            // connect() is asynchronous. The listener below runs later, so subscribing must wait
            // for onSuccess rather than follow this line directly.
            IMqttToken token = client.connect();
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // We are connected
                    Toast.makeText(EditRoomWiseDeviceActivity.this, "Connected", Toast.LENGTH_LONG).show();
                    // QoS 0 subscription to the ack topic; without it the messageArrived callback
                    // below receives nothing from the device.
                    setSubscription(sub_topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Toast.makeText(EditRoomWiseDeviceActivity.this, "Not Connected", Toast.LENGTH_LONG).show();
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }


        client.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                Log.e("MqttConnect:", "" + serverURI);

            }

            @Override
            public void connectionLost(Throwable throwable) {
                Log.e("MqttConnectL:", "" + throwable);
            }

            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                Log.e("MessageArrived_SS:", "" + mqttMessage);
                String msg = String.valueOf(mqttMessage.getPayload());
                // MqttMessage.toString() yields the payload decoded as a string, which is the JSON
                // text the parser expects.
                parseLightData2(mqttMessage.toString());
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                Log.e("MqttConnectDelivery:", "" + iMqttDeliveryToken);
            }
        });


        rv_edit_device_list.addOnItemTouchListener(new RecyclerTouchListener(this, rv_edit_device_list, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Log.e("Selected_Switches:", "" + position);
                // Toggle rule: a stored state of 0 sends 1, and any other value sends 0. For
                // example, a tap on position 2 whose state is 0 publishes
                // {"status":{"state":1,"speed":7,"control":"L","no":2}}. The grid itself changes
                // only when an ack rebuilds the list.
                if (switchesArrayList.get(position).getSwitch_state() == 0) {
                    JSONObject oneLightPub = EditRoomWiseDeviceActivity.this.oneLightPublish2(position, 1);
                    String message = oneLightPub.toString();
                    // Commands go through the helper's own connection, not through the client
                    // field, and setCallback is called after each send.
                    mqttHelper.connect2(message, pub_topic,mContext);
                    mqttHelper.setCallback();
                } else {
                    JSONObject oneLightPub = EditRoomWiseDeviceActivity.this.oneLightPublish2(position, 0);
                    String message = oneLightPub.toString();
                    mqttHelper.connect2(message, pub_topic,mContext);
                    mqttHelper.setCallback();
                }
            }

            @Override
            public void onLongClick(View view, RecyclerView recyclerView, int position) {

            }
        }));
        // The save button sends the createLightJsonFormat2 payload to the fetch topic.
        btn_Device_save.setOnClickListener(v -> {
            setPublishData();
        });
        layout_edit_device_back.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void setSubscription(String sub_topic) {
        try {
            client.subscribe(sub_topic, 0);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void setSubscriptionSingle(String sub_topic) {
        try {
            client.subscribe(sub_topic, 0);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload values are fixed inside createLightJsonFormat2, so every press publishes the
     * same four-light message.
     */
    public void setPublishData() {
        JSONObject light_lights = createLightJsonFormat2();
        String message = light_lights.toString();
        mqttHelper.connect2(message, topic,mContext);
        mqttHelper.setCallback();
    }

    //Dialog to edit a switch
    public void EditSwitches_Dialog(String deviceName) {
        // The dialog is not cancelable, so back presses and outside taps do not close it; only the
        // close card's listener dismisses it.
        EditSwitches_Dialog = new Dialog(mContext);
        EditSwitches_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        EditSwitches_Dialog.setCancelable(false);
        EditSwitches_Dialog.setContentView(R.layout.dialog_edit_switches);
        // Full-width dialog anchored to the bottom of the screen.
        EditSwitches_Dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        EditSwitches_Dialog.getWindow().setGravity(Gravity.BOTTOM);
        EditText et_switchName;
        RecyclerView rv_switches_icon;
        String switch_icon[] = {};
        NeumorphButton btn_EditSwitch_save;
        Button btn_skip;
        NeumorphCardView edit_switch_close;

        et_switchName = EditSwitches_Dialog.findViewById(R.id.et_switchName);

        rv_switches_icon = EditSwitches_Dialog.findViewById(R.id.rv_switches_icons);
        switch_icon = new String[]{"NA"};
        btn_skip = EditSwitches_Dialog.findViewById(R.id.btn_skip);
        btn_EditSwitch_save = EditSwitches_Dialog.findViewById(R.id.btn_EditSwitch_save);
        edit_switch_close = EditSwitches_Dialog.findViewById(R.id.edit_switch_close);
        rv_switches_icon.setLayoutManager(new LinearLayoutManager(mContext));
        roomIconAdapter = new RoomIconAdapter(EditRoomWiseDeviceActivity.this, modelRoomsArrayList);
        // This grid layout manager replaces the linear one set just above, so the icons show three
        // per row.
        rv_switches_icon.setLayoutManager(new GridLayoutManager(EditRoomWiseDeviceActivity.this, 3));
        rv_switches_icon.setAdapter(roomIconAdapter);
        roomIconAdapter.notifyDataSetChanged();


        edit_switch_close.setOnClickListener(v -> {
            EditSwitches_Dialog.dismiss();
        });
        EditSwitches_Dialog.show();
    }


    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        // PNG is lossless, so Android ignores the quality value 80 and the bytes hold the full
        // bitmap.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Turns raw touches on a RecyclerView into item click and long-click callbacks, with positions
     * found by hit-testing the child view under the touch point.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here is what makes gestureDetector.onTouchEvent report a
                    // completed single tap, which triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // On long press, the view under the touch is looked up again; touches that
                    // land between items yield null and are ignored.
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
            // Every touch event is fed to the detector, but onClick fires only on the event where
            // the detector recognises a single tap and a child lies under it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so child views and scrolling still receive
            // the touch stream.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public interface ClickListener {
            void onClick(View view, int position);

            void onLongClick(View view, RecyclerView recyclerView, int position);
        }

    }

    /**
     * Builds the older nested shape: Status.switches is a four-element array whose entries each
     * wrap one light under the keys L1 to L4, with F1 and M beside it. This is the shape
     * parseLightData reads.
     */
    public JSONObject createLightJsonFormat() {
        JSONObject lightObj = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject light_state = new JSONObject();
        JSONObject fanObj1 = new JSONObject();
        JSONObject light_one = new JSONObject();
        JSONObject light_two = new JSONObject();
        JSONObject light_three = new JSONObject();
        JSONObject light_four = new JSONObject();
        JSONArray switch_one = new JSONArray();

        try {
            // Header values are fixed literals, and all states and speeds are stored as strings.
            lightObj.put("unique_id", "SKTXYZ1234");
            lightObj.put("ModelNo", "044010");
            lightObj.put("LightCount", "4");
            lightObj.put("DeviceType", "SwitchBox");

                /*Light State Object*/
            light_one = new JSONObject();
            light_one.put("state", "1");
            light_one.put("speed", "6");

            light_two = new JSONObject();
            light_two.put("state", "1");
            light_two.put("speed", "8");

            light_three = new JSONObject();
            light_three.put("state", "0");
            light_three.put("speed", "0");

            light_four = new JSONObject();
            light_four.put("state", "0");
            light_four.put("speed", "1");


            fanObj1.put("state", "0");
            fanObj1.put("speed", "1");
            JSONObject tempJson = new JSONObject();
            tempJson.put("L1", light_one);
            // Each light is wrapped in a single-key object at an explicit index, so the index and
            // the key number always differ by one (index 0 holds L1).
            switch_one.put(0, tempJson);

            JSONObject tempJson1 = new JSONObject();
            tempJson1.put("L2", light_two);
            switch_one.put(1, tempJson1);


            JSONObject tempJson2 = new JSONObject();
            tempJson2.put("L3", light_three);
            switch_one.put(2, tempJson2);

            JSONObject tempJson3 = new JSONObject();
            tempJson3.put("L4", light_four);
            switch_one.put(3, tempJson3);

            status.put("switches", switch_one);
            status.put("F1", fanObj1);
            status.put("M", "0");
            lightObj.put("Status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lightObj;
    }

    /**
     * Builds the flat shape: a top-level "lights" array of four state/speed objects, the same
     * array layout that parseLightData2 reads from a fetch_all ack.
     */
    public JSONObject createLightJsonFormat2() {
        JSONObject lightObj = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject light_state = new JSONObject();

        JSONObject light_one = new JSONObject();
        JSONObject light_two = new JSONObject();
        JSONObject light_three = new JSONObject();
        JSONObject light_four = new JSONObject();
        JSONArray switch_one = new JSONArray();
        JSONObject fanObj1 = new JSONObject();

        try {
            lightObj.put("unique_id", "SKTXYZ1234");
            lightObj.put("ModelNo", "044010");
            lightObj.put("master", "0");
            lightObj.put("DeviceType", "SwitchBox");
            light_one = new JSONObject();
            light_one.put("state", "1");
            light_one.put("speed", "6");

            light_two = new JSONObject();
            light_two.put("state", "1");
            light_two.put("speed", "8");

            light_three = new JSONObject();
            light_three.put("state", "0");
            light_three.put("speed", "0");

            light_four = new JSONObject();
            light_four.put("state", "0");
            light_four.put("speed", "1");


            fanObj1.put("state", "0");
            fanObj1.put("speed", "1");

            // Lights are placed by explicit index 0 to 3, and that index is the light's position
            // in the array the parser reads back.
            switch_one.put(0, light_one);

            switch_one.put(1, light_two);

            switch_one.put(2, light_three);

            switch_one.put(3, light_four);

            lightObj.put("lights", switch_one);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lightObj;
    }

    /**
     * Puts the state argument as a number while speed stays the string "6", so the JSON mixes both
     * types.
     */
    public JSONObject oneLightPublish(int state) {
        JSONObject lightObj = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject light_one = new JSONObject();
        JSONArray switch_one = new JSONArray();
        try {
            lightObj.put("unique_id", "SKTXYZ1234");
            lightObj.put("ModelNo", "044010");
            lightObj.put("LightCount", "4");
            lightObj.put("DeviceType", "SwitchBox");

                /*Light State Object*/
            light_one = new JSONObject();
            light_one.put("state", state);
            light_one.put("speed", "6");

            JSONObject tempJson = new JSONObject();
            tempJson.put("L1", light_one);
            switch_one.put(0, tempJson);

            lightObj.put("Status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lightObj;
    }

    /**
     * Single-switch command: every value is a number except control "L". The switch number is the
     * grid position passed in, and speed is always 7.
     */
    public JSONObject oneLightPublish2(int switchNo, int state) {
        JSONObject lightObj = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject light_one = new JSONObject();
        JSONArray switch_one = new JSONArray();
        JSONObject fanObj1 = new JSONObject();
        try {
            status = new JSONObject();
            status.put("state", state);
            status.put("speed", 7);
            status.put("control", "L");
            status.put("no", switchNo);

            lightObj.put("status", status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lightObj;
    }

    /**
     * Reads the nested Status.switches shape from createLightJsonFormat. It needs four entries
     * keyed L1 to L4; otherwise a JSONException is caught and logged, and the list, already
     * cleared, keeps only the entries added before the failure.
     */
    public void parseLightData(String liveData) {
        Log.e("Adapter liveData:", "" + liveData);
        switchesArrayList.clear();
        JSONArray switches = new JSONArray();
        try {
            JSONObject jsonObj = new JSONObject(liveData);
            JSONObject status = jsonObj.getJSONObject("Status");
            switches = status.getJSONArray("switches");

            // Indexes are fixed at 0 to 3, so any switches beyond the fourth are ignored.
            JSONObject switch_1 = switches.getJSONObject(0);
            JSONObject L1 = switch_1.getJSONObject("L1");
            ModelSwitches switchState = new ModelSwitches();
            switchState.setSwitch_state(L1.getInt("state"));
            switchState.setSwitch_speed(L1.getInt("speed"));
            switchesArrayList.add(switchState);


            JSONObject switch_1_1 = switches.getJSONObject(1);
            JSONObject L2 = switch_1_1.getJSONObject("L2");
            ModelSwitches switchState2 = new ModelSwitches();
            switchState2.setSwitch_state(L2.getInt("state"));
            switchState2.setSwitch_speed(L2.getInt("speed"));
            switchesArrayList.add(switchState2);

            JSONObject switch_1_2 = switches.getJSONObject(2);
            JSONObject L3 = switch_1_2.getJSONObject("L3");
            ModelSwitches switchState3 = new ModelSwitches();
            switchState3.setSwitch_state(L3.getInt("state"));
            switchState3.setSwitch_speed(L3.getInt("speed"));
            switchesArrayList.add(switchState3);

            JSONObject switch_1_3 = switches.getJSONObject(3);
            JSONObject L4 = switch_1_3.getJSONObject("L4");
            ModelSwitches switchState4 = new ModelSwitches();
            switchState4.setSwitch_state(L4.getInt("state"));
            switchState4.setSwitch_speed(L4.getInt("speed"));
            switchesArrayList.add(switchState4);


            rv_edit_device_list.setHasFixedSize(true);
            // The grid manager set two lines later replaces this one, so the switches show three
            // per row.
            rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
            // A new adapter is created over the same list on every successful parse and replaces
            // the old one on the view.
            switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
            rv_edit_device_list.setLayoutManager(new GridLayoutManager(EditRoomWiseDeviceActivity.this, 3));
            rv_edit_device_list.setAdapter(switchStateAdapter);
            switchStateAdapter.notifyDataSetChanged();


            Log.e("Adapter SIZE:", "" + switchesArrayList.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles every message on the subscribed topic. Only ack "fetch_all" clears and rebuilds the
     * grid, and it needs at least four entries in "lights". Fewer entries, or a missing "ack",
     * throws JSONException, which is caught and logged. The list is cleared first, so a fetch_all
     * that fails to parse leaves it empty.
     */
    public void parseLightData2(String liveData) {
        Log.e("Adapter liveData:", "" + liveData);
        JSONArray switches = new JSONArray();
        JSONArray switch_array = new JSONArray();

        try {
            JSONObject jsonObj = new JSONObject(liveData);
            String ack = jsonObj.getString("ack");
            if (ack.equalsIgnoreCase("fetch_all")) {
                switchesArrayList.clear();
                // Notifies right after clearing so the adapter does not keep pointing at rows that
                // no longer exist while the list is refilled.
                switchStateAdapter.notifyDataSetChanged();
                switch_array = jsonObj.getJSONArray("lights");
                // Each entry is read as a plain state/speed object, unlike the keyed wrappers in
                // parseLightData. getInt also accepts numeric strings such as "1".
                JSONObject switch_1 = switch_array.getJSONObject(0);
                ModelSwitches switchState = new ModelSwitches();
                switchState.setSwitch_state(switch_1.getInt("state"));
                switchState.setSwitch_speed(switch_1.getInt("speed"));
                switchesArrayList.add(switchState);

                JSONObject switch_1_1 = switch_array.getJSONObject(1);
                ModelSwitches switchState2 = new ModelSwitches();
                switchState2.setSwitch_state(switch_1_1.getInt("state"));
                switchState2.setSwitch_speed(switch_1_1.getInt("speed"));
                switchesArrayList.add(switchState2);

                JSONObject switch_1_2 = switch_array.getJSONObject(2);
                ModelSwitches switchState3 = new ModelSwitches();
                switchState3.setSwitch_state(switch_1_2.getInt("state"));
                switchState3.setSwitch_speed(switch_1_2.getInt("speed"));
                switchesArrayList.add(switchState3);

                JSONObject switch_1_3 = switch_array.getJSONObject(3);
                ModelSwitches switchState4 = new ModelSwitches();
                switchState4.setSwitch_state(switch_1_3.getInt("state"));
                switchState4.setSwitch_speed(switch_1_3.getInt("speed"));
                switchesArrayList.add(switchState4);


                rv_edit_device_list.setHasFixedSize(true);
                rv_edit_device_list.setLayoutManager(new LinearLayoutManager(mContext));
                // A fresh adapter is built over the refilled list, so the view always shows this
                // ack's four entries.
                switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
                rv_edit_device_list.setLayoutManager(new GridLayoutManager(EditRoomWiseDeviceActivity.this, 3));
                rv_edit_device_list.setAdapter(switchStateAdapter);
                switchStateAdapter.notifyDataSetChanged();


                Log.e("Adapter SIZE:", "" + switchesArrayList.size());
            } else if (ack.equalsIgnoreCase("M")) {

            } else if (ack.equalsIgnoreCase("F")) {
                // An "F" ack without a "Fan" array throws and ends in the catch below; nothing
                // else happens on this branch.
                switch_array = jsonObj.getJSONArray("Fan");
            } else if (ack.equalsIgnoreCase("L")) {

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the lowercase "status" object, the same shape oneLightPublish2 sends. After clearing,
     * the list holds exactly one entry, and no adapter is notified here.
     */
    public void parseSingleLightData(String liveData) {
        Log.e("Adapter liveData:", "" + liveData);
        switchesArrayList.clear();
        JSONArray switches = new JSONArray();
        try {
            JSONObject all_status = new JSONObject(liveData);
            JSONObject status = all_status.getJSONObject("status");
            ModelSwitches switchState = new ModelSwitches();
            switchState.setSwitch_state(status.getInt("state"));
            switchState.setSwitch_speed(status.getInt("speed"));
            switchState.setControl(status.getString("control"));
            // "no" carries the switch number; setNo stores it on the model.
            switchState.setNo(status.getInt("no"));
            switchesArrayList.add(switchState);
            // The branch value comes from "control" inside status, not from a top-level ack.
            String ack = status.getString("control");
            if (ack.equalsIgnoreCase("fetch_all")) {

            } else if (ack.equalsIgnoreCase("L")) {

            } else if (ack.equalsIgnoreCase("M")) {

            } else if (ack.equalsIgnoreCase("Fan")) {

            }

            Log.e("data parse:", "" + status.toString());

            Log.e("Adapter SIZE:", "" + switchesArrayList.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //calling the updateDevice Api.
    private void updateDevice(final Bitmap bitmap, final String deviceUid, final String favouriteState) {

        // Multipart POST to Api.updateDevice. The success listener expects a JSON body with a
        // "message" field and shows it as a toast; a body that is not JSON is only logged.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Api.updateDevice,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        try {
                            JSONObject updateDeviceObject = new JSONObject(new String(response.data));
                            Toast.makeText(EditRoomWiseDeviceActivity.this.getApplicationContext(), updateDeviceObject.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast shows the VolleyError message, which may be null for some
                // failures.
                Toast.makeText(EditRoomWiseDeviceActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("GotError", "" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Plain form fields sent beside the file part; both values come straight from the
                // caller.
                params.put("Favourite_state", favouriteState);
                params.put("Device_ID", deviceUid);
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // A timestamp in the file name, for example home_1700000000000.png, gives each
                // upload a different name.
                long imagenames = System.currentTimeMillis();
                // The bitmap is encoded as PNG for the device_icon part only when Volley asks for
                // the body, not when the request is built.
                params.put("device_icon", new DataPart("home_" + imagenames + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        // Each call builds a new request queue for this single request.
        Volley.newRequestQueue(EditRoomWiseDeviceActivity.this).add(volleyMultipartRequest);

    }

    public void setFourModuleData() {
        // The bound i <= 5 gives six entries, speeds 0 to 5 with state 0, which fill two rows in
        // the three-column grid.
        for (int i = 0; i <= 5; i++) {
            ModelSwitches switchesModel = new ModelSwitches();
            switchesModel.setSwitch_state(0);
            switchesModel.setSwitch_speed(i);
            switchesArrayList.add(switchesModel);
        }
        // Creates the first adapter over the shared list; the later parsers replace it with new
        // instances.
        switchStateAdapter = new SwitchStateAdapter(mContext, switchesArrayList);
        rv_edit_device_list.setLayoutManager(new GridLayoutManager(EditRoomWiseDeviceActivity.this, 3));
        rv_edit_device_list.setAdapter(switchStateAdapter);
        switchStateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disconnect first, then unregisterResources releases what the Android service
            // registered for this client. An exception during disconnect is logged and does not
            // stop the release.
            client.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client.unregisterResources();
    }
}
