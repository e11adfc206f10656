/*
 * Builds and shows a non-cancelable wait dialog in one call; the caller must keep the result and
 * dismiss it.
 */
package com.e.NiceMatka.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class Utility {
    /** Creates, shows and returns a "Please wait..." dialog. */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
