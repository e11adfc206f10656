/*
 * Only the constructor taking attributes is declared, which is the one XML inflation calls.
 */
package com.e.NiceMatka.Utility;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/** The app's round image view; the drawing is CircleImageView's. */
public class CircleImagview extends CircleImageView {
    public CircleImagview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
