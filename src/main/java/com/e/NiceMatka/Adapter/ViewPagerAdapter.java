/*
 * Serves a fixed array of fragments and a matching array of titles to a ViewPager. attach wires it
 * into an activity whose layout has the viewpager and tabs ids, and TabLayout then takes its
 * labels from getPageTitle.
 */
package com.e.NiceMatka.Adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.e.NiceMatka.R;
import com.google.android.material.tabs.TabLayout;

/** Fixed pages with their tab titles, for the launcher's and Home's pagers. */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments;
    /**
     * Indexed in step with fragments, so it must be at least as long; a shorter array throws when
     * a missing title is asked for.
     */
    private final String[] titles;

    /** Fills the activity's pager (activity_tabs) with these pages and ties its tabs to it. */
    public static void attach(AppCompatActivity activity, Fragment[] fragments, String[] titles) {
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(activity.getSupportFragmentManager(), fragments, titles));
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        // With this behavior only the page on screen is resumed. Work a page does in onResume,
        // such as the wallet's balance load, therefore runs only when its tab is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
