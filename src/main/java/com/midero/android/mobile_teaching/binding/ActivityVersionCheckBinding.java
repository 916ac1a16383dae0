/*
 * Binds the version screen: one submit button sends taps to a VersionActivity, and an included top
 * bar receives the TopBarListener. The bits in mDirtyFlags are 0x1 for a top bar change, 0x2 for
 * the activity, 0x4 for the view model and 0x8 for a full rebind, so here the view model uses 0x4,
 * not the 0x2 of the settings and score board bindings. executeBindings() attaches the listener on
 * a full rebind, forwards the view model when 0x4 or 0x8 is set, and then runs the top bar's pass.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.SubmitProcessButton;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.setting.VersionActivity;

public class ActivityVersionCheckBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: the root at 0, btnSubmit at 1, the top bar include at 2, and the four views
        // found by id at 3 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{2}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.global_version_tv, 3);
        sViewsWithIds.put(R.id.version_tv, 4);
        sViewsWithIds.put(R.id.versioncode_tv, 5);
        sViewsWithIds.put(R.id.function_recycler, 6);
    }
    // views
    public final SubmitProcessButton btnSubmit;
    public final AtyTopBarBinding includedTopBar;
    public final RecyclerView rvFunctions;
    private final LinearLayout layoutRoot;
    public final TextView tvGlobalVersion;
    public final TextView tvVersion;
    public final TextView tvVersionCode;
    // variables
    private VersionActivity mActivity;
    private TopBarListener mViewModel;
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public ActivityVersionCheckBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnSubmit = (SubmitProcessButton) bindings[1];
        // btnSubmit is the only tagged child view, so only it and the root have their tags
        // cleared.
        this.btnSubmit.setTag(null);
        this.rvFunctions = (RecyclerView) bindings[6];
        this.tvGlobalVersion = (TextView) bindings[3];
        this.includedTopBar = (AtyTopBarBinding) bindings[2];
        // The top bar's rebind requests are routed through this binding from here on.
        setContainedBinding(this.includedTopBar);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvVersion = (TextView) bindings[4];
        this.tvVersionCode = (TextView) bindings[5];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone reaches both masks in executeBindings(), 0x8 and 0xc.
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
        // A pending pass in the top bar counts as pending here too.
        if (includedTopBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setActivity(VersionActivity Activity) {
        this.mActivity = Activity;
        // No mask in executeBindings() tests 0x2 alone. The button reads mActivity at tap time instead.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The 2 is the activity's property id for listeners.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewModel(TopBarListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // The 16 is the view model's property id. Bit 0x4 lies in the 0xc mask, so the next pass
        // hands the model to the top bar.
        notifyPropertyChanged(16);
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
                        // Bit 0x1 lies outside both masks. It only keeps hasPendingBindings() true
                        // until the next pass.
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
        // Snapshot and clear under the lock, so bits set while the views update survive for
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VersionActivity activity = mActivity;
        TopBarListener ViewModel = mViewModel;
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener object never changes, so it is attached only on a full rebind.
            this.btnSubmit.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.includedTopBar.setViewModel(ViewModel);
        }
        // Runs last, so the top bar already holds the model passed above.
        executeBindingsOn(includedTopBar);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int code, android.view.View view) {
        VersionActivity activity = mActivity;
        boolean activityNotNull = false;

        // Whatever the code, the call is onDownloadClick(), made only when an activity is set at
        // tap time.
        activity = mActivity;
        activityNotNull = (activity) != (null);
        if (activityNotNull) {
            activity.onDownloadClick();
        }
    }
    public static ActivityVersionCheckBinding inflate(View v, android.databinding.DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout, null included, throws here.
        if (!"layout/activity_version_check_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityVersionCheckBinding(bindingComponent, v);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; use setActivity() and setViewModel().
        return false;
    }
}
