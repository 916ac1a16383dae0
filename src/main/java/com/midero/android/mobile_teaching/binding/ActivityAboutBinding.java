package com.midero.android.mobile_teaching.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.setting.AboutActivity;

public class ActivityAboutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{2}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_copyright, 3);
    }

    private AboutActivity activity;
    /**
     * Starts with all bits set, and the constructor's invalidateAll() narrows it to 0x8. The bits
     * are 0x1 for a top bar change, 0x2 for activity set, 0x4 for view model set and 0x8 for a
     * full rebind.
     */
    private long dirtyFlags = -1;
    public final AtyTopBarBinding topBar;
    public final TextView copyrightText;
    private final RelativeLayout rootLayout;
    private final TextView versionText;
    private TopBarListener viewModel;

    public ActivityAboutBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed field slot, which is the top bar at local id 0
        // in onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.topBar = (AtyTopBarBinding) bindings[2];
        // Links the top bar to this binding so its rebind requests are routed through this one.
        setContainedBinding(this.topBar);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.versionText = (TextView) bindings[1];
        this.versionText.setTag(null);
        this.copyrightText = (TextView) bindings[3];
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone passes both masks tested in
            // executeBindings: 0xa and 0xc each contain 0x8.
            this.dirtyFlags = 0x8;
        }
        this.topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included top bar also counts, so a caller waiting on this binding
        // waits for the child too.
        if (this.topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 makes the next pass read the version name again; the activity is read only inside
     * executeBindings.
     */
    public void setActivity(AboutActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 0x4 makes the next pass hand this listener to the top bar.
     */
    public void setViewModel(TopBarListener viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopBar((AtyTopBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTopBar(AtyTopBarBinding TopBar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String versionName = null;
        // Take the pending flags and clear them for the next pass
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AboutActivity activity = this.activity;
        TopBarListener viewModel = this.viewModel;
        // Mask 0xa means activity set or full rebind, and a null activity leaves the text null.
        // For example, after only setViewModel the flags are 0x4: 0x4 & 0xa is 0, so the version
        // text is left alone, while 0x4 & 0xc passes.
        if ((dirtyFlags & 0xa) != 0 && activity != null) {
            versionName = activity.getVersionName();
        }
        if ((dirtyFlags & 0xc) != 0) {
            this.topBar.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xa) != 0) {
            TextViewBindingAdapter.setText(this.versionText, versionName);
        }
        // Runs the child's pending bindings in the same pass, after its view model may have been
        // replaced above.
        executeBindingsOn(this.topBar);
    }

    public static ActivityAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other tag, or none, throws.
        if ("layout/activity_about_0".equals(view.getTag())) {
            return new ActivityAboutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id, so the activity and listener must be given through their
        // setters.
        return false;
    }
}
