package com.fentarex;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BoardMqtt;
import standin.RestServer;

/**
 * Starts the stand-ins the app talks to once per test JVM, before any test (a surefire listener),
 * and points the app's settings at them: the REST server stand-in on a free port of this machine,
 * its log in target/standin.log; the AWS stand-in (see aws()); the MQTT broker (Debian's
 * mosquitto, scripts/mosquitto.conf) on the run's own loopback address (the AWS stand-in's), port
 * mqtt.port (default 1883) and port 8883 for TLS, unless one listens there already, its log in
 * target/mosquitto.log; and the switch boards' stand-in (standin.BoardMqtt) on that broker.
 */
public class StandIns extends RunListener {

    /**
     * Sets the run's REST stand-in's `failing` (an HTTP status, -1 drops the connection, 0 serves
     * again). A Robolectric test has its own copy of this class, so the server is kept in the
     * system properties, which every sandbox shares.
     */
    public static void failing(int status) throws ReflectiveOperationException {
        Object run = System.getProperties().get("standin.server");
        run.getClass().getField("failing").setInt(run, status);
    }

    @Override
    public void testRunStarted(Description description) throws Exception {
        String address = aws();
        File log = new File("target/standin.log");
        log.delete();
        System.setProperty("standin.log", log.getPath());
        RestServer server = RestServer.start(0);
        System.getProperties().put("standin.server", server);
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort() + "/");
        int port = Integer.getInteger("mqtt.port", 1883);
        if (!listening(address, port)) {
            Path conf = Path.of("target/mosquitto.conf");
            Files.writeString(conf, Files.readString(Path.of("scripts/mosquitto.conf")).replace("listener 1883 ", "listener " + port + " ")
                    .replace(" 127.0.0.1", " " + address));
            Process broker = new ProcessBuilder("mosquitto", "-c", conf.toString()).redirectErrorStream(true)
                    .redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (int i = 0; i < 100 && !listening(address, port); i++) Thread.sleep(50);
        }
        System.setProperty("api.mqtt", "tcp://" + address + ":" + port);
        BoardMqtt.start(System.getProperty("api.mqtt"));
    }

    /**
     * The AWS stand-in (standin.AwsServer) on a loopback address of its own, port 443 as the SDK
     * uses; the AWS host names and the IoT endpoint mapped to that address in target/aws/hosts (the
     * JVM's jdk.net.hosts.file, set in pom.xml); the test CA in target/aws/truststore.p12
     * (javax.net.ssl.trustStore); the app's settings aws.iot.endpoint and aws.cognito.pool.
     * Returns the address, where the broker goes too: a run of its own, apart from other runs.
     */
    private static String aws() throws Exception {
        Random random = new Random();
        String address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
        String endpoint = "standin-ats.iot.ap-south-1.amazonaws.com";
        Process aws = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp", System.getProperty("java.class.path"),
                "-Daws.standin.address=" + address, "standin.AwsServer").redirectErrorStream(true).redirectOutput(new File("target/aws.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(aws::destroy));
        for (int i = 0; i < 200 && aws.isAlive() && !listening(address, 443); i++) Thread.sleep(50);
        if (!listening(address, 443)) throw new IllegalStateException("the AWS stand-in did not start, see target/aws.log");
        Files.writeString(Path.of("target/aws/hosts"), "127.0.0.1 localhost\n" + address
                + " cognito-identity.ap-south-1.amazonaws.com iot.ap-south-1.amazonaws.com " + endpoint + "\n");
        System.setProperty("aws.iot.endpoint", endpoint);
        System.setProperty("aws.cognito.pool", "ap-south-1:" + UUID.randomUUID());
        return address;
    }

    private static boolean listening(String address, int port) {
        try (Socket socket = new Socket(address, port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The newest code the server's log shows for an email or number, as a user reads it. */
    public static String otp(String to) throws Exception {
        List<String> codes = codes(to);
        if (codes.isEmpty()) throw new AssertionError("no code for " + to + " in the server's log");
        return codes.get(codes.size() - 1);
    }

    /** Every code the server's log shows for an email or number, oldest first. */
    public static List<String> codes(String to) throws Exception {
        List<String> codes = new ArrayList<>();
        Pattern code = Pattern.compile("OTP for " + Pattern.quote(to) + ": (\\d{4})");
        for (String line : Files.readAllLines(new File(System.getProperty("standin.log")).toPath())) {
            Matcher m = code.matcher(line);
            if (m.matches()) codes.add(m.group(1));
        }
        return codes;
    }
}
