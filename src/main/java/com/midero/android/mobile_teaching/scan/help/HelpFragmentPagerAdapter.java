package com.midero.android.mobile_teaching.scan.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.q;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HelpFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public HelpFragmentPagerAdapter(q fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }

    @Override
    public Fragment H(int position) {
        if (fragments == null) {
            return null;
        }
        return fragments.get(position);
    }
}
