/*
 * Sets the screen title from the launching intent's "title" extra and sets no layout of its own.
 */
package com.e.NiceMatka;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The screen of one running game, titled with the game's name. */
public class Jactpot extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
