/*
 * Checks the launch path. With no saved user, the app opens the login screen with its email and
 * password fields and a Sign up text, and a login attempt without an email puts an error on the
 * email field. With a saved user, the login screen finishes at once and hands over to the home
 * list.
 */
package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.fentarex.AppRun;
import com.fentarex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheLoginScreenWithItsFields() {
        Activity login = AppRun.launch();
        assertTrue(login instanceof LoginWithPassActivity);
        assertNotNull(login.findViewById(R.id.et_login_email));
        assertNotNull(login.findViewById(R.id.et_login_pass));
        assertTrue(AppRun.texts(login.getWindow().getDecorView()).contains("Sign up"));
    }

    @Test
    public void loginWithoutEmailAsksForIt() {
        Activity login = AppRun.launch();
        AppRun.type(login, R.id.et_login_pass, "secret123");
        AppRun.tap(login, R.id.btn_Login);
        assertEquals("Please enter email", ((EditText) login.findViewById(R.id.et_login_email)).getError().toString());
    }

    @Test
    public void savedUserGoesStraightToTheHomeList() throws Exception {
        // The user is saved before launch, so the login screen finds them as it starts.
        AppRun.loggedIn("start@example.com");
        Activity login = AppRun.launch();
        assertTrue(login.isFinishing());
        assertTrue(AppRun.next(login) instanceof MyHomeActivity);
    }
}
