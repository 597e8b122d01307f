package com.fentarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarex.api.Api;
import com.fentarex.volley.VolleySingleton;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app's screens under Robolectric as a user would: start, type, tap, wait. */
public class AppRun {

    /** Starts the app from the manifest's launcher activity, as the host does. */
    public static <T extends Activity> T launch() {
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * A user who signed up with the server stand-in and logged in before: the preferences the
     * login saves, so that the start goes on to the home list. Returns the user's id.
     */
    public static String loggedIn(String email) throws Exception {
        String reply = post(Api.signUp, "emailId=" + email + "&password=secret123&confirmPassword=secret123"
                + "&contact=NA&loginType=skroman");
        String userId = new JSONObject(reply).getString("userId");
        prefs().edit()
                .putString("USER_ID", userId).putString("email", email).putString("userType", "Admin").commit();
        return userId;
    }

    /** The app's one preferences file. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Api.preferenceName, Context.MODE_PRIVATE);
    }

    /** A form POST to the server stand-in, as a board or another client would send it. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the class of an intent that an activity started, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            providers();
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Application providersOf;

    /** Creates the content providers the manifest declares (Picasso's), once per app, as the host does at its start. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void providers() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        if (app == providersOf) return;
        providersOf = app;
        try {
            // A new app is a new process: the last one's Picasso goes, its loads still in flight
            // answering nobody (its dispatcher thread ends), and a new one serves the new app.
            Field singleton = Picasso.class.getDeclaredField("singleton"), dispatcher = Picasso.class.getDeclaredField("dispatcher");
            singleton.setAccessible(true);
            dispatcher.setAccessible(true);
            Picasso last = (Picasso) singleton.get(null);
            singleton.set(null, null);
            if (last != null) {
                Object lastDispatcher = dispatcher.get(last);
                Field thread = lastDispatcher.getClass().getDeclaredField("dispatcherThread");
                thread.setAccessible(true);
                ((HandlerThread) thread.get(lastDispatcher)).quit();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            ProviderInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : declared == null ? new ProviderInfo[0] : declared) Robolectric.setupContentProvider((Class) Class.forName(p.name));
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that `from` started, opened; fails when it started none. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started by " + from);
        return open(intent);
    }

    /** Waits for the next screen the activity opens (requests without a screen, as for permissions, passed over). */
    public static <T extends Activity> T nextScreen(Activity from) {
        Intent[] next = {null};
        until(() -> {
            do next[0] = shadowOf(from).getNextStartedActivity(); while (next[0] != null && next[0].getComponent() == null);
            return next[0] != null;
        });
        return open(next[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run, and its clock move on, while the network answers, until the
     * condition holds.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits, as until does, for the latest toast to be the given text. */
    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text a view of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger on a row or tile of a list: a tap, or a press held past the long-press time. */
    public static void touch(RecyclerView list, int position, boolean hold) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts the screen shows once laid out (lists make their rows in layout). */
    public static String shown(Activity activity) {
        return texts(laidOut(activity));
    }

    /** Each tile's texts, as "L 3 ON|". */
    public static String tiles(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(texts(grid.getChildAt(i)).trim().replace('\n', ' ')).append('|');
        }
        return out.toString();
    }

    /** Every text the view tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        laidOut(activity).draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The activity's window, laid out on a 720x1280 screen. */
    private static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** Does the step, then waits, the screen held still, until the answer to its request to path waits on the main looper. */
    public static void answerHeld(String path, Runnable step) throws Exception {
        Field f = VolleySingleton.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        RequestQueue queue = (RequestQueue) f.get(VolleySingleton.getInstance(RuntimeEnvironment.getApplication()));
        CountDownLatch answered = new CountDownLatch(1);
        RequestQueue.RequestEventListener seen = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().endsWith(path)) answered.countDown();
        };
        queue.addRequestEventListener(seen);
        try {
            step.run();
            if (!answered.await(30, TimeUnit.SECONDS)) throw new AssertionError("no answer to " + path);
        } finally {
            queue.removeRequestEventListener(seen);
        }
    }
}
