/*
 * Binds the help screen's layout, a FrameLayout root holding a ViewPager and a RadioGroup, and
 * exposes the pager and group as fields. It has no variables and observes nothing, so each rebind
 * only clears its pending flag. All behaviour of the pager and group is left to whatever code
 * holds this binding.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.midero.android.mobile_teaching.R;

public class ActivityHelpBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No layouts are included: the root takes slot 0 and the two ids below take slots 1 and 2.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vPager, 1);
        sViewsWithIds.put(R.id.rdoGroup, 2);
    }

    /**
     * Starts fully set, and the constructor narrows it to the single full-rebind bit 0x1.
     */
    private long dirtyFlags = -1;
    private final FrameLayout container;
    public final RadioGroup radioGroup;
    public final ViewPager viewPager;

    public ActivityHelpBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed field slots, which matches onFieldChange never asking for a rebind.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.radioGroup = (RadioGroup) bindings[2];
        this.viewPager = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag counts, since it holds no child binding.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the pending flags are cleared
        synchronized (this) {
            long l = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ActivityHelpBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; anything else throws.
        if ("layout/activity_help_0".equals(view.getTag())) {
            return new ActivityHelpBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id, since the layout declares none here.
        return false;
    }
}
