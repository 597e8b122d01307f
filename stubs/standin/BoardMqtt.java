/*
 * Stands in for the switch boards' MQTT side. The boards cannot be had, so this program keeps, per
 * board unique id, what a board holds (lights with state and dimming speed, fans with state and
 * speed, master, dimming set-up, model, type, locks), takes the commands the app publishes on the
 * broker and answers with the board's state, computed from what it keeps. A board is made on the
 * first message for its id: model 44010, type "Switch Box", 4 lights, 1 fan, all off, master 1.
 *
 * Flat form (one board per unique id <uid>):
 *   request  <uid>/HA/A/req  {"control":"L"|"F"|"M"|"P"|"fetch_all","no":n,"speed":s,"state":0|1}
 *                            (no counts from 1) or {"control":"configure","val":"<0/1 per light>"}
 *   answer   <uid>/HA/E/ack  {"ack":"fetch_all","master":1,"L_state":"1000","L_speed":"7000",
 *                            "F_state":"0","F_speed":"3","c_dim":"0000","d_no":"1234","c_nm":"LLLL",
 *                            "c_l":"0000","c_f":"10","c_m":"0","ModelNo":"44010",
 *                            "device_type":"Switch Box"}
 *            one digit per light or fan; no fans: F_state, F_speed and c_f "NA"; c_f holds fan number
 *            and lock per fan. Control M answers the same with "ack":"M". L or F with state 1 also
 *            sets master 1; M sets master only (the app shows the loads off under master 0).
 * Nested form (topic level <uid>; the app's room screen uses the literal id "UID"):
 *   request  HA/<uid>/A/req  {"status":{"state":0|1,"speed":s,"control":"L"|"F"|"M"|"fetch_all","no":n}}
 *                            (no counts from 0)
 *   set-up   HA/<uid>/fetch  {"ModelNo":"044010","master":"0","DeviceType":"SwitchBox",
 *                            "lights":[{"state":"1","speed":"6"},...],"Fan":[...]} (all optional;
 *                            the lights array sets the number of lights)
 *   answer   HA/<uid>/E/ack  {"ack":"fetch_all","master":0,"lights":[{"state":1,"speed":6},...],
 *                            "Fan":[{"state":0,"speed":3}]}
 * Answers are QoS 1, not retained. Requests that are not JSON are ignored.
 *
 * Start on its own:  mvn -B -q compile exec:java -Dexec.mainClass=standin.BoardMqtt
 *                    -Dboard.broker=tcp://127.0.0.1:1883   (the broker's URI, this default)
 * In tests:          BoardMqtt.start("tcp://127.0.0.1:1883")
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BoardMqtt implements MqttCallbackExtended {

    static class Board {
        String model = "44010", type = "Switch Box";
        int master = 1, provision;
        int[] lState = new int[4], lSpeed = new int[4], fState = new int[1], fSpeed = new int[1];
        String dim = "0000", lLocks = "0000", fLocks = "0", mLock = "0";

        void lights(int n) {
            lState = new int[n];
            lSpeed = new int[n];
            dim = "0".repeat(n);
            lLocks = "0".repeat(n);
        }

        void fans(int n) {
            fState = new int[n];
            fSpeed = new int[n];
            fLocks = "0".repeat(n);
        }
    }

    private final Map<String, Board> boards = new HashMap<>();
    private final MqttAsyncClient client;

    public static void main(String[] args) throws MqttException {
        String broker = System.getProperty("board.broker", "tcp://127.0.0.1:1883");
        start(broker);
        System.out.println("switch board stand-in on " + broker);
    }

    /** Connects to the broker and answers the boards' topics until the JVM ends. */
    public static BoardMqtt start(String brokerUri) throws MqttException {
        return new BoardMqtt(brokerUri);
    }

    private BoardMqtt(String brokerUri) throws MqttException {
        client = new MqttAsyncClient(brokerUri, "board-standin-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setAutomaticReconnect(true);
        client.connect(options).waitForCompletion();
        subscribe();
    }

    private void subscribe() throws MqttException {
        client.subscribe(new String[]{"+/HA/A/req", "HA/+/A/req", "HA/+/fetch"}, new int[]{1, 1, 1}).waitForCompletion();
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) new Thread(() -> {
            try {
                subscribe();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public synchronized void messageArrived(String topic, MqttMessage message) throws MqttException {
        JsonObject request;
        try {
            request = new JsonParser().parse(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        String[] level = topic.split("/");
        if (level[1].equals("HA")) {
            Board board = boards.computeIfAbsent(level[0], id -> new Board());
            String control = flat(board, request);
            publish(level[0] + "/HA/E/ack", flatState(board, control.equals("M") ? "M" : "fetch_all"));
        } else {
            Board board = boards.computeIfAbsent(level[1], id -> new Board());
            if (level[2].equals("fetch")) setUp(board, request);
            else nested(board, request.getAsJsonObject("status"));
            publish("HA/" + level[1] + "/E/ack", nestedState(board));
        }
    }

    /** Applies a flat command; returns its control. */
    private String flat(Board b, JsonObject r) {
        String control = text(r, "control", "");
        int no = number(r, "no", 0) - 1, state = number(r, "state", 0), speed = number(r, "speed", 0);
        switch (control) {
            case "L": light(b, no, state, speed); break;
            case "F": fan(b, no, state, speed); break;
            case "M": b.master = state; break;
            case "P": b.provision = state; break;
            case "configure":
                String val = text(r, "val", "");
                if (val.length() == b.lState.length && val.matches("[01]*")) b.dim = val;
                break;
            default: break;
        }
        return control;
    }

    private void nested(Board b, JsonObject status) {
        if (status == null) return;
        int no = number(status, "no", 0), state = number(status, "state", 0), speed = number(status, "speed", 0);
        switch (text(status, "control", "")) {
            case "L": light(b, no, state, speed); break;
            case "F": fan(b, no, state, speed); break;
            case "M": b.master = state; break;
            default: break;
        }
    }

    private void setUp(Board b, JsonObject r) {
        b.model = text(r, "ModelNo", b.model);
        b.type = text(r, "DeviceType", b.type);
        b.master = number(r, "master", b.master);
        if (r.has("lights")) {
            JsonArray lights = r.getAsJsonArray("lights");
            b.lights(lights.size());
            for (int i = 0; i < lights.size(); i++) {
                b.lState[i] = number(lights.get(i).getAsJsonObject(), "state", 0) == 0 ? 0 : 1;
                b.lSpeed[i] = digit(number(lights.get(i).getAsJsonObject(), "speed", 0));
            }
        }
        if (r.has("Fan")) {
            JsonArray fans = r.getAsJsonArray("Fan");
            b.fans(fans.size());
            for (int i = 0; i < fans.size(); i++) {
                b.fState[i] = number(fans.get(i).getAsJsonObject(), "state", 0) == 0 ? 0 : 1;
                b.fSpeed[i] = digit(number(fans.get(i).getAsJsonObject(), "speed", 0));
            }
        }
    }

    private static void light(Board b, int i, int state, int speed) {
        if (i < 0 || i >= b.lState.length) return;
        b.lState[i] = state == 0 ? 0 : 1;
        b.lSpeed[i] = digit(speed);
        if (state != 0) b.master = 1;
    }

    private static void fan(Board b, int i, int state, int speed) {
        if (i < 0 || i >= b.fState.length) return;
        b.fState[i] = state == 0 ? 0 : 1;
        b.fSpeed[i] = digit(speed);
        if (state != 0) b.master = 1;
    }

    private static JsonObject flatState(Board b, String ack) {
        JsonObject s = new JsonObject();
        s.addProperty("ack", ack);
        s.addProperty("master", b.master);
        s.addProperty("L_state", digits(b.lState));
        s.addProperty("L_speed", digits(b.lSpeed));
        boolean fans = b.fState.length > 0;
        s.addProperty("F_state", fans ? digits(b.fState) : "NA");
        s.addProperty("F_speed", fans ? digits(b.fSpeed) : "NA");
        StringBuilder numbers = new StringBuilder(), names = new StringBuilder(), fanLocks = new StringBuilder();
        for (int i = 0; i < b.lState.length; i++) {
            numbers.append(i == 9 ? "A" : String.valueOf(i + 1));
            names.append('L');
        }
        for (int i = 0; i < b.fState.length; i++) fanLocks.append(i + 1).append(b.fLocks.charAt(i));
        s.addProperty("c_dim", b.dim);
        s.addProperty("d_no", numbers.toString());
        s.addProperty("c_nm", names.toString());
        s.addProperty("c_l", b.lLocks);
        s.addProperty("c_f", fans ? fanLocks.toString() : "NA");
        s.addProperty("c_m", b.mLock);
        s.addProperty("ModelNo", b.model);
        s.addProperty("device_type", b.type);
        return s;
    }

    private static JsonObject nestedState(Board b) {
        JsonObject s = new JsonObject();
        s.addProperty("ack", "fetch_all");
        s.addProperty("master", b.master);
        s.add("lights", pairs(b.lState, b.lSpeed));
        s.add("Fan", pairs(b.fState, b.fSpeed));
        return s;
    }

    private static JsonArray pairs(int[] state, int[] speed) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < state.length; i++) {
            JsonObject one = new JsonObject();
            one.addProperty("state", state[i]);
            one.addProperty("speed", speed[i]);
            array.add(one);
        }
        return array;
    }

    private void publish(String topic, JsonObject state) throws MqttException {
        client.publish(topic, state.toString().getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private static String digits(int[] values) {
        StringBuilder out = new StringBuilder();
        for (int v : values) out.append(v);
        return out.toString();
    }

    private static int digit(int value) {
        return Math.max(0, Math.min(9, value));
    }

    private static String text(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    /** Numbers arrive as JSON numbers or as digit strings ("6"). */
    private static int number(JsonObject o, String key, int otherwise) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : otherwise;
        } catch (RuntimeException notANumber) {
            return otherwise;
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
