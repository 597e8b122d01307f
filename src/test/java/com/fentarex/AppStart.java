package com.fentarex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (the host here): launches the manifest's launcher activity,
 * prints the texts the screen shows and saves a screenshot to target/start.png.
 * Run by README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = AppRun.launch();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(AppRun.texts(screen.getWindow().getDecorView()));
        AppRun.screenshot(screen, "target/start.png");
        System.out.println("screenshot: target/start.png");
    }
}
