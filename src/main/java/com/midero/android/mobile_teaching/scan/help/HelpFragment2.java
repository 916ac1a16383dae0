/*
 * Inflates the second help page through data binding and gives the binding the hosting
 * HelpActivity, so the layout can reach the activity.
 */
package com.midero.android.mobile_teaching.scan.help;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.HelpFragment2Binding;

public class HelpFragment2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HelpFragment2Binding binding = DataBindingUtil.inflate(inflater, R.layout.help_fragment2, container, false);
        // The cast throws ClassCastException when the host is not a HelpActivity.
        HelpActivity helpActivity = (HelpActivity) getActivity();
        binding.setHelpActivity(helpActivity);
        return binding.getRoot();
    }
}
