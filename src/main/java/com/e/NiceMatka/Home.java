/*
 * Lays out the shared tab screen and hands ViewPagerAdapter five pages with their titles. Every
 * page is built up front and shown when its tab is chosen.
 */
package com.e.NiceMatka;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.e.NiceMatka.Adapter.ViewPagerAdapter;
import com.e.NiceMatka.Fragment.BlankFragment2;
import com.e.NiceMatka.Fragment.ExpiryGameFragment;
import com.e.NiceMatka.Fragment.InFragment;
import com.e.NiceMatka.Fragment.OutFragment;
import com.e.NiceMatka.Fragment.RunningGameFragment;

/** The home screen after login: wallet, games, results and the wallet history in and out. */
public class Home extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // Page positions follow array order, from Wallet at 0 to Out at 4; HomeTest opens tabs by
        // these indices.
        ViewPagerAdapter.attach(this,
                new Fragment[]{new BlankFragment2(), new RunningGameFragment(),
                        new ExpiryGameFragment(), new InFragment(), new OutFragment()},
                new String[]{"Wallet", "Games", "Results", "In", "Out"});
    }
}
