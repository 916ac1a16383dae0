/*
 * Drives the scan screen from a ScanActivity. Three observables on the activity are watched, and
 * changes to them or to the activity itself set bits in mDirtyFlags, which executeBindings() later
 * reads and clears to decide which views to refresh. A full rebind also attaches three fixed click
 * listeners that call back into the activity when tapped. Until setActivity() has run, texts stay
 * null, tvConfirm stays hidden and taps do nothing, because every read checks mActivity for null
 * first. Text and visibility updates land only on tvConfirm and tvHint.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.scan.ScanActivity;

/**
 * Binds the scan screen to a ScanActivity. It sets the recent-connection (title) and SSID (hint)
 * text, shows or hides tvConfirm from connected (busy), and routes three click listeners back through _internalCallbackOnClick(int, View).
 */
public class ActivityScanBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by resource id and given fixed slots 5 to 7 in
     * the array that mapBindings() returns. Slots 0 to 4 are the root and the views the layout
     * tags for binding.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.img_outer, 6);
        sViewsWithIds.put(R.id.img_middle, 7);
    }
    // views
    public final ImageView ivFlash;
    public final ImageView imgMiddle;
    public final ImageView imgOuter;
    public final ImageView ivGallery;
    private final RelativeLayout layoutRoot;
    public final TextView tvHint;
    public final TextView tvTitle;
    private final TextView tvConfirm;
    // variables
    private ScanActivity mActivity;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work even before the first
     * invalidateAll().
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;

    public ActivityScanBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 matches the local field ids 0 to 2 handled in onFieldChange(int, Object, int). Adding an
        // observable changes both.
        super(bindingComponent, root, 3);
        // The 8 is the slot count, 0 through 7. Each cast below must match the view type at its
        // slot, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivFlash = (ImageView) bindings[2];
        // Tagged views have their binding tag cleared once they are mapped. imgMiddle, imgOuter
        // and tvTitle came from the id table and are left as they are.
        this.ivFlash.setTag(null);
        this.imgMiddle = (ImageView) bindings[7];
        this.imgOuter = (ImageView) bindings[6];
        this.ivGallery = (ImageView) bindings[1];
        this.ivGallery.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvConfirm = (TextView) bindings[3];
        this.tvConfirm.setTag(null);
        this.tvTitle = (TextView) bindings[5];
        this.tvHint = (TextView) bindings[4];
        this.tvHint.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x10 alone is enough because every mask tested in
                // executeBindings() includes it.
                mDirtyFlags = 0x10L;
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

    /**
     * Bit 0x8 lies in all three masks 0x19, 0x1a and 0x1c, so a new activity re-reads title, hint
     * and busy and re-registers their observables. The 14 is the property id passed on to property
     * listeners, and requestRebind() schedules the pass rather than running it now.
     */
    public void setActivity(ScanActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the updateRegistration() calls in executeBindings(): 0 for
        // connectionText, 1 for ssidText and 2 for connected. Returning true tells the base class
        // that the change needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeHint((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeBusy((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-object change an ObservableField reports from set(). Bit 0x1
            // falls only in the 0x19 mask, so the next pass redoes just the connection text.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHint(android.databinding.ObservableField<String> Hint, int fieldId) {
        switch (fieldId) {
            // Bit 0x2 lies only in the 0x1a mask, so only tvHint's text is redone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBusy(ObservableBoolean Busy, int fieldId) {
        switch (fieldId) {
            // Bit 0x4 lies only in the 0x1c mask, so a change to connected refreshes tvConfirm's
            // visibility and nothing else.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock. A change that lands while this pass runs sets fresh bits
        // in mDirtyFlags and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> Title = null;
        java.lang.String TitleGet = null;
        android.databinding.ObservableField<String> Hint = null;
        ObservableBoolean Busy = null;
        int tvConfirmVisibility = 0;
        java.lang.String HintGet = null;
        // Read once, so the whole pass uses the same activity even if mActivity is replaced
        // partway through.
        ScanActivity activity = mActivity;
        boolean BusyGet = false;

        // 0x1f is the union of every bit set outside this pass. Each inner mask combines the
        // activity bit 0x8 and the full-rebind bit 0x10 with one observable bit.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (activity != null) {
                        // read activity.connectionText
                        Title = activity.connectionText;
                    }
                    // Registers a listener on the current observable for local id 0 and drops any
                    // earlier one. With a null activity, Title stays null, which unregisters the
                    // listener and leaves TitleGet null.
                    updateRegistration(0, Title);


                    if (Title != null) {
                        // read activity.connectionText.get()
                        TitleGet = Title.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (activity != null) {
                        // read activity.ssidText
                        Hint = activity.ssidText;
                    }
                    updateRegistration(1, Hint);


                    if (Hint != null) {
                        // read activity.ssidText.get()
                        HintGet = Hint.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (activity != null) {
                        // read activity.connected
                        Busy = activity.connected;
                    }
                    updateRegistration(2, Busy);


                    if (Busy != null) {
                        // read activity.connected.get()
                        BusyGet = Busy.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(BusyGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // Example: if connected holds true, the result is VISIBLE. False, a null
                    // connected or a null activity all leave BusyGet false and give GONE.
                    tvConfirmVisibility = ((BusyGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The listeners are fixed objects, so they are attached only on a full rebind (0x10)
            // and not on each data change.
            if ((dirtyFlags & 0x10L) != 0) {
                this.ivFlash.setOnClickListener(mCallback1);
                this.ivGallery.setOnClickListener(mCallback2);
                this.tvConfirm.setOnClickListener(mCallback3);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // connectionText is written to tvConfirm. Nothing in this binding writes tvTitle.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvConfirm, TitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.tvConfirm.setVisibility(tvConfirmVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, HintGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int code, android.view.View view) {
        // mActivity is read at tap time, so an activity set after the listeners were attached
        // still gets the call. A null activity or an unknown code does nothing.
        ScanActivity activity = mActivity;
        boolean activityNotNull = false;

        switch(code) {
            case 1: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.startScan();
                }
                break;
            }
            case 2: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.openHelp();
                }
                break;
            }
            case 3: {
                activity = mActivity;
                activityNotNull = (activity) != (null);
                if (activityNotNull) {
                    activity.retryConnect();
                }
                break;
            }
        }
    }
    public static ActivityScanBinding inflate(View v, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted. Any other tag, null included, throws
        // before construction.
        if (!"layout/activity_scan_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityScanBinding(bindingComponent, v);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused here, so the activity can be supplied only through
        // setActivity().
        return false;
    }
}
