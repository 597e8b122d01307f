package com.fentarex;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.RestServer;

/**
 * Starts the stand-ins the app talks to once per test JVM, before any test (a surefire listener),
 * and points the app's settings at them: the REST server stand-in on a free port of this machine,
 * its log in target/standin.log.
 */
public class StandIns extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        File log = new File("target/standin.log");
        log.delete();
        System.setProperty("standin.log", log.getPath());
        RestServer server = RestServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.getPort() + "/");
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
