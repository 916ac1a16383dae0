/*
 * Shows a three-page swipeable help screen whose pages are fragments kept in one list, with a
 * radio group acting as the page indicator. onCreate builds the fragment list first, because the
 * pager adapter is created from it. It then wires up the pager and checks the first radio button.
 * After that, every page change re-checks the matching button.
 */
package com.midero.android.mobile_teaching.scan.help;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.midero.android.mobile_teaching.BaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ActivityHelpBinding;
import com.midero.android.mobile_teaching.util.ScreenUtil;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {
    private ActivityHelpBinding binding;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding gives selectTab its access to the radio group.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        ScreenUtil.setStatusBarTint(this, R.color.aty_welcome_bg);
        initFragments();
        initViewPager();
        selectTab(0);
    }

    private void initViewPager() {
        ViewPager viewPager = findViewById(R.id.vPager);
        HelpFragmentPagerAdapter helpFragmentPagerAdapter = new HelpFragmentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(helpFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        // Only onPageSelected does any work, and it keeps the indicator in step with swipes.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HelpFragment1());
        fragments.add(new HelpFragment2());
        fragments.add(new HelpFragment3());
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * This is public so that the fragments' layouts can reach it through their bound helpActivity
     * variable.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Assumes the radio group has a RadioButton child at each page index. Clearing first leaves
     * only the chosen button checked. For example, position 2 checks the third button.
     */
    private void selectTab(int position) {
        RadioButton rb = (RadioButton) binding.radioGroup.getChildAt(position);
        binding.radioGroup.clearCheck();
        rb.setChecked(true);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
