/*
 * Fills the shared tab layout with a login page and a sign-up page through ViewPagerAdapter, each
 * titled in the same order as its fragment.
 */
package com.e.NiceMatka;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.e.NiceMatka.Adapter.ViewPagerAdapter;
import com.e.NiceMatka.Fragment.LoginFragment;
import com.e.NiceMatka.Fragment.SignupFragment;

/** The launcher: the Login and Sign Up tabs. */
public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Login is at position 0, so it is the page shown first.
        ViewPagerAdapter.attach(this,
                new Fragment[]{new LoginFragment(), new SignupFragment()},
                new String[]{"Login", "Sign Up"});
    }
}
