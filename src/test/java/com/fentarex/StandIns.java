package com.fentarex;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BoardMqtt;
import standin.RestServer;

/**
 * Starts the stand-ins the app talks to once per test JVM, before any test (a surefire listener),
 * and points the app's settings at them: the REST server stand-in on a free port of this machine,
 * its log in target/standin.log; the MQTT broker (Debian's mosquitto, scripts/mosquitto.conf) on
 * 127.0.0.1 port mqtt.port (default 1883) unless one listens there already, its log in
 * target/mosquitto.log; and the switch boards' stand-in (standin.BoardMqtt) on that broker.
 */
public class StandIns extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        File log = new File("target/standin.log");
        log.delete();
        System.setProperty("standin.log", log.getPath());
        RestServer server = RestServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort() + "/");
        int port = Integer.getInteger("mqtt.port", 1883);
        if (!listening(port)) {
            Path conf = Path.of("target/mosquitto.conf");
            Files.writeString(conf, Files.readString(Path.of("scripts/mosquitto.conf")).replace("listener 1883 ", "listener " + port + " "));
            Process broker = new ProcessBuilder("mosquitto", "-c", conf.toString()).redirectErrorStream(true)
                    .redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
        }
        System.setProperty("api.mqtt", "tcp://127.0.0.1:" + port);
        BoardMqtt.start(System.getProperty("api.mqtt"));
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The newest code the server's log shows for an email or number, as a user reads it. */
    public static String otp(String to) throws Exception {
        List<String> lines = Files.readAllLines(new File(System.getProperty("standin.log")).toPath());
        Pattern code = Pattern.compile("OTP for " + Pattern.quote(to) + ": (\\d{4})");
        for (int i = lines.size() - 1; i >= 0; i--) {
            Matcher m = code.matcher(lines.get(i));
            if (m.matches()) return m.group(1);
        }
        throw new AssertionError("no code for " + to + " in the server's log");
    }
}
