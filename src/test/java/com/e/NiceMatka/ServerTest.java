/*
 * Base class for the screen tests. Every test gets a new MockWebServer on port 8080 and a new
 * Robolectric application, and the helpers act as a user typing, clicking, tapping and pulling
 * while the test runs the main looper by hand. Requests arrive on the server's own threads, so
 * anything that depends on a reply is read through the await-based helpers, while click only runs
 * work that is already queued. Tests set their answers before the action that triggers a call,
 * because the dispatcher reads the map when the request arrives.
 */
package com.e.NiceMatka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Serves the app's calls on its base URL port: each test sets the answers it needs (others get
 * {"status":"true"}) and reads the last request of each call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Belongs to one test: started in startServer and shut down in stopServer, so the port is free
     * for the next test.
     */
    final MockWebServer server = new MockWebServer();
    /**
     * Keyed by call name, which is the request path without its slash. These are concurrent maps
     * because the dispatcher writes from the server's threads while the test thread reads.
     */
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Only the newest body of each call is kept; a later request replaces it.
     */
    final Map<String, JsonObject> sent = new ConcurrentHashMap<>();
    final Map<String, Integer> calls = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "/login" becomes "login", the key that answer, sent and calls all use.
                String call = request.getPath().substring(1);
                // The body must be a JSON object. It is stored before the answer is returned, so
                // sent() can see it by the time the app has its reply.
                sent.put(call, JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                calls.merge(call, 1, Integer::sum);
                // A call with no answer set gets a bare success, so extra calls a flow makes do
                // not stop it.
                return answers.getOrDefault(call, new MockResponse().setBody("{\"status\":\"true\"}"));
            }
        });
        server.start(8080);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** Answers the call with this JSON, written with ' for ". */
    void answer(String call, String json) {
        answers.put(call, new MockResponse().setBody(json.replace('\'', '"')));
    }

    /**
     * Sets only a status code, with no body; for example, the transfer test uses 500 to reach the
     * app's error text.
     */
    void answer(String call, int code) {
        answers.put(call, new MockResponse().setResponseCode(code));
    }

    void drop(String call) {
        // The request is read and then the socket closes with no response, so the client sees an
        // I/O failure rather than an HTTP status.
        answers.put(call, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    String sent(String call, String key) {
        // Waits for the first recording of the call. If the map already holds a body from earlier,
        // it returns that older body at once, which is why tests clear sent before a repeated
        // call. The key must be in the body, or get returns null.
        await(() -> sent.containsKey(call));
        return sent.get(call).get(key).getAsString();
    }

    int calls(String call) {
        // Returns zero for a call never made, so tests can assert that a request was not sent.
        return calls.getOrDefault(call, 0);
    }

    static void login() {
        // commit writes synchronously, so an activity started right after already reads user id 7
        // and the signed-in mobile.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                .putString("userid", "7").putString("mobile", "9876543210").commit();
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, while idleFor moves the looper's own clock, so ten
        // real seconds allow many 50 ms looper steps.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the deadline, so a condition that is already true
        // returns without idling.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives the server and network threads time to run between
                // looper steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until a shown view under root has this text. */
    static void awaitText(View root, String text) {
        await(() -> shows(root, text));
    }

    static boolean shows(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, which prunes the whole branch.
        if (!view.isShown()) {
            return false;
        }
        // The whole text must match: "Ravi" does not match "Ravi Kumar".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A user types into a field: it has focus (Robolectric's activity keeps its own). */
    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // Focus is set before the text, so anything that reacts to the change finds the field
        // focused.
        field.requestFocus();
        Context context = field.getContext();
        // A field's context can be a wrapper, such as a dialog's themed context, so the chain is
        // unwrapped down to the activity whose shadow tracks focus.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        shadowOf((Activity) context).setCurrentFocus(field);
        field.setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs only the main-looper work that is already due. Results shown straight from the
        // click are ready afterwards, but anything waiting on the server needs an await helper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each step types its value into the field it names (none when null), presses the button and
     * expects its own toast.
     */
    static void checksRunInOrder(View form, int button, String[][] steps) {
        for (String[] step : steps) {
            // step[0] may be null, which presses the button without typing.
            if (step[0] != null) {
                // The id is resolved from its name at runtime; for example, "edtphone" becomes
                // R.id.edtphone.
                type(form, form.getResources().getIdentifier(step[0], "id", form.getContext().getPackageName()), step[1]);
            }
            click(form, button);
            // The expected toast is the last entry. In the step lists used here each step expects
            // a different text from the one before, so a click that shows no new toast fails
            // against the previous toast.
            assertEquals(step[step.length - 1], ShadowToast.getTextOfLatestToast());
        }
    }

    static void awaitDialogText(String text) {
        await(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)));
    }

    /** The newest showing dialog that holds this view. */
    static View dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest shown dialog, so a dialog opened later wins over an older one with
        // the same id. The decor view is returned so that type and click can search it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pull(View view) {
        endSpinnerAnimation(view, 4); // the spinner of the last refresh resets, its messages go
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 10, moves in 40-pixel steps to y 600 over 700 ms, then lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
        // After the finger lifts, the spinner's animation is ended by hand one second later so
        // that the refresh starts.
        endSpinnerAnimation(view, 1);
    }

    /**
     * Android's drawing tells the spinner when its animation ends, which starts the refresh or
     * resets the spinner; Robolectric's animation runner does not.
     */
    static void endSpinnerAnimation(View view, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The view must have a field mCircleView with an onAnimationEnd method, or the reflection
        // call throws.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view, "mCircleView"), "onAnimationEnd");
    }

    /** A finger taps the view at its middle. */
    static void tap(View parent, View view) {
        long t = SystemClock.uptimeMillis();
        // getX and getY are relative to the view's parent, so parent must be that direct parent.
        // For example, a 200-pixel-wide view at x 100 is tapped at x 200.
        float x = view.getX() + view.getWidth() / 2f, y = view.getY() + view.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent awaitStarted(Activity activity, Class<?> screen) {
        // Polls the shadow until any activity has been started, then takes one intent off the
        // record. The assertion message prints the intent if it names the wrong screen, and the
        // returned intent gives the test its extras.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.toString(), intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }
}
