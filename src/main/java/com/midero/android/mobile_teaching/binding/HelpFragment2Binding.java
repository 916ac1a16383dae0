/*
 * Binds a help page made of the help_title include plus an image, a center layout and a top text.
 * setHelpActivity stores the activity, marks bit 2 and requests a rebind. executeBindings() then
 * hands the activity to the included HelpTitleBinding, whose image click closes it, and runs the
 * include's pending bindings. invalidateAll and hasPendingBindings both cover the include as well
 * as this binding.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.scan.help.HelpActivity;

public class HelpFragment2Binding extends ViewDataBinding {
    /**
     * Sized for five slots. The static block places help_title at slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imgView;
    public final HelpTitleBinding helpTitle;
    public final LinearLayout llCenter;
    public final TextView tvContentTop;
    private final RelativeLayout rootLayout;
    private HelpActivity helpActivity;
    /**
     * Bit 1 marks a title include change, 2 a new activity and 4 a full invalidation.
     */
    private long dirtyFlags = -1;

    public HelpFragment2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgView = (ImageView) bindings[3];
        this.helpTitle = (HelpTitleBinding) bindings[1];
        // Links the include to this binding, so the include's rebind requests go through this
        // parent.
        setContainedBinding(this.helpTitle);
        this.llCenter = (LinearLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvContentTop = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is inside mask 6, so a full pass forwards the activity, which is still null if
            // none has been set.
            this.dirtyFlags = 4;
        }
        // The include attaches its click listener only on its own full invalidation, so it is
        // invalidated too.
        this.helpTitle.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.helpTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setHelpActivity(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Tells observers of this binding that variable id 8 changed.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHelpTitle((HelpTitleBinding) object, fieldId);
            default:
                return false;
        }
    }


    private boolean onChangeHelpTitle(HelpTitleBinding helpTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 is outside mask 6, so this leaves a pending flag but does not forward
                    // the activity again.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HelpActivity helpActivity = this.helpActivity;
        // 6 = 2 | 4. Example: setHelpActivity sets bit 2, 2 & 6 = 2, and the activity is handed to
        // the title.
        if ((dirtyFlags & 6) != 0) {
            this.helpTitle.setHelpActivity(helpActivity);
        }
        // Runs the include's pending bindings in the same pass.
        executeBindingsOn(this.helpTitle);
    }

    public static HelpFragment2Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/help_fragment2_0".equals(view.getTag())) {
            return new HelpFragment2Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes.setIncludes(0, new String[]{"help_title"}, new int[]{1}, new int[]{R.layout.help_title});
        // These views have no binding expression and are found by id into slots 2 to 4.
        sViewsWithIds.put(R.id.ll_center, 2);
        sViewsWithIds.put(R.id.imgView, 3);
        sViewsWithIds.put(R.id.tv_content_top, 4);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
