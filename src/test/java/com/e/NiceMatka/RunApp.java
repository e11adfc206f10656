/*
 * Runs the launcher against BackendStub, seeded from the seed file, and prints the visible text of
 * the first screen in view-tree order.
 */
package com.e.NiceMatka;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host runs it (README: mvn -q test -Dtest=RunApp): the stand-in backend,
 * then Robolectric launches the launcher activity, TestApplication first, and this prints what
 * the launcher screen shows. The backend stops, freeing its port, when the launch ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void launch() throws Exception {
        BackendStub backend = BackendStub.start("stubs/backend/seed.json");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // visible() attaches the window. Without it, isShown is false for every view and print
            // would output nothing.
            View screen = Robolectric.buildActivity(LoginActivity.class,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()))
                    .setup().visible().get().getWindow().getDecorView();
            print(screen);
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        // A hidden or clipped view is skipped along with its whole subtree, so only what the
        // screen really shows is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead; for example, an empty EditText
            // with hint X prints "[X]  (EditText)". Buttons are TextViews too, so they print their
            // labels.
            boolean empty = text.getText().length() == 0;
            System.out.println((empty ? "[" + text.getHint() + "]" : text.getText())
                    + "  (" + view.getClass().getSimpleName() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
