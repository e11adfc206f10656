/*
 * Adds nothing to AppCompatActivity, so subclasses get plain AppCompatActivity behavior.
 */
package com.e.NiceMatka;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
