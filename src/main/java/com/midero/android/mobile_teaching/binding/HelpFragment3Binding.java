/*
 * Binds the last help page: the help_title include, an image, a center layout, two texts and a
 * button. Both the button and the title image close the HelpActivity. setHelpActivity stores the
 * activity, marks bit 2 and requests a rebind. executeBindings() forwards the activity to the
 * included HelpTitleBinding and, on a full invalidation, attaches the button's click listener. The
 * button reads the current activity at click time and does nothing while it is null.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.scan.help.HelpActivity;

public class HelpFragment3Binding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Sized for seven slots. The static block places help_title at slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imgView;
    public final HelpTitleBinding helpTitle;
    public final LinearLayout llCenter;
    public final TextView tvContentBelow;
    public final TextView tvContentTop;
    private final RelativeLayout rootLayout;
    private final Button button;
    private final View.OnClickListener clickListener;
    private HelpActivity helpActivity;
    /**
     * Bit 1 marks a title include change, 2 a new activity and 4 a full invalidation.
     */
    private long dirtyFlags = -1;

    public HelpFragment3Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgView = (ImageView) bindings[4];
        this.helpTitle = (HelpTitleBinding) bindings[2];
        setContainedBinding(this.helpTitle);
        this.llCenter = (LinearLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (Button) bindings[1];
        // The button is a tagged view, so it fills slot 1 and its tag is cleared once mapped.
        this.button.setTag(null);
        this.tvContentBelow = (TextView) bindings[6];
        this.tvContentTop = (TextView) bindings[5];
        setRootTag(root);
        // Only source id 1 exists, so _internalCallbackOnClick(int, View) does not check the id.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks, 6 and 4, so a full pass forwards the activity and attaches
            // the button listener.
            this.dirtyFlags = 4;
        }
        // The include is invalidated too, so its image listener gets attached.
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
                    // Bit 1 is outside both masks, so this leaves a pending flag without changing
                    // any view.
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
        // 6 = 2 | 4. A new activity or a full invalidation hands the activity to the title.
        if ((dirtyFlags & 6) != 0) {
            this.helpTitle.setHelpActivity(helpActivity);
        }
        // A later setHelpActivity sets only bit 2, so 2 & 4 = 0 and the listener stays as it is.
        // The click reads the field directly.
        if ((dirtyFlags & 4) != 0) {
            this.button.setOnClickListener(this.clickListener);
        }
        executeBindingsOn(this.helpTitle);
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        HelpActivity helpActivity = this.helpActivity;
        // A click before any activity is set is ignored.
        boolean helpActivityJavaLangObjectNull = helpActivity != null;
        if (helpActivityJavaLangObjectNull) {
            helpActivity.closeActivity();
        }
    }

    public static HelpFragment3Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/help_fragment3_0".equals(view.getTag())) {
            return new HelpFragment3Binding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes.setIncludes(0, new String[]{"help_title"}, new int[]{2}, new int[]{R.layout.help_title});
        // These views have no binding expression and are found by id into slots 3 to 6.
        sViewsWithIds.put(R.id.ll_center, 3);
        sViewsWithIds.put(R.id.imgView, 4);
        sViewsWithIds.put(R.id.tv_content_top, 5);
        sViewsWithIds.put(R.id.tv_content_below, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
