/*
 * Pager adapter with a fixed count of SLIDE_COUNT pages. It builds each page's fragment from its
 * position through SlideFragment.newInstance.
 */
package com.sollarex.alwayson.domain.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollarex.alwayson.view.welcome.SlideFragment;

/**
 * The five welcome slides.
 */
public class WelcomePageAdapter extends FragmentPagerAdapter {

    private static final int SLIDE_COUNT = 5;

    public WelcomePageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to SLIDE_COUNT - 1. FragmentPagerAdapter calls this only when it
        // has no fragment kept for that position.
        return SlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return SLIDE_COUNT;
    }
}
