/*
 * Exercises MQTT light switching with Robolectric against a real broker at Api.ipAddress. Before
 * each test, a Robolectric-built MqttService is bound so the app's MqttAndroidClient can connect,
 * and a plain Paho client joins the broker as a second party. That client's subscriptions store
 * the last message per topic in a shared map, which the tests poll with AppRun.until. The first
 * test drives the room switch grid through touches and its save button. The others call the MQTT
 * helper's connect methods directly and check the board's answer and the broker's retained copy.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.AppRun;
import com.fentarex.R;
import com.fentarex.api.Api;
import com.fentarex.mqttHelper.SkromanMqttHelper;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Switching over MQTT: the room switch grid and the MQTT helper, against the broker and the board stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MqttSwitchingTest {

    /**
     * The Robolectric application: it receives the service binding and serves as the Context for
     * the screen and helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Another client on the broker, as a second phone would be; last message per topic. */
    private MqttClient other;
    /**
     * Concurrent because Paho delivers on its own thread while the test thread reads inside until
     * loops; a newer message on a topic replaces the older one.
     */
    private final Map<String, MqttMessage> seen = new ConcurrentHashMap<>();

    @Before
    public void hostBindsMqttService() throws Exception {
        // MqttAndroidClient works by binding to MqttService, and Robolectric starts no real
        // services. The shadow application is therefore told which binder to return for that
        // component; without it no app client ever connects.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        // A random client id keeps this client from clashing with the app's, and in-memory
        // persistence needs no file store for QoS 1 state.
        other = new MqttClient(Api.ipAddress, MqttClient.generateClientId(), new MemoryPersistence());
        other.connect();
    }

    @After
    public void disconnect() throws Exception {
        // Disconnecting after each test means every @Before connects a fresh client, and its
        // subscriptions end with it.
        other.disconnect();
    }

    @Test
    public void roomGridSwitchesTheBoardAndSavesItsSetUp() throws Exception {
        // setup() runs create, start and resume, where the screen opens its connection. The grid
        // is read only after the "Connected" toast.
        ActivityController<EditRoomWiseDeviceActivity> screen = Robolectric.buildActivity(EditRoomWiseDeviceActivity.class, new Intent(app, EditRoomWiseDeviceActivity.class)).setup();
        EditRoomWiseDeviceActivity room = screen.get();
        AppRun.untilToast("Connected");
        RecyclerView grid = room.findViewById(R.id.rv_edit_device_list);
        assertEquals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|L 5 OFF|L 6 OFF|", AppRun.tiles(grid));

        // Index 2 is the third tile. The wait accepts either state on tiles 1, 2 and 4 but needs
        // exactly four tiles with the third ON.
        AppRun.touch(grid, 2, false);
        AppRun.until(() -> AppRun.tiles(grid).matches("(L \\d (ON|OFF)\\|){2}L 3 ON\\|L 4 (ON|OFF)\\|"));

        // After save, the wait needs four tiles with exactly the first two ON.
        AppRun.tap(room, R.id.btn_Device_save);
        AppRun.until(() -> AppRun.tiles(grid).equals("L 1 ON|L 2 ON|L 3 OFF|L 4 OFF|"));
        AppRun.touch(grid, 0, false);
        AppRun.until(() -> AppRun.tiles(grid).equals("L 1 OFF|L 2 ON|L 3 OFF|L 4 OFF|"));

        // any other answer leaves the grid as it is, and a tile still switches
        other.subscribe("HA/UID/E/ack", 1, (topic, message) -> seen.put(topic, message));
        // A non-retained ack of another kind, published where the screen listens.
        other.publish("HA/UID/E/ack", "{\"ack\":\"M\",\"master\":0}".getBytes(), 1, false);
        // The wait needs both the message's return to the second client, which shows the broker
        // delivered it, and a full second elapsed. This gives the screen time to react before the
        // unchanged-grid assertion.
        long settled = System.currentTimeMillis() + 1000;
        AppRun.until(() -> seen.containsKey("HA/UID/E/ack") && System.currentTimeMillis() > settled);
        assertEquals("L 1 OFF|L 2 ON|L 3 OFF|L 4 OFF|", AppRun.tiles(grid));
        AppRun.touch(grid, 1, false);
        AppRun.until(() -> AppRun.tiles(grid).equals("L 1 OFF|L 2 OFF|L 3 OFF|L 4 OFF|"));

        // leaving the screen ends its connection
        screen.pause().stop().destroy();
        // Polled because the disconnect completes asynchronously after destroy().
        AppRun.until(() -> !room.client.isConnected());
    }

    @Test
    public void helperPublishesRetainedAtQos1AndTheBoardAnswers() throws Exception {
        // The nanoTime suffix gives every run its own topic tree, so retained messages from
        // earlier runs on the same broker cannot satisfy these waits.
        String board = "SKSL_" + System.nanoTime();
        // Subscribing before the helper connects records the board's answer whenever it comes.
        other.subscribe(board + "/HA/E/ack", 1, (topic, message) -> seen.put(topic, message));

        SkromanMqttHelper helper = new SkromanMqttHelper(app);
        String command = "{\"control\":\"L\",\"no\":2,\"speed\":5,\"state\":1}";
        helper.connect2(command, board + "/HA/A/req", app);
        helper.setCallback();
        AppRun.until(() -> seen.containsKey(board + "/HA/E/ack"));
        // The ack payload is JSON, read from the last message on the ack topic.
        JSONObject state = new JSONObject(new String(seen.get(board + "/HA/E/ack").getPayload()));
        assertEquals("fetch_all", state.getString("ack"));
        assertEquals("0100", state.getString("L_state"));
        assertEquals("0500", state.getString("L_speed"));

        // retained at QoS 1: a client subscribing later still gets the command
        other.subscribe(board + "/HA/A/req", 1, (topic, message) -> seen.put(topic, message));
        AppRun.until(() -> seen.containsKey(board + "/HA/A/req"));
        MqttMessage kept = seen.get(board + "/HA/A/req");
        assertTrue(kept.isRetained());
        assertEquals(1, kept.getQos());
        assertEquals(command, new String(kept.getPayload()));
    }

    @Test
    public void helperUsesTheGivenServerAndTopicAndKeepsWhatArrives() throws Exception {
        // A fresh board id again, so nothing retained from the previous test answers here.
        String board = "SKSL_" + System.nanoTime();
        other.subscribe(board + "/HA/E/ack", 1, (topic, message) -> seen.put(topic, message));

        // connect3 publishes to the topic given: the board answers
        SkromanMqttHelper helper = new SkromanMqttHelper(app);
        helper.connect3("{\"control\":\"L\",\"no\":1,\"speed\":5,\"state\":1}".getBytes(), board + "/HA/A/req", app);
        AppRun.until(() -> seen.containsKey(board + "/HA/E/ack"));
        assertEquals("1000", new JSONObject(new String(seen.get(board + "/HA/E/ack").getPayload())).getString("L_state"));

        // a message on the helper's subscribed topic is its subscribed value
        other.publish("SK-Blaze/command/L1", "1:L:1".getBytes(), 1, false);
        // Polled because the helper's value is set from the client's callback thread when the
        // message arrives.
        AppRun.until(() -> "1:L:1".equals(helper.getSubsribeValue()));

        // connect goes to the server given, whatever address the client was made with
        SkromanMqttHelper given = new SkromanMqttHelper(app);
        // The client is built with an address where the test expects no broker. The connection
        // succeeding afterwards shows that connect's server argument decides where it goes.
        given.mqttAndroidClient = new MqttAndroidClient(app, "tcp://127.0.0.1:1", MqttClient.generateClientId());
        given.connect(Api.ipAddress, app);
        AppRun.until(() -> given.mqttAndroidClient.isConnected());
    }

    /** Each tile's texts, as "L 3 ON|". */
}
