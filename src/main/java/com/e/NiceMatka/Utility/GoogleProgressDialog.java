/*
 * Everything is configured in the constructor, so callers only show and dismiss it.
 */
package com.e.NiceMatka.Utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A dialog holding only a spinning, indeterminate progress bar. */
public class GoogleProgressDialog extends Dialog {
    public GoogleProgressDialog(Context context) {
        super(context);
        // The title feature has to be removed before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
