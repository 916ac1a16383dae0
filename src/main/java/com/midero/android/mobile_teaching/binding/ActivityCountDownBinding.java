/*
 * Binds the countdown screen: it maps a circular progress view, time labels, a picker container,
 * four image buttons and an included top bar, and wires the buttons to a CountDownActivity. Each
 * button gets a click listener that carries a fixed callback id. A click comes back to
 * _internalCallbackOnClick, which reads the current activity and calls the method tied to that id.
 * Setting the TopBarListener records a dirty bit and requests a rebind, and executeBindings then
 * passes it to the top bar; listeners are attached on a full rebind. No text or progress value is
 * bound here, and those views are only exposed as fields.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.circleprogress.CircleProgressView;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.countdown.CountDownActivity;

public class ActivityCountDownBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots in all. The top bar is included at slot 5, the ids listed below fill slots
        // 6 to 15, and slots 0 to 4 hold the root and the four buttons, which are found by tag.
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{5}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.currentTime, 6);
        sViewsWithIds.put(R.id.startTime, 7);
        sViewsWithIds.put(R.id.pauseTime, 8);
        sViewsWithIds.put(R.id.pauseTime_dif, 9);
        sViewsWithIds.put(R.id.elapsedTime, 10);
        sViewsWithIds.put(R.id.lifeSpan, 11);
        sViewsWithIds.put(R.id.picker_contain_layout, 12);
        sViewsWithIds.put(R.id.countdown_View, 13);
        sViewsWithIds.put(R.id.timer_btn_end_tv, 14);
        sViewsWithIds.put(R.id.timer_btn_click_tv, 15);
    }

    /**
     * These public fields expose views that have no binding expression, so the holder of this
     * binding drives them directly.
     */
    public final CircleProgressView countdownView;
    public final TextView currentTime;
    public final TextView elapsedTime;
    public final ImageView endButton;
    public final ImageView pauseButton;
    public final TextView pauseTime;
    public final TextView pauseTimeDiff;
    public final FrameLayout pickerContainer;
    public final ImageView resumeButton;
    public final ImageView startButton;
    public final TextView startTime;
    public final TextView timerClickText;
    public final TextView timerEndText;
    public final AtyTopBarBinding topBar;
    private CountDownActivity activity;
    /**
     * All bits are set until invalidateAll() narrows them to 0x8. The bits are 0x1 for a top bar
     * change, 0x2 for activity set, 0x4 for view model set and 0x8 for a full rebind.
     */
    private long dirtyFlags = -1;
    public final TextView lifeSpan;
    private final RelativeLayout rootLayout;
    private TopBarListener viewModel;
    /**
     * Created once in the constructor and reused, so attaching them again on a later full rebind
     * does not change which method a click reaches.
     */
    private final View.OnClickListener pauseListener;
    private final View.OnClickListener endListener;
    private final View.OnClickListener resumeListener;
    private final View.OnClickListener startListener;

    public ActivityCountDownBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field slot, used for the top bar at local id 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.countdownView = (CircleProgressView) bindings[13];
        this.currentTime = (TextView) bindings[6];
        this.elapsedTime = (TextView) bindings[10];
        this.startButton = (ImageView) bindings[1];
        this.startButton.setTag(null);
        this.topBar = (AtyTopBarBinding) bindings[5];
        setContainedBinding(this.topBar);
        this.lifeSpan = (TextView) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pauseTime = (TextView) bindings[8];
        this.pauseTimeDiff = (TextView) bindings[9];
        this.pickerContainer = (FrameLayout) bindings[12];
        this.startTime = (TextView) bindings[7];
        this.timerClickText = (TextView) bindings[15];
        this.pauseButton = (ImageView) bindings[2];
        this.pauseButton.setTag(null);
        this.timerEndText = (TextView) bindings[14];
        this.endButton = (ImageView) bindings[4];
        this.endButton.setTag(null);
        this.resumeButton = (ImageView) bindings[3];
        this.resumeButton.setTag(null);
        setRootTag(root);
        // Callback ids are dispatched back to this binding through _internalCallbackOnClick(int, View)
        this.pauseListener = new OnClickListener(this, 2);
        this.endListener = new OnClickListener(this, 4);
        this.resumeListener = new OnClickListener(this, 3);
        this.startListener = new OnClickListener(this, 1);
        // Must come after the listeners are created, because the first pass attaches them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone passes both tests in executeBindings, since 0x8 & 0x8 and 0x8 & 0xc are
            // both nonzero.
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
        // Pending work in the included top bar also counts as pending here.
        if (this.topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The new activity takes effect at the next click, because _internalCallbackOnClick reads this
     * field each time.
     */
    public void setActivity(CountDownActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(1);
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CountDownActivity activity = this.activity;
        TopBarListener viewModel = this.viewModel;
        // The listeners are final, so they are attached only on a full rebind. A new activity
        // needs no reattach because _internalCallbackOnClick(int, View) looks the activity up at click time.
        if ((dirtyFlags & 0x8) != 0) {
            this.startButton.setOnClickListener(this.startListener);
            this.pauseButton.setOnClickListener(this.pauseListener);
            this.endButton.setOnClickListener(this.endListener);
            this.resumeButton.setOnClickListener(this.resumeListener);
        }
        // Mask 0xc means view model set or full rebind. For example, after only setViewModel the
        // flags are 0x4, so the listener block (0x8) is skipped and only the top bar is updated.
        if ((dirtyFlags & 0xc) != 0) {
            this.topBar.setViewModel(viewModel);
        }
        // Flushes the top bar's own pending bindings in the same pass.
        executeBindingsOn(this.topBar);
    }

    @Override
    public final void _internalCallbackOnClick(int mCallbackId, View callbackArg) {
        // The flag stays true only when the activity is non-null, so a click before setActivity,
        // or after it is set to null, does nothing.
        boolean mActivityJavaLangObjectNull = true;
        CountDownActivity Activity;
        switch (mCallbackId) {
            case 1:
                Activity = this.activity;
                if (Activity == null) {
                    mActivityJavaLangObjectNull = false;
                }
                if (mActivityJavaLangObjectNull) {
                    Activity.onMuteClick();
                    return;
                }
                return;
            case 2:
                Activity = this.activity;
                if (Activity == null) {
                    mActivityJavaLangObjectNull = false;
                }
                if (mActivityJavaLangObjectNull) {
                    Activity.onFinishClick();
                    return;
                }
                return;
            case 3:
                Activity = this.activity;
                if (Activity == null) {
                    mActivityJavaLangObjectNull = false;
                }
                if (mActivityJavaLangObjectNull) {
                    Activity.onStartClick();
                    return;
                }
                return;
            case 4:
                Activity = this.activity;
                if (Activity == null) {
                    mActivityJavaLangObjectNull = false;
                }
                if (mActivityJavaLangObjectNull) {
                    Activity.onPauseClick();
                    return;
                }
                return;
            // Ids outside 1 to 4 are ignored.
            default:
                return;
        }
    }

    public static ActivityCountDownBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; anything else throws.
        if ("layout/activity_count_down_0".equals(view.getTag())) {
            return new ActivityCountDownBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; use setActivity and setViewModel instead.
        return false;
    }
}
