/*
 * Binds the index screen: a RecyclerView, left and right buttons, a flip area with its text and
 * button, a bottom bar and an included top bar. The flip area is shown or hidden from the
 * activity's flipShown ObservableBoolean. That flag is observed, so a change to it alone triggers
 * a rebind. Button clicks carry callback ids back to _internalCallbackOnClick, which calls the
 * matching method on the current IndexActivity. Setters and observed changes set bits in
 * dirtyFlags, and executeBindings reads them, updates only the affected views and ends with the
 * top bar's pending bindings.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.index.IndexActivity;

public class ActivityIndexBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots in all: the top bar is included at slot 7, the recycler view is at 8, and
        // slots 0 to 6 hold the root and the views found by tag.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{7}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.index_layout_rv, 8);
    }

    private IndexActivity activity;
    /**
     * The bits are 0x1 for a top bar change, 0x2 for a flip flag change, 0x4 for view model set,
     * 0x8 for activity set and 0x10 for a full rebind. All bits are set until the constructor's
     * invalidateAll().
     */
    private long dirtyFlags = -1;
    public final FrameLayout flipContainer;
    public final TextView leftButton;
    public final RecyclerView recyclerView;
    public final TextView rightButton;
    public final AtyTopBarBinding topBar;
    private final LinearLayout bottomBar;
    private final TextView flipButton;
    private final TextView flipText;
    private final LinearLayout rootLayout;
    private TopBarListener viewModel;
    private final View.OnClickListener flipListener;
    private final View.OnClickListener leftListener;
    private final View.OnClickListener rightListener;

    public ActivityIndexBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed field slots: local id 0 is the top bar and 1 is the flip flag.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.topBar = (AtyTopBarBinding) bindings[7];
        setContainedBinding(this.topBar);
        this.leftButton = (TextView) bindings[4];
        this.leftButton.setTag(null);
        this.rightButton = (TextView) bindings[5];
        this.rightButton.setTag(null);
        this.flipContainer = (FrameLayout) bindings[6];
        this.flipContainer.setTag(null);
        this.recyclerView = (RecyclerView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flipText = (TextView) bindings[1];
        this.flipText.setTag(null);
        this.flipButton = (TextView) bindings[2];
        this.flipButton.setTag(null);
        this.bottomBar = (LinearLayout) bindings[3];
        this.bottomBar.setTag(null);
        setRootTag(root);
        // Callback ids are dispatched back to this binding through _internalCallbackOnClick(int, View)
        this.flipListener = new OnClickListener(this, 1);
        this.leftListener = new OnClickListener(this, 2);
        this.rightListener = new OnClickListener(this, 3);
        // Runs after the listeners exist, because the first full pass attaches them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone passes every mask in executeBindings, since 0x1a and 0x14 both contain
            // it.
            this.dirtyFlags = 0x10;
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

    public void setViewModel(TopBarListener viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Bit 0x8 makes the next pass read flipShown from the new activity and move the observation
     * over to it.
     */
    public void setActivity(IndexActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTopBar((AtyTopBarBinding) object, fieldId);
            case 1:
                // Local id 1 is the flag registered through updateRegistration in executeBindings.
                return onChangeFlipFlag((ObservableBoolean) object, fieldId);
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

    private boolean onChangeFlipFlag(ObservableBoolean flipFlag, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x2;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableBoolean flipFlag = null;
        int flipFlagViewVISIBLEViewGONE = 0;
        int viewBottomBVisible = 0;
        String flipFlagBooleanTru = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopBarListener viewModel = this.viewModel;
        IndexActivity activity = this.activity;
        // Mask 0x1a means flip flag changed, activity set or full rebind. A null activity or a
        // null flag reads as false.
        if ((dirtyFlags & 0x1a) != 0) {
            if (activity != null) {
                flipFlag = activity.flipShown;
            }
            // Observe the flag so later changes trigger a rebind
            updateRegistration(1, flipFlag);
            boolean flipFlagBoolean = flipFlag != null ? flipFlag.get() : false;
            if ((dirtyFlags & 0x1a) != 0) {
                if (flipFlagBoolean) {
                    dirtyFlags |= 0x40;
                    dirtyFlags |= 0x100;
                    dirtyFlags |= 0x400;
                } else {
                    dirtyFlags |= 0x20;
                    dirtyFlags |= 0x80;
                    dirtyFlags |= 0x200;
                }
            }
            // 8 is View.GONE, and the default 0 is View.VISIBLE. With the flag true, the container
            // and flip button are visible, the text is the flip string and the bottom bar is gone.
            // With it false, the container and flip button are gone, the text is the show string
            // and the bottom bar is visible.
            if (!flipFlagBoolean) {
                flipFlagViewVISIBLEViewGONE = 8;
            }
            if (flipFlagBoolean) {
                flipFlagBooleanTru = this.flipText.getResources().getString(R.string.courseware_flip);
            } else {
                flipFlagBooleanTru = this.flipText.getResources().getString(R.string.courseware_show);
            }
            if (flipFlagBoolean) {
                viewBottomBVisible = 8;
            }
        }
        // Mask 0x14 means view model set or full rebind.
        if ((dirtyFlags & 0x14) != 0) {
            this.topBar.setViewModel(viewModel);
        }
        // Listeners are attached only on a full rebind; the activity is looked up at click time,
        // so a new activity needs no reattach.
        if ((dirtyFlags & 0x10) != 0) {
            this.leftButton.setOnClickListener(this.leftListener);
            this.rightButton.setOnClickListener(this.rightListener);
            this.flipButton.setOnClickListener(this.flipListener);
        }
        if ((dirtyFlags & 0x1a) != 0) {
            // The container and flip button share one visibility, and the bottom bar always takes
            // the opposite one.
            this.flipContainer.setVisibility(flipFlagViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.flipText, flipFlagBooleanTru);
            this.flipButton.setVisibility(flipFlagViewVISIBLEViewGONE);
            this.bottomBar.setVisibility(viewBottomBVisible);
        }
        executeBindingsOn(this.topBar);
    }

    @Override
    public final void _internalCallbackOnClick(int mCallbackId, View callbackArg) {
        // The flag stays true only when the activity is non-null, so a click with no activity set
        // does nothing.
        boolean activityJavaLangObjectNull = true;
        IndexActivity activity;
        switch (mCallbackId) {
            case 1:
                activity = this.activity;
                if (activity == null) {
                    activityJavaLangObjectNull = false;
                }
                if (activityJavaLangObjectNull) {
                    activity.hideFlip();
                    return;
                }
                return;
            case 2:
                activity = this.activity;
                if (activity == null) {
                    activityJavaLangObjectNull = false;
                }
                if (activityJavaLangObjectNull) {
                    activity.showFlip();
                    return;
                }
                return;
            case 3:
                activity = this.activity;
                if (activity == null) {
                    activityJavaLangObjectNull = false;
                }
                if (activityJavaLangObjectNull) {
                    activity.onFlipClosed();
                    return;
                }
                return;
            // Ids outside 1 to 3 are ignored.
            default:
                return;
        }
    }

    public static ActivityIndexBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; anything else throws.
        if ("layout/activity_index_0".equals(view.getTag())) {
            return new ActivityIndexBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted by id; use setActivity and setViewModel instead.
        return false;
    }
}
