/*
 * Binds the help_title layout: a single image whose click calls closeActivity on the HelpActivity
 * given to setHelpActivity. The constructor maps two views, builds one click listener and
 * invalidates, so the first executeBindings() pass attaches that listener. The help page bindings
 * pass their activity in through setHelpActivity during their own binding pass.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midero.android.mobile_teaching.scan.help.HelpActivity;

public class HelpTitleBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no includes and no id-only views, so both lookups are null.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView imgView;
    private final RelativeLayout rootLayout;
    private final View.OnClickListener clickListener;
    private HelpActivity helpActivity;
    /**
     * Bit 1 marks a new activity and bit 2 a full invalidation.
     */
    private long dirtyFlags = -1;

    public HelpTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the image at 1, both found by tag.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imgView = (ImageView) bindings[1];
        this.imgView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bits, which is enough because bit 2 is the only bit
            // the pass acts on.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setHelpActivity(HelpActivity helpActivity) {
        this.helpActivity = helpActivity;
        synchronized (this) {
            // executeBindings() tests only bit 2. A click reads helpActivity when it fires, so a new activity
            // needs no listener change.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count is 0), so this always reports no
     * change.
     */
    protected boolean onFieldChange(int index, Object var, int fieldId) {
        return false;
    }


    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HelpActivity helpActivity = this.helpActivity;
        if ((dirtyFlags & 2) != 0) {
            this.imgView.setOnClickListener(this.clickListener);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HelpActivity helpActivity = this.helpActivity;
        // A click before any activity is set does nothing.
        boolean helpActivityJavaLangObjectNull = helpActivity != null ? true : false;
        if (helpActivityJavaLangObjectNull) {
            helpActivity.closeActivity();
        }
    }

    public static HelpTitleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag throws, and the message includes the tag that
        // was found.
        if ("layout/help_title_0".equals(view.getTag())) {
            return new HelpTitleBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
