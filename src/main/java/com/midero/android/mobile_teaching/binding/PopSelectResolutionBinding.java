/*
 * Wraps the resolution popup layout. It exposes its radio buttons and layouts as fields and turns
 * a click on the current-resolution row into a call on the LiveActivity held at the time of the
 * click. LiveActivityBinding holds it as a nested binding: it passes the activity in through
 * setLiveActivity during its own executeBindings and runs this class's bindings through
 * executeBindingsOn. Only a full invalidation attaches the click listener. The activity is read
 * again on every click, so replacing it does not require attaching the listener again.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.view.View;

import com.midero.android.mobile_teaching.R;

/**
 * Routes clicks on the current-resolution row to LiveActivity.clickCurrentResolution. Bit 0x1
 * marks setLiveActivity and 0x2 marks invalidateAll. The radio buttons and group are only looked up
 * here, never bound.
 */
public class PopSelectResolutionBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six ids fill slots 2 to 7; mapBindings fills slots 0 and 1, the root and the
     * current-resolution row, without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.resolution_current, 2);
        sViewsWithIds.put(R.id.resolution_sl_layout, 3);
        sViewsWithIds.put(R.id.resolution_res_group, 4);
        sViewsWithIds.put(R.id.resolution_480, 5);
        sViewsWithIds.put(R.id.resolution_720, 6);
        sViewsWithIds.put(R.id.resolution_1080, 7);
    }

    public final android.widget.RadioButton resolution1080Rb;
    public final android.widget.RadioButton resolution480Rb;
    public final android.widget.RadioButton resolution720Rb;
    public final android.widget.TextView resolutionCurrent;
    public final android.widget.RadioGroup resolutionResGroup;
    public final android.widget.LinearLayout resolutionSlLayout;
    private final android.view.View.OnClickListener currentResolutionClickListener;
    public final android.widget.LinearLayout currentResolutionLayout;
    private com.ksyun.media.streamer.LiveActivity liveActivity;
    /**
     * Every bit is set at first, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1;
    public final android.widget.RelativeLayout rootLayout;
    
    public PopSelectResolutionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 declares no observed local fields, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.resolution1080Rb = (android.widget.RadioButton) bindings[7];
        this.resolution480Rb = (android.widget.RadioButton) bindings[5];
        this.resolution720Rb = (android.widget.RadioButton) bindings[6];
        this.resolutionCurrent = (android.widget.TextView) bindings[2];
        this.resolutionResGroup = (android.widget.RadioGroup) bindings[4];
        this.resolutionSlLayout = (android.widget.LinearLayout) bindings[3];
        this.currentResolutionLayout = (android.widget.LinearLayout) bindings[1];
        this.currentResolutionLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        currentResolutionClickListener = new OnClickListener(this, 1);
        // This must follow creation of the row listener, because the 0x2 pass of executeBindings
        // is what attaches it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops a pending 0x1, which has no effect because executeBindings acts on
            // 0x2 alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setLiveActivity(com.ksyun.media.streamer.LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
        synchronized(this) {
            // Only 0x1 is set here, so a rebind caused just by a new activity changes no view; the
            // click callback picks up the new field value directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the same lock the setters use, so a concurrent
            // setter sets its bit again for the next pass.
            mDirtyFlags = 0;
        }

        com.ksyun.media.streamer.LiveActivity liveActivity = this.liveActivity;

        if ((dirtyFlags & 0x2L) != 0) {

            // The listener is attached once per full invalidation; passes that carry only 0x1
            // leave it as it is.
            this.currentResolutionLayout.setOnClickListener(this.currentResolutionClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int lflags, android.view.View view) {
        // The field is read once into a local, so the check and the call see the same reference; a
        // click before any setLiveActivity, or after one with null, is ignored.
        com.ksyun.media.streamer.LiveActivity liveActivity = this.liveActivity;
        // lflags is not examined, so any listener id that reaches here calls
        // clickCurrentResolution; the constructor creates only id 1.
        boolean liveActivityJavaLangObjectNull = false;

            // data binding null check

            liveActivityJavaLangObjectNull = (liveActivity) != (null);
            if (liveActivityJavaLangObjectNull) {




                liveActivity.clickCurrentResolution();


            }
    }
    
    public static com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root with this layout tag is accepted, otherwise construction is refused with an
        // exception.
        if (!"layout/pop_select_resolution_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This always returns false, so the activity can be supplied only through setLiveActivity.
        return false;
    }
}
