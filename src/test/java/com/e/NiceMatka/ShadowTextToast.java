/*
 * Replaces Robolectric's text toast factory so that each toast also carries a TextView with id
 * android.R.id.message holding its text, while ShadowToast still records the toast for
 * getTextOfLatestToast. The resource-id overload resolves the string and goes through the same
 * path.
 */
package com.e.NiceMatka;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android gives a text toast a view with a TextView android.R.id.message for targets below 30,
 * which the app styles; Robolectric's own toast has no view.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        toast.setView(view);
        return toast;
    }

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }
}
