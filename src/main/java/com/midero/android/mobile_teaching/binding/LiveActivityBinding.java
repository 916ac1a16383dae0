/*
 * Binds the live streaming screen. It wires the close and start buttons to a LiveActivity and
 * passes the same activity to the nested resolution popup binding. The click listeners carry ids 1
 * and 2 and call back into _internalCallbackOnClick, which picks the action by that id.
 * setLiveActivity and invalidateAll set dirty bits and request a rebind; executeBindings then
 * attaches listeners on a full invalidation, pushes the activity into the popup, and always runs
 * the popup's pending bindings last. invalidateAll and hasPendingBindings forward to the popup, so
 * both bindings are refreshed and reported together.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.view.View;

import com.midero.android.mobile_teaching.R;

/**
 * Binds the live screen and nests PopSelectResolutionBinding at slot 4, passing its own
 * LiveActivity down. Bit 0x1 is set when the nested binding reports field 0. Bit 0x2 marks
 * setLiveActivity and 0x4 marks invalidateAll.
 */
public class LiveActivityBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are twelve slots in all; the include under view index 1, the container layout,
        // puts the pop_select_resolution binding in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, new String[]{"pop_select_resolution"}, new int[]{4}, new int[]{R.layout.pop_select_resolution});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.camera_preview, 5);
        sViewsWithIds.put(R.id.camera_hint, 6);
        sViewsWithIds.put(R.id.error_reConn_tv, 7);
        sViewsWithIds.put(R.id.chronometer_layout, 8);
        sViewsWithIds.put(R.id.pointView, 9);
        sViewsWithIds.put(R.id.chronometer, 10);
        sViewsWithIds.put(R.id.tv_network_speed, 11);
    }

    public final com.ksyun.media.streamer.CameraHintView cameraHint;
    public final android.opengl.GLSurfaceView cameraPreview;
    public final android.widget.Chronometer chronometer;
    public final android.widget.RelativeLayout chronometerLayout;
    public final android.widget.ImageView closeBtn;
    private final android.view.View.OnClickListener closeClickListener;
    private final android.widget.RelativeLayout containerLayout;
    public final android.widget.TextView errorReConnText;
    private com.ksyun.media.streamer.LiveActivity liveActivity;
    private long mDirtyFlags = -1;
    public final com.midero.android.mobile_teaching.views.PointView pointView;
    private final android.widget.RelativeLayout rootLayout;
    public final com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding popSelectResolutionBinding;
    public final android.widget.ImageView startBtn;
    private final android.view.View.OnClickListener startClickListener;
    public final android.widget.TextView tvNetworkSpeed;

    public LiveActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 declares one observed local field, the popup binding, whose changes arrive in
        // onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.cameraHint = (com.ksyun.media.streamer.CameraHintView) bindings[6];
        this.cameraPreview = (android.opengl.GLSurfaceView) bindings[5];
        this.chronometer = (android.widget.Chronometer) bindings[10];
        this.chronometerLayout = (android.widget.RelativeLayout) bindings[8];
        this.errorReConnText = (android.widget.TextView) bindings[7];
        this.startBtn = (android.widget.ImageView) bindings[3];
        this.startBtn.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.pointView = (com.midero.android.mobile_teaching.views.PointView) bindings[9];
        this.popSelectResolutionBinding = (com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding) bindings[4];
        // Registering the popup as a contained binding ties it to this binding, whose
        // executeBindings runs the popup's work through executeBindingsOn.
        setContainedBinding(this.popSelectResolutionBinding);
        this.tvNetworkSpeed = (android.widget.TextView) bindings[11];
        this.closeBtn = (android.widget.ImageView) bindings[2];
        this.closeBtn.setTag(null);
        setRootTag(root);
        // listeners
        closeClickListener = new OnClickListener(this, 1);
        // Ids 1 and 2 are the values _internalCallbackOnClick switches on: 1 calls clickClose and
        // 2 calls clickStart.
        startClickListener = new OnClickListener(this, 2);
        // This must come after both listeners are created, because the 0x4 pass of executeBindings
        // attaches them to the buttons.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone meets both masks in executeBindings (0x4 and 0x6), so one full pass
            // reattaches the listeners and also resends the activity.
            mDirtyFlags = 0x4L;
        }
        // The popup is invalidated as well, so its own row listener is reattached when
        // executeBindingsOn runs it.
        popSelectResolutionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the popup counts as pending here because it is flushed only through this
        // binding's executeBindings.
        if (popSelectResolutionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLiveActivity(com.ksyun.media.streamer.LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
        synchronized(this) {
            // Bit 0x2 only resends the activity to the popup; the button listeners stay as they
            // are because clicks read this.liveActivity when they happen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    private boolean onChangePopSelectResolution(com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding PopSelectResolution, int fieldId) {
            switch (fieldId) {
                // Only field id 0 sets 0x1 and reports the change; any other field id from the
                // popup returns false.
                case 0: {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
                // Slot 0 is the single observed local field declared by the super call, namely the
                // popup binding.
                case 0 :
                    return onChangePopSelectResolution((com.midero.android.mobile_teaching.binding.PopSelectResolutionBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear share the setters' lock, so a setLiveActivity during this
            // pass sets its bit again and gets another pass.
            mDirtyFlags = 0;
        }

        com.ksyun.media.streamer.LiveActivity liveActivity = this.liveActivity;

        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are attached only when 0x4 is set, that is, on construction or an explicit
            // invalidateAll, and not on each setLiveActivity.
            this.startBtn.setOnClickListener(this.startClickListener);
            this.closeBtn.setOnClickListener(this.closeClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With dirtyFlags 0x2 (0x2 & 0x6 = 0x2) or 0x4, the popup receives the current
            // activity, which may be null; a pass with only 0x1 skips this.
            this.popSelectResolutionBinding.setLiveActivity(liveActivity);
        }
        // This runs unconditionally, so bits the popup just set, such as those from
        // setLiveActivity above, are carried out in this same pass.
        executeBindingsOn(this.popSelectResolutionBinding);
    }

    @Override
    public final void _internalCallbackOnClick(int lflags, android.view.View view) {
        // The field is read once, so the null check and the call use the same reference; a click
        // before any setLiveActivity finds null and does nothing.
        com.ksyun.media.streamer.LiveActivity liveActivity = this.liveActivity;
        boolean liveActivityJavaLangObjectNull = false;

            // Listener ids other than 1 and 2 match no case and cause no action.
            switch (lflags) {
                case 1 : {
                    // data binding null check

                    liveActivityJavaLangObjectNull = (liveActivity) != (null);
                    if (liveActivityJavaLangObjectNull) {




                        liveActivity.clickClose();


                    }
                    break;
                }
                case 2 : {
                    // data binding null check

                    liveActivityJavaLangObjectNull = (liveActivity) != (null);
                    if (liveActivityJavaLangObjectNull) {




                        liveActivity.clickStart();


                    }
                    break;
                }
            }
    }
    
    public static com.midero.android.mobile_teaching.binding.LiveActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root with this layout tag is accepted; anything else throws before the bindings
        // are built.
        if (!"layout/live_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.midero.android.mobile_teaching.binding.LiveActivityBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This always returns false, so the activity reaches this binding only through
        // setLiveActivity.
        return false;
    }
}
