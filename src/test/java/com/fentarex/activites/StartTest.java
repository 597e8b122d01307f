package com.fentarex.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fentarex.AppRun;
import com.fentarex.R;
import com.fentarex.api.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return AppRun.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void startsOnTheLoginScreenWithItsFields() {
        Activity login = launch();
        assertTrue(login instanceof LoginWithPassActivity);
        assertNotNull(login.findViewById(R.id.et_login_email));
        assertNotNull(login.findViewById(R.id.et_login_pass));
        assertTrue(AppRun.texts(login.getWindow().getDecorView()).contains("Sign up"));
    }

    @Test
    public void loginWithoutEmailAsksForIt() {
        Activity login = launch();
        AppRun.type(login, R.id.et_login_pass, "secret123");
        AppRun.tap(login, R.id.btn_Login);
        assertEquals("Please enter email", ((EditText) login.findViewById(R.id.et_login_email)).getError().toString());
    }

    @Test
    public void savedUserGoesStraightToTheHomeList() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE)
                .edit().putString("USER_ID", "User_id-1").commit();
        Activity login = launch();
        Intent next = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
