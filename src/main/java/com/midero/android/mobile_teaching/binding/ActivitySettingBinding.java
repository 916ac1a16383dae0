/*
 * Binds the settings screen: three rows and a logout label send taps to a SettingActivity, and an
 * included top bar receives the TopBarListener. setViewModel() and setActivity() set dirty bits
 * and request a rebind. executeBindings() then forwards the view model to the top bar, attaches
 * click listeners on a full rebind, and runs the top bar's pending bindings last. Taps look up
 * mActivity when they happen, so the activity can be set before or after the first pass.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.setting.SettingActivity;

public class ActivitySettingBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, llAbout at 1, llPrivacy at 2, llFeedback at 3, tvLogout at
        // 4, the included top bar at 5, and ivNewIcon, found by id, at 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{5}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_new_icon, 6);
    }
    // views
    public final TextView tvLogout;
    public final AtyTopBarBinding includedTopBar;
    public final ImageView ivNewIcon;
    // variables
    private SettingActivity mActivity;
    private TopBarListener mViewModel;
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback4;

    public ActivitySettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tvLogout = (TextView) bindings[4];
        this.tvLogout.setTag(null);
        this.includedTopBar = (AtyTopBarBinding) bindings[5];
        // Once contained, the top bar routes its rebind requests through this binding.
        setContainedBinding(this.includedTopBar);
        this.ivNewIcon = (ImageView) bindings[6];
        // llFeedback, llAbout, llPrivacy and layoutRoot are declared near the end of the class.
        // Java lets final fields be assigned here wherever they are declared.
        this.llFeedback = (LinearLayout) bindings[3];
        this.llFeedback.setTag(null);
        this.llAbout = (LinearLayout) bindings[1];
        this.llAbout.setTag(null);
        this.llPrivacy = (LinearLayout) bindings[2];
        this.llPrivacy.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bits: 0x1 top bar changed, 0x2 view model, 0x4 activity, 0x8 everything. Setting
                // only 0x8 suffices since both masks in executeBindings() include it.
                mDirtyFlags = 0x8L;
        }
        includedTopBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the top bar also counts.
        if (includedTopBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(TopBarListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The 16 is the view model's property id. Bit 0x2 lies in the 0xa mask, so the next pass
        // passes the model on to the top bar.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setActivity(SettingActivity Activity) {
        this.mActivity = Activity;
        // executeBindings() tests no mask that holds 0x4 alone. Taps read mActivity when they happen, so the new
        // activity still takes effect for clicks.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedTopBar((AtyTopBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedTopBar(AtyTopBarBinding IncludedTopBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is in neither mask, so a top bar change only keeps
                        // hasPendingBindings() true until the next pass clears it.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear together under the lock, so bits set during the pass are kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarListener ViewModel = mViewModel;
        SettingActivity activity = mActivity;
        if ((dirtyFlags & 0xaL) != 0) {
            this.includedTopBar.setViewModel(ViewModel);
        }
        // Example of the routing: tapping llFeedback fires code 3, which calls openAbout(), and
        // tapping llAbout fires code 1, which calls onUpdateClick().
        if ((dirtyFlags & 0x8L) != 0) {
            this.llFeedback.setOnClickListener(mCallback3);
            this.llAbout.setOnClickListener(mCallback1);
            this.llPrivacy.setOnClickListener(mCallback2);
            this.tvLogout.setOnClickListener(mCallback4);
        }
        // Runs after the view model has been handed over, so the top bar's pass sees the current
        // model.
        executeBindingsOn(includedTopBar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int code, android.view.View view) {
        SettingActivity activity = mActivity;
        boolean activityNotNull = false;

        // Each case reads mActivity afresh. With no activity set, or a code outside 1 to 4, a tap
        // does nothing.
        switch(code) {
            case 1: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.onUpdateClick();
                }
                break;
            }
            case 2: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.openReleaseNotes();
                }
                break;
            }
            case 3: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.openAbout();
                }
                break;
            }
            case 4: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.disconnect();
                }
                break;
            }
        }
    }
    public static ActivitySettingBinding inflate(View v, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root not tagged for this layout, null included, before any view is mapped.
        if (!"layout/activity_setting_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, v);
    }

    // views
    public final LinearLayout llFeedback;
    public final LinearLayout llAbout;
    public final LinearLayout llPrivacy;
    private final LinearLayout layoutRoot;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; values come only through setViewModel() and setActivity().
        return false;
    }
}
