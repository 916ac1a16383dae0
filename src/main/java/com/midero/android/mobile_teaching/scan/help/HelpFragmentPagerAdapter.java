/*
 * Serves a caller-supplied list of fragments to a ViewPager. The page count and each page come
 * straight from that list, which is the same list HelpActivity built.
 */
package com.midero.android.mobile_teaching.scan.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HelpFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public HelpFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Defers entirely to FragmentPagerAdapter, which detaches the fragment's view rather than
        // removing the fragment.
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null) {
            return null;
        }
        // Expects a position from 0 to size minus 1, the range reported by getCount.
        return fragments.get(position);
    }
}
