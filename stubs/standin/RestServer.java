/*
 * Stands in for the app's REST server: every com.fentarex.api.Api endpoint, the Retrofit paths of
 * com.fentarex.networkRetrofit.ApiConfig and the literal skroman/roomapi/sync_developerquery of
 * MyHomeActivity. That server cannot be had, so this one keeps what the app sends in memory for its
 * lifetime and answers from it, with the reply fields and "msg" texts the app's handlers compare.
 *
 * Start on its own:  java -cp gson-2.8.5.jar:<classes> -Dstandin.port=3000 standin.RestServer
 * (listens on 127.0.0.1; the app's setting -Dapi.base=http://127.0.0.1:3000/ points at it).
 * In tests:          RestServer s = RestServer.start(0); ... s.getPort(); s.log(); s.stop();
 * Settings: standin.port (default 3000), standin.publicHost (host put in image URLs, default
 * 127.0.0.1), standin.log (a file that the log lines are also appended to).
 *
 * Requests: POST/PUT forms (application/x-www-form-urlencoded) or multipart/form-data; every reply
 * is HTTP 200 with a JSON object. Uploaded files are served back by GET at
 * http://<publicHost>:<port>/uploads/<name>. Unknown paths answer 404.
 *
 * No mail or SMS service can be had: every one-time code (login, email change, contact check,
 * password reset, voice-assistant registration and password reset) goes to this server's log, one
 * line "OTP for <email or number>: <4 digits>", printed to System.out and kept in log(). A code is
 * kept until used; a newer code for the same address and service replaces it. The voice assistants'
 * codes are their own (confirmed by skroman/voiceapi/verifyAlexaGoogleOtp).
 *
 * Device registration (the switch board's own call, which the app does not make):
 *   POST /standin/registerDevice  form fields unique_id, ModelNo, DeviceType, POP, homeId, roomId,
 *   userId, connectedSsid, connectedPassword (deviceMacAddress optional). It adds the device to that
 *   room (a board registering again keeps its id and takes the new room and Wi-Fi) and answers
 *   {"msg":"device registered","deviceUid":"Device-<n>"}; an unknown room answers
 *   {"msg":"Room is not available"}.
 *
 * Family members have no password of their own until their first loginWithPass, which sets it; the
 * code sent to the member's email is the check of who they are.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestServer {

    static class User {
        String userId, emailId, loginType, userName = "", mobileNumber, address1, address2, city, state, pinCode, imageUser;
        String verifyAlexa = "false", verifyGoogle = "false";
        transient String password;
    }

    static class Member {
        String memeberUid, userId, emailId, memberName, memberContact, memberImage;
        transient List<String> homeIds = new ArrayList<>();
        transient String password;
    }

    static class Home {
        String homeId, homeName, userId, homeImage;
    }

    static class Room {
        String _id, roomId, roomName, roomIconId, roomIconType, homeId, userId;
    }

    static class Device {
        String deviceUid, roomId, homeId, userId, deviceName, unique_id, deviceModelNo, deviceMacAddress, deviceType,
                connectedSsid, connectedPassword, favouriteDevice = "FALSE", POP;
        List<Map<String, String>> scenes = new ArrayList<>(), moods = new ArrayList<>();
    }

    static class Button {
        String deviceServerId, deviceUid, unique_id, buttonNo, buttonName, buttonIconId, buttonControlName, switchName,
                buttonIconName, buttonIconColor;
    }

    /** A voice-assistant account (Alexa or Google) of one email. */
    static class Assistant {
        String emailId, password;
        boolean confirmed;
    }

    /** An email change waiting for its code (sendOtp / numberOTP, checked by verifyEmail). */
    static class Pending {
        String userId, newEmail, mobileNumber, session;
    }

    record Upload(String fileName, byte[] data) {}

    /** One request: its form or multipart fields and uploaded files. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String name) { return p.get(name); }

        String trim(String name) {
            String v = p.get(name);
            return v == null ? null : v.trim();
        }

        /** The first uploaded file, whatever its part name. */
        Upload file() { return files.isEmpty() ? null : files.values().iterator().next(); }
    }

    private static final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();

    private final List<User> users = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final List<Home> homes = new ArrayList<>();
    private final List<Room> rooms = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private final List<Button> buttons = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, Assistant> alexa = new HashMap<>(), google = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    /** Codes waiting to be used, per service: the app's own, Alexa's and Google's. */
    private final Map<String, String> otps = new HashMap<>(), alexaOtps = new HashMap<>(), googleOtps = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] args) throws IOException {
        RestServer s = start(Integer.parseInt(System.getProperty("standin.port", "3000")));
        System.out.println("REST server stand-in listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Starts a server on 127.0.0.1:port (0 takes a free port). */
    public static RestServer start(int port) throws IOException { return new RestServer(port); }

    private RestServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        routes();
        uploads.put("default.png", defaultPicture());
        http.start();
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Answers every request with this HTTP status from now on; -1 drops the connection unanswered, 0 serves again. */
    public volatile int failing;

    /** The lines this server has logged so far, codes included. */
    public synchronized List<String> log() { return new ArrayList<>(log); }

    private void log(String line) {
        System.out.println(line);
        log.add(line);
        String file = System.getProperty("standin.log");
        if (file != null) {
            try {
                Files.writeString(Path.of(file), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void routes() {
        String u = "/skroman/userapi/", pr = "/skroman/profileapi/", fa = "/skroman/familyaccessapi/", h = "/skroman/homeapi/",
                r = "/skroman/roomapi/", d = "/skroman/deviceapi/", b = "/skroman/buttonapi/", v = "/skroman/voiceapi/";
        on("POST", u + "signUp", this::signUp);
        on("POST", u + "loginWithPass", this::loginWithPass);
        on("POST", u + "googleLogin", this::googleLogin);
        on("POST", u + "login", this::login);
        on("POST", u + "getOtpVerify", q -> verifyLogin(q, "Match OTP"));
        on("POST", u + "otpVerify", q -> verifyLogin(q, "Match OTP "));
        on("POST", u + "verifyEmail", this::verifyEmail);
        on("POST", u + "addEmail", this::addEmail);
        on("POST", u + "forgotPassOtp", this::forgotPassOtp);
        on("POST", u + "forgotPass", this::forgotPass);
        on("POST", u + "syncEverythink", this::syncEverythink);
        on("POST", pr + "getUserProfile", this::getUserProfile);
        on("POST", pr + "addProfile", this::addProfile);
        on("POST", pr + "sendOtp", this::sendOtp);
        on("POST", pr + "numberOTP", this::numberOTP);
        on("POST", pr + "profile", this::profileUpdate);
        on("POST", pr + "profile/userId", q -> userJson(user(q.get("userId"))));
        on("PUT", pr + "profileuserupdate", this::profileUpdate);
        on("PUT", pr + "profileupdate", this::profileUpdate);
        on("POST", fa + "getAddedFamily", this::getAddedFamily);
        on("POST", fa + "getMemberProfile", this::getMemberProfile);
        on("POST", fa + "syncFamilyMember", this::syncFamilyMember);
        on("POST", fa + "familyaccess", this::addFamilyMember);
        on("PUT", fa + "familyaccessupdate", this::updateFamilyMember);
        on("POST", h + "home", this::addHome);
        on("PUT", h + "homeupdate", this::updateHome);
        on("POST", h + "deleteHome", this::deleteHome);
        on("POST", r + "addroom", this::addRoom);
        on("PUT", r + "updateRoom", this::updateRoom);
        on("POST", r + "deleteRoom", this::deleteRoom);
        on("POST", r + "sync_developerquery", this::developerQuery);
        on("PUT", d + "updateDevice", this::updateDevice);
        on("POST", d + "updateDevice", this::updateDeviceIcon);
        on("POST", d + "deleteDevice", this::deleteDevice);
        on("POST", d + "provisionStatus", this::provisionStatus);
        on("POST", d + "reportDevice", this::reportDevice);
        on("POST", b + "addButtonDetails", this::addButton);
        on("POST", b + "getAllButtons", this::getAllButtons);
        on("PUT", b + "updateButtonName", this::updateButton);
        on("POST", v + "registerAlexaUser", q -> registerAssistant(q, alexa, alexaOtps, "verifyAlexa", "Alexa successfull register user data"));
        on("POST", v + "registerOkGoogleUser", q -> registerAssistant(q, google, googleOtps, "verifyGoogle", "Google Assistant successfull register user data."));
        on("POST", v + "refreshAlexaDevices", this::refreshAlexaDevices);
        on("POST", v + "forgotPassAlexaOtp", q -> assistantCode(q, alexa, alexaOtps));
        on("POST", v + "forgotPassGoogleOtp", q -> assistantCode(q, google, googleOtps));
        on("POST", v + "forgotPassAlexa", q -> assistantReset(q, alexa, alexaOtps));
        on("POST", v + "forgotPassGoogle", q -> assistantReset(q, google, googleOtps));
        on("POST", v + "verifyAlexaGoogleOtp", this::verifyAssistant);
        on("POST", "/standin/registerDevice", this::registerDevice);
    }

    private void on(String method, String path, Function<Req, JsonObject> handler) {
        routes.put(method + " " + path, handler);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (failing != 0) {
                if (failing > 0) send(ex, failing, "text/plain", new byte[0]);
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/uploads/")) {
                byte[] data;
                synchronized (this) {
                    data = uploads.get(path.substring("/uploads/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
                }
                return;
            }
            Function<Req, JsonObject> handler = routes.get(ex.getRequestMethod() + " " + path);
            if (handler == null) {
                send(ex, 404, "application/json", "{\"msg\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestURI().getRawQuery(), body);
            JsonObject reply;
            synchronized (this) {
                reply = handler.apply(req);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Req parse(String type, String query, byte[] body) {
        Req req = new Req();
        form(req, query);
        if (type != null && type.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (bm.find()) multipart(req, body, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            form(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void form(Req req, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            req.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(Req req, byte[] body, byte[] delim) {
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) return;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) return;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = PART_NAME.matcher(head), file = FILE_NAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    req.files.put(name.group(1), new Upload(file.group(1), data));
                } else {
                    req.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private String id(String prefix) {
        int n = counters.merge(prefix, 1, Integer::sum);
        return prefix + n;
    }

    /** A new 4-digit code for the address, kept until used and written to the log. */
    private void sendCode(Map<String, String> store, String to) {
        String code = String.format("%04d", random.nextInt(10000));
        store.put(to, code);
        log("OTP for " + to + ": " + code);
    }

    /** True, and the code used up, when it is the one waiting for the address. */
    private static boolean useCode(Map<String, String> store, String to, String code) {
        if (to == null || code == null || !code.equals(store.get(to))) return false;
        store.remove(to);
        return true;
    }

    /** Stores the upload and gives its URL, or null when there is none. */
    private String store(Upload up) {
        if (up == null || up.data().length == 0) return null;
        String name = id("file-") + "-" + up.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, up.data());
        return url(name);
    }

    private String url(String name) {
        return "http://" + System.getProperty("standin.publicHost", "127.0.0.1") + ":" + getPort() + "/uploads/" + name;
    }

    /** The picture of users and members who never sent one: a plain grey square. */
    private static byte[] defaultPicture() throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject reply(String key, String text, Object... kv) {
        JsonObject j = new JsonObject();
        j.addProperty(key, text);
        return with(j, kv);
    }

    private static JsonObject msg(String text, Object... kv) { return reply("msg", text, kv); }

    /** The record's fields with the message added. */
    private static JsonObject msgWith(String text, Object entity) {
        JsonObject j = gson.toJsonTree(entity).getAsJsonObject();
        j.addProperty("msg", text);
        return j;
    }

    /** Sets each named String field of the record from the request, where the request sends it. */
    private static void copy(Req q, Object target, String... names) {
        for (String n : names) {
            try {
                if (q.get(n) != null) target.getClass().getDeclaredField(n).set(target, q.get(n));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static JsonObject with(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    private JsonObject tree(Object o) { return gson.toJsonTree(o).getAsJsonObject(); }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String or(String value, String old) { return value == null ? old : value; }

    private static <T> T find(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private User user(String id) { return find(users, x -> x.userId.equals(id)); }
    private User userByEmail(String e) { return find(users, x -> x.emailId.equalsIgnoreCase(String.valueOf(e).trim())); }
    private Member memberByEmail(String e) { return find(members, x -> x.emailId.equalsIgnoreCase(String.valueOf(e).trim())); }
    private Member member(String id) { return find(members, x -> x.memeberUid.equals(id)); }
    private Home home(String id) { return find(homes, x -> x.homeId.equals(id)); }
    private Room room(String id) { return find(rooms, x -> x.roomId.equals(id)); }

    private Device device(String deviceUid, String uniqueId) {
        return find(devices, x -> x.deviceUid.equals(deviceUid) || x.unique_id.equals(uniqueId));
    }

    /** A user's fields as the app reads them; the picture defaults to the grey square. */
    private JsonObject userJson(User u) {
        if (u == null) return msg("User is not available");
        JsonObject j = tree(u);
        j.addProperty("imageUser", u.imageUser != null ? u.imageUser : url("default.png"));
        j.addProperty("profile_Url", j.get("imageUser").getAsString());
        return j;
    }

    private JsonObject memberJson(Member m) {
        JsonObject j = tree(m);
        j.addProperty("memberImage", m.memberImage != null ? m.memberImage : url("default.png"));
        j.addProperty("contactName", m.memberName);
        j.addProperty("contactNo", m.memberContact);
        return j;
    }

    /** A home with its rooms, their devices and the devices' scenes and moods (syncEverythink tree). */
    private JsonObject homeTree(Home h) {
        JsonObject j = tree(h);
        JsonArray roomList = new JsonArray();
        for (Room r : rooms) {
            if (r.homeId.equals(h.homeId)) {
                JsonObject rj = tree(r);
                JsonArray deviceList = new JsonArray();
                devices.stream().filter(d -> d.roomId.equals(r.roomId)).forEach(d -> deviceList.add(tree(d)));
                rj.add("devices", deviceList);
                roomList.add(rj);
            }
        }
        j.add("rooms", roomList);
        return j;
    }

    // ---------------------------------------------------------------- users, logins and codes

    private JsonObject signUp(Req q) {
        String email = q.trim("emailId");
        if (blank(email) || blank(q.get("password"))) return msg("Please enter Email Id and password");
        if (userByEmail(email) != null) return msg("Email Address is already registered");
        if (!q.get("password").equals(q.get("confirmPassword"))) return msg("password and confirmPassword is not match");
        User u = new User();
        u.userId = id("User_id-");
        u.emailId = email;
        u.password = q.get("password");
        u.loginType = or(q.get("loginType"), "skroman");
        u.mobileNumber = "NA".equals(q.get("contact")) ? null : q.get("contact");
        users.add(u);
        log("User registered: " + email + " " + u.userId);
        return msg("User Registration Successfull", "emailId", email, "userId", u.userId);
    }

    private JsonObject loginWithPass(Req q) {
        String email = q.trim("emailId"), password = q.get("password");
        if (blank(email) || password == null) return msg("Login Failed");
        User u = userByEmail(email);
        Member m = u == null ? memberByEmail(email) : null;
        if (u == null && m == null) return msg("User is not Registered");
        if (m != null && m.password == null) m.password = password;
        String stored = u != null ? u.password : m.password;
        if (!password.equals(stored)) return msg("enter vaild password");
        email = u != null ? u.emailId : m.emailId;
        sendCode(otps, email);
        JsonObject value = with(new JsonObject(), "emailId", email, "userId", u != null ? u.userId : m.userId, "password", password,
                "loginType", u != null ? u.loginType : "skroman");
        return with(msg("success match password"), "result", with(new JsonObject(), "value", value));
    }

    private JsonObject googleLogin(Req q) {
        String email = q.trim("emailId");
        if (blank(email)) return msg("Login Failed");
        User u = userByEmail(email);
        if (u != null) return msg("Email Address is already registered", "result", userJson(u), "loginType", u.loginType);
        u = new User();
        u.userId = id("User_id-");
        u.emailId = email;
        u.loginType = or(q.get("loginType"), "google");
        users.add(u);
        log("User registered with Google: " + email + " " + u.userId);
        return msgWith("User Registred to Google", userJson(u));
    }

    /** OtpVerifyActivity's resend: a new code for a known user or member. */
    private JsonObject login(Req q) {
        String email = q.trim("emailId");
        if (blank(email)) return msg("Login Failed");
        if (userByEmail(email) != null) {
            sendCode(otps, userByEmail(email).emailId);
            return msg("user exists", "emailId", email);
        }
        if (memberByEmail(email) != null) {
            sendCode(otps, memberByEmail(email).emailId);
            return msg("family Member is exists", "emailId", email);
        }
        return msg("user doesn't exist", "emailId", email);
    }

    /** getOtpVerify ("Match OTP") and otpVerify ("Match OTP " with its trailing space). */
    private JsonObject verifyLogin(Req q, String matchText) {
        String email = q.trim("emailId");
        User u = userByEmail(email);
        Member m = u == null ? memberByEmail(email) : null;
        if ((u == null && m == null) || !useCode(otps, u != null ? u.emailId : m.emailId, q.trim("otp"))) return msg("Not Match OTP");
        if (u != null) return msg(matchText, "result", userJson(u));
        return msg("OTP match Family Member", "result",
                with(new JsonObject(), "userId", m.userId, "memeberUid", m.memeberUid, "emailId", m.emailId));
    }

    /** ProfileViewActivity's "verify email" of the user userId: a code to the email, checked by otpVerify. */
    private JsonObject addEmail(Req q) {
        String email = q.trim("emailId");
        if (user(q.get("userId")) == null) return msg("OTP Not generated");
        if (blank(email) || (userByEmail(email) == null && memberByEmail(email) == null)) return msg("OTP Not generated");
        sendCode(otps, userByEmail(email) != null ? userByEmail(email).emailId : memberByEmail(email).emailId);
        return msg("success Send the otp on email", "emailId", email);
    }

    /** The code step of an email change; the contact flavour names the number and its session. */
    private JsonObject verifyEmail(Req q) {
        String session = q.get("sessionIdParse"), to = q.trim("emailId");
        Pending p = blank(session) ? pending.get(String.valueOf(blank(q.get("mobileNumber")) ? to : q.trim("mobileNumber")))
                : find(new ArrayList<>(pending.values()), x -> session.equals(x.session));
        if (p != null && p.mobileNumber != null) to = p.mobileNumber;
        if (!useCode(otps, to, q.trim("otp"))) return reply("message", "Not Match OTP");
        if (p != null) {
            pending.remove(to);
            User u = user(p.userId);
            if (u != null) {
                log("Email of " + u.userId + " changed from " + u.emailId + " to " + p.newEmail);
                u.emailId = p.newEmail;
                u.mobileNumber = or(p.mobileNumber, u.mobileNumber);
            }
            return reply("message", "Verify Successfully", "emailId", p.newEmail, "userId", p.userId);
        }
        return reply("message", "Verify Successfully", "emailId", q.trim("emailId"));
    }

    private JsonObject forgotPassOtp(Req q) {
        String email = q.trim("emailId");
        if (userByEmail(email) == null) return msg("user not exists");
        sendCode(otps, userByEmail(email).emailId);
        return msg("success send otp");
    }

    private JsonObject forgotPass(Req q) {
        String email = q.trim("emailId");
        User u = userByEmail(email);
        if (u == null) return msg("Email address is not exists");
        if (q.get("password") == null || !q.get("password").equals(q.get("confirmPassword"))) return msg("Password and Confirm Password is not Matching");
        if (!useCode(otps, u.emailId, q.trim("otp"))) return msg("Enter Valid OTP");
        u.password = q.get("password");
        return msg("success reset Password", "emailId", u.emailId);
    }

    private JsonObject syncEverythink(Req q) {
        JsonArray list = new JsonArray();
        homes.stream().filter(h -> h.userId.equals(q.get("userId"))).forEach(h -> list.add(homeTree(h)));
        return with(new JsonObject(), "syncData", list);
    }

    // ---------------------------------------------------------------- profile

    private JsonObject getUserProfile(Req q) {
        User u = user(q.get("userId"));
        if (u == null) return msg("Sorry, the profile has been not updated.");
        return msg("success get user profile", "result", userJson(u));
    }

    /** Volley multipart addProfile: name and picture; the reply key is "message". */
    private JsonObject addProfile(Req q) {
        User u = user(q.get("userId"));
        if (u == null) return reply("message", "User is not available");
        copy(q, u, "userName");
        u.imageUser = or(store(q.files.get("imageUser")), u.imageUser);
        return reply("message", "Profile Updated Successfully");
    }

    /** The Retrofit profile calls (profile, profileupdate, profileuserupdate): fields the form sends. */
    private JsonObject profileUpdate(Req q) {
        User u = user(q.get("userId"));
        if (u == null) return msg("User is not available");
        copy(q, u, "userName", "mobileNumber", "address1", "address2", "city", "state", "pinCode");
        u.imageUser = or(store(q.file()), u.imageUser);
        return msgWith("Profile Updated Successfully", userJson(u));
    }

    private JsonObject sendOtp(Req q) {
        User u = user(q.get("userId"));
        String newEmail = q.trim("newEmailId");
        if (u == null) return msg("User is not available");
        if (blank(newEmail) || !newEmail.equals(q.trim("confirmEmail"))) return msg("New Email and Confirm Email is not Matching");
        if (userByEmail(newEmail) != null || memberByEmail(newEmail) != null) return msg("New Entered Email is already Exists");
        Pending p = new Pending();
        p.userId = u.userId;
        p.newEmail = newEmail;
        pending.put(newEmail, p);
        sendCode(otps, newEmail);
        return msg("Success Send OTP the New EmailID", "emailId", newEmail, "userId", u.userId);
    }

    private JsonObject numberOTP(Req q) {
        User u = user(q.get("userId"));
        String newEmail = q.trim("newEmailId"), number = q.trim("mobileNumber");
        if (u == null) return msg("User is not available");
        if (blank(number)) return msg("Please enter contact number");
        if (blank(newEmail) || !newEmail.equals(q.trim("confirmEmail"))) return msg("New Email and Confirm Email is not Matching");
        if (userByEmail(newEmail) != null || memberByEmail(newEmail) != null) return msg("New Entered Email is already Exists");
        Pending p = new Pending();
        p.userId = u.userId;
        p.newEmail = newEmail;
        p.mobileNumber = number;
        p.session = id("Session-");
        pending.put(number, p);
        sendCode(otps, number);
        return msg("Success send OTP", "emailId", newEmail, "userId", u.userId, "sessionIdParse", p.session, "mobileNumber", number);
    }

    // ---------------------------------------------------------------- family access

    private JsonObject getAddedFamily(Req q) {
        JsonArray list = new JsonArray();
        members.stream().filter(m -> m.userId.equals(q.get("userId"))).forEach(m -> list.add(memberJson(m)));
        return msg("success Find the By Using userId Family Access data", "data", list);
    }

    private JsonObject getMemberProfile(Req q) {
        Member m = member(q.get("memeberUid"));
        return m == null ? msg("Member is not available") : msg("success get member profile", "result", memberJson(m));
    }

    private JsonObject syncFamilyMember(Req q) {
        JsonArray list = new JsonArray();
        members.stream().filter(m -> m.userId.equals(q.get("userId")) && m.emailId.equalsIgnoreCase(String.valueOf(q.trim("emailId"))))
                .forEach(m -> {
                    JsonArray homeList = new JsonArray();
                    m.homeIds.stream().map(this::home).filter(h -> h != null).forEach(h -> homeList.add(homeTree(h)));
                    list.add(with(new JsonObject(), "homes", homeList));
                });
        return with(new JsonObject(), "syncData", list);
    }

    /** Retrofit addFamilyMember: shares a home of the user with the member's email. */
    private JsonObject addFamilyMember(Req q) {
        String email = q.trim("emailId"), userId = q.get("userId");
        Home h = home(q.get("homeId"));
        if (user(userId) == null || h == null || !h.userId.equals(userId)) return msg("Home is not available");
        if (blank(email)) return msg("Please enter Email Id");
        if (userByEmail(email) != null) return msg("Email Address is already registered");
        Member m = find(members, x -> x.userId.equals(userId) && x.emailId.equalsIgnoreCase(email));
        if (m != null && m.homeIds.contains(h.homeId)) return msg("Family member already exists");
        if (m == null) {
            m = new Member();
            m.memeberUid = id("Member-");
            m.userId = userId;
            m.emailId = email;
            members.add(m);
        }
        copy(q, m, "memberName", "memberContact");
        m.memberImage = or(store(q.file()), m.memberImage);
        m.homeIds.add(h.homeId);
        log("Family member " + m.memeberUid + " (" + email + ") added to " + h.homeId);
        JsonObject j = memberJson(m);
        j.addProperty("msg", "success add family member");
        j.addProperty("homeId", h.homeId);
        return j;
    }

    private JsonObject updateFamilyMember(Req q) {
        Member m = member(q.get("memeberUid"));
        if (m == null) return msg("Member is not available");
        copy(q, m, "memberName");
        m.memberImage = or(store(q.file()), m.memberImage);
        return msgWith("success update family member", memberJson(m));
    }

    // ---------------------------------------------------------------- homes and rooms

    private JsonObject addHome(Req q) {
        if (user(q.get("userId")) == null) return msg("User is not available");
        Home h = new Home();
        h.homeId = id("Home-");
        h.homeName = q.get("homeName");
        h.userId = q.get("userId");
        h.homeImage = store(q.file());
        homes.add(h);
        return msgWith("Home inserted success", h);
    }

    private JsonObject updateHome(Req q) {
        Home h = home(q.get("homeId"));
        if (h == null) return msg("Home is not available");
        h.homeName = or(q.get("homeName"), h.homeName);
        h.homeImage = or(store(q.file()), h.homeImage);
        return msgWith("Success Update the Home in homeId", h);
    }

    private JsonObject deleteHome(Req q) {
        Home h = home(q.get("homeId"));
        if (h == null) return msg("Home is not available");
        if (rooms.stream().anyMatch(r -> r.homeId.equals(h.homeId))) return msg("Present the data on Home in Room First Delete the Rooms ");
        homes.remove(h);
        members.forEach(m -> m.homeIds.remove(h.homeId));
        return msg("Delete the home successfully... ");
    }

    private JsonObject addRoom(Req q) {
        Home h = home(q.get("homeId"));
        if (h == null) return msg("Home is not available");
        Room r = new Room();
        r.roomId = id("Room-");
        r._id = r.roomId;
        copy(q, r, "roomName", "roomIconId", "roomIconType");
        r.homeId = h.homeId;
        r.userId = h.userId;
        rooms.add(r);
        return msgWith("Success inert room", r);
    }

    private JsonObject updateRoom(Req q) {
        Room r = room(q.get("roomId"));
        if (r == null) return msg("Room is not available");
        copy(q, r, "roomName", "roomIconId", "roomIconType");
        if (home(q.get("homeId")) != null) r.homeId = q.get("homeId");
        return msgWith("Update Room Successfully", r);
    }

    private JsonObject deleteRoom(Req q) {
        Room r = room(q.get("roomId"));
        if (r == null) return msg("Room is not available");
        if (devices.stream().anyMatch(d -> d.roomId.equals(r.roomId))) return msg("Present the data on room in device First Delete the Devices");
        rooms.remove(r);
        return msg("Delete the room successfully... ");
    }

    // ---------------------------------------------------------------- devices and buttons

    private JsonObject registerDevice(Req q) {
        Room r = room(q.get("roomId"));
        String uniqueId = q.trim("unique_id");
        if (r == null || (q.get("homeId") != null && !q.get("homeId").equals(r.homeId))) return msg("Room is not available");
        if (blank(uniqueId)) return msg("unique_id is required");
        Device d = device(null, uniqueId);
        if (d == null) {
            d = new Device();
            d.deviceUid = id("Device-");
            d.unique_id = uniqueId;
            d.deviceName = uniqueId;
            d.deviceMacAddress = "";
            devices.add(d);
        }
        d.roomId = r.roomId;
        d.homeId = r.homeId;
        d.userId = or(q.get("userId"), r.userId);
        d.deviceModelNo = or(q.get("ModelNo"), d.deviceModelNo);
        d.deviceType = or(q.get("DeviceType"), d.deviceType);
        copy(q, d, "POP", "connectedSsid", "connectedPassword", "deviceMacAddress");
        log("Device registered: " + uniqueId + " as " + d.deviceUid + " in " + r.roomId);
        return msg("device registered", "deviceUid", d.deviceUid);
    }

    private JsonObject updateDevice(Req q) {
        Device d = device(q.get("deviceUid"), q.get("unique_id"));
        if (d == null) return msg("Update Failed");
        Room r = room(q.get("roomId"));
        if (r != null) {
            d.roomId = r.roomId;
            d.homeId = r.homeId;
        }
        copy(q, d, "deviceName", "favouriteDevice", "connectedSsid", "deviceType");
        return msgWith("Update Device Successfully", d);
    }

    /** EditRoomWiseDeviceActivity's multipart variant: favourite state and icon; key "message". */
    private JsonObject updateDeviceIcon(Req q) {
        Device d = device(q.get("Device_ID"), q.get("Device_ID"));
        if (d == null) return reply("message", "Update Failed");
        d.favouriteDevice = or(q.get("Favourite_state"), d.favouriteDevice);
        return reply("message", "Update Device Successfully", "deviceUid", d.deviceUid, "device_icon", store(q.file()));
    }

    private JsonObject deleteDevice(Req q) {
        Device d = device(q.get("deviceUid"), null);
        if (d == null) return msg("Device is not available");
        devices.remove(d);
        buttons.removeIf(b -> b.deviceUid.equals(d.deviceUid));
        return msg("device delete successully");
    }

    private JsonObject provisionStatus(Req q) {
        Device d = device(q.get("deviceUid"), q.get("unique_id"));
        if (d == null) return msg("Device is not available", "data", new JsonObject());
        return msg("success Find the device data Using unique_id", "data", tree(d));
    }

    private JsonObject reportDevice(Req q) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("reportId", id("Report-"));
        report.put("DeviceID", q.get("DeviceID"));
        report.put("RoomID", q.get("RoomID"));
        report.put("description", q.get("description"));
        reports.add(report);
        log("Device report " + report);
        return msg("success report the device", "reportId", report.get("reportId"));
    }

    /** MyHomeActivity's developer query: one device with its room, home and the home's user. */
    private JsonObject developerQuery(Req q) {
        Device d = device(null, q.trim("unique_id"));
        Room r = d == null ? null : room(d.roomId);
        Home h = r == null ? null : home(r.homeId);
        if (h == null) return msg("No device Found");
        JsonObject hj = tree(h), rj = tree(r), dj = tree(d);
        JsonArray userList = new JsonArray();
        if (user(h.userId) != null) userList.add(userJson(user(h.userId)));
        hj.add("users", userList);
        return msg("Sync for Device Data ", "syncData", List.of(with(dj, "rooms", List.of(with(rj, "homes", List.of(hj))))));
    }

    private JsonObject addButton(Req q) {
        Device d = device(q.get("deviceUid"), q.get("unique_id"));
        if (d == null) return msg("Device is not available");
        if (blank(q.get("buttonNo"))) return msg("buttonNo is required");
        Button b = find(buttons, x -> x.deviceUid.equals(d.deviceUid) && x.buttonNo.equals(q.get("buttonNo")));
        if (b == null) {
            b = new Button();
            b.deviceServerId = id("Button-");
            b.deviceUid = d.deviceUid;
            b.unique_id = d.unique_id;
            b.buttonNo = q.get("buttonNo");
            buttons.add(b);
        }
        copy(q, b, "buttonName", "buttonIconId", "buttonControlName", "switchName");
        return msgWith("success insert button details", b);
    }

    private JsonObject getAllButtons(Req q) {
        JsonArray list = new JsonArray();
        buttons.stream().filter(b -> b.deviceUid.equals(q.get("deviceUid"))).forEach(b -> list.add(tree(b)));
        return msg("success find all button details", "result", list);
    }

    private JsonObject updateButton(Req q) {
        Button b = find(buttons, x -> x.deviceServerId.equals(q.get("deviceServerId")));
        if (b == null) return msg("Button is not available");
        copy(q, b, "buttonName", "buttonIconId", "buttonControlName", "buttonIconColor", "switchName", "buttonIconName");
        return msgWith("Success update button details", b);
    }

    // ---------------------------------------------------------------- voice assistants

    /** registerAlexaUser / registerOkGoogleUser: an assistant account and a code to confirm it. */
    private JsonObject registerAssistant(Req q, Map<String, Assistant> accounts, Map<String, String> codes, String flag, String okText) {
        String email = q.trim("emailId");
        if (blank(email) || blank(q.get("password"))) return msg("Please enter Email Id and password");
        if (accounts.containsKey(email)) return reply("name", "UsernameExistsException", "message", "An account with the given email already exists.");
        if (!q.get("password").equals(q.get("confirmpassword"))) return msg("password and confirmpassword is not match");
        Assistant a = new Assistant();
        a.emailId = email;
        a.password = q.get("password");
        accounts.put(email, a);
        sendCode(codes, email);
        return msg(okText, "emailId", email, flag, "false");
    }

    /** VerifyAlexaGoogleOTPActivity: type "Alexa"/"Google"; resend "true" sends a new code, else otp is checked. */
    private JsonObject verifyAssistant(Req q) {
        boolean isAlexa = "Alexa".equals(q.get("type"));
        Map<String, Assistant> accounts = isAlexa ? alexa : google;
        Map<String, String> codes = isAlexa ? alexaOtps : googleOtps;
        String email = q.trim("emailId");
        Assistant a = email == null ? null : accounts.get(email);
        if (a == null) return msg("User does not exist.");
        if ("true".equals(q.get("resend"))) {
            sendCode(codes, email);
            return msg("success send otp");
        }
        if (!useCode(codes, email, q.trim("otp"))) return msg("Invalid verification code provided, please try again.");
        a.confirmed = true;
        User u = userByEmail(email);
        if (u != null) {
            if (isAlexa) u.verifyAlexa = "true";
            else u.verifyGoogle = "true";
        }
        return msg("success verify otp", "emailId", email, isAlexa ? "verifyAlexa" : "verifyGoogle", "true");
    }

    private JsonObject refreshAlexaDevices(Req q) {
        User u = userByEmail(q.trim("emailId"));
        Assistant a = alexa.get(String.valueOf(q.trim("emailId")));
        if (a == null || u == null) return reply("name", "UserNotFoundException", "message", "User does not exist.");
        if (!a.confirmed) return reply("name", "UserNotConfirmedException", "message", "User is not confirmed.");
        JsonArray list = new JsonArray();
        devices.stream().filter(d -> u.userId.equals(d.userId))
                .forEach(d -> buttons.stream().filter(b -> b.deviceUid.equals(d.deviceUid)).forEach(b -> list.add(tree(b))));
        return msg("success get all lambda_buttons", "result", list);
    }

    private JsonObject assistantCode(Req q, Map<String, Assistant> accounts, Map<String, String> codes) {
        String email = q.trim("emailId");
        if (!accounts.containsKey(email)) return msg("User does not exist.");
        sendCode(codes, email);
        return msg("CodeDeliveryData from forgotPassword:", "CodeDeliveryDetails",
                with(new JsonObject(), "Destination", email, "DeliveryMedium", "EMAIL"));
    }

    private JsonObject assistantReset(Req q, Map<String, Assistant> accounts, Map<String, String> codes) {
        String email = q.trim("emailId");
        Assistant a = accounts.get(email);
        if (a == null || blank(q.get("newPassword")) || !useCode(codes, email, q.trim("verificationCode"))) return msg("Password not confirmed!");
        a.password = q.get("newPassword");
        return msg("Password confirmed!");
    }
}
