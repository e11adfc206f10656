/*
 * Shows no visibility toggle icon, unlike the library's field, which adds one to reveal the
 * password.
 */
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the show/hide password field library, which no package registry serves: a plain
 * text field; the layout makes it a password field.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {
    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
