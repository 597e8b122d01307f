/*
 * Stands in for the switch board's Bluetooth provisioning side, a device that cannot be had here.
 * The board advertises over Bluetooth LE under its unique id and serves one characteristic
 * (CHAR_UUID of service SERVICE_UUID; write, read, notify). The phone writes one UTF-8 JSON object
 * {"ssid","password","pop","homeId","roomId","userId","unique_id","ModelNo","DeviceType"}; the
 * board checks "pop" against its own POP and answers in the same characteristic with
 * {"status":"ok"|"error","msg":s}. Given the Wi-Fi, it registers itself with the server as a real
 * board does: POST <server>standin/registerDevice with its own unique id, model, type and POP, the
 * home, room and user it was given, and the Wi-Fi name and password (connectedSsid,
 * connectedPassword); it answers "ok" once the server took it, else "error" with the server's msg.
 *
 * The radio is the host's: under Robolectric the tests carry the exchange over the host's Bluetooth
 * shadows (advertised name, GATT service, the answer set on each write), as the host would.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class BoardBle {

    public static final String SERVICE_UUID = "6e2a41d0-5b7c-4f3e-9a61-2c8d0f4b7a10";
    public static final String CHAR_UUID = "6e2a41d1-5b7c-4f3e-9a61-2c8d0f4b7a10";

    public final String uniqueId, modelNo, deviceType, pop;
    private final String server;

    /** A board with the identity printed on its QR code, reaching the server at server (base URL, ending in "/"). */
    public BoardBle(String uniqueId, String modelNo, String deviceType, String pop, String server) {
        this.uniqueId = uniqueId;
        this.modelNo = modelNo;
        this.deviceType = deviceType;
        this.pop = pop;
        this.server = server;
    }

    /** Takes one write to the characteristic and returns the answer the characteristic then holds. */
    public String write(String json) {
        JsonObject in;
        try {
            in = new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer("error", "Bad request");
        }
        if (!pop.equals(text(in, "pop"))) return answer("error", "Wrong POP");
        if (text(in, "ssid").isEmpty()) return answer("error", "No Wi-Fi name");
        try {
            String reply = post("standin/registerDevice", "unique_id", uniqueId, "ModelNo", modelNo, "DeviceType", deviceType,
                    "POP", pop, "homeId", text(in, "homeId"), "roomId", text(in, "roomId"), "userId", text(in, "userId"),
                    "connectedSsid", text(in, "ssid"), "connectedPassword", text(in, "password"));
            String msg = new JsonParser().parse(reply).getAsJsonObject().get("msg").getAsString();
            return msg.equals("device registered") ? answer("ok", "Device connected to " + text(in, "ssid")) : answer("error", msg);
        } catch (Exception e) {
            return answer("error", "Server not reachable");
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String answer(String status, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("msg", msg);
        return out.toString();
    }

    private String post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
