/*
 * Binds the flip bar: two image buttons and the title text pass their clicks to a FlipFragment,
 * which calls previousPage, nextPage or showPagePicker. The title also shows the fragment's
 * pageText. setFlipFragment stores the fragment, marks bit 2 and requests a rebind.
 * executeBindings() registers pageText as observed field 0, so text changes return through
 * onFieldChange as bit 1 and the title is set again. Click listeners are attached only on a full
 * invalidation and read the current fragment at click time, ignoring clicks while it is null.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midero.android.mobile_teaching.flip.FlipFragment;
import com.zhy.android.percent.support.PercentFrameLayout;

public class IncludeFlipBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final PercentFrameLayout percentLayout;
    public final ImageButton imageButtonFirst;
    public final TextView titleText;
    private final ImageButton imageButtonSecond;
    private final View.OnClickListener nextPageListener;
    private final View.OnClickListener previousPageListener;
    private final View.OnClickListener pagePickerListener;
    private FlipFragment flipFragment;
    /**
     * Bit 1 marks a pageText change, 2 a new fragment and 4 a full invalidation.
     */
    private long dirtyFlags = -1;

    public IncludeFlipBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // All four views are found by tag in slots 0 to 3; no id lookups are needed.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.percentLayout = (PercentFrameLayout) bindings[0];
        this.percentLayout.setTag(null);
        this.imageButtonFirst = (ImageButton) bindings[1];
        this.imageButtonFirst.setTag(null);
        this.imageButtonSecond = (ImageButton) bindings[2];
        this.imageButtonSecond.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        // Source id 1 is the first button (previous page), 2 the second button (next page) and 3
        // the title (page picker). _internalCallbackOnClick switches on these ids.
        this.nextPageListener = new OnClickListener(this, 2);
        this.previousPageListener = new OnClickListener(this, 1);
        this.pagePickerListener = new OnClickListener(this, 3);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks, 7 and 4, so a full pass sets the text and attaches all three
            // listeners.
            this.dirtyFlags = 4;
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

    public void setFlipFragment(FlipFragment flipFragment) {
        this.flipFragment = flipFragment;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Field 0 is only ever registered with the fragment's pageText, which matches this
                // cast.
                return onChangeFlipTitle((android.databinding.ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }


    private boolean onChangeFlipTitle(android.databinding.ObservableField<String> flipTitle, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 is inside mask 7, so the next pass reads pageText again and resets the
                    // title.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        String text = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FlipFragment flipFragment = this.flipFragment;
        // 7 = 1 | 2 | 4. Example: the fragment changes pageText, bit 1 is set, 1 & 7 = 1, and the
        // new text is read and shown.
        if ((dirtyFlags & 7) != 0) {
            android.databinding.ObservableField<String> flipFragmentTitle = null;
            // With no fragment, registering null drops any earlier observation and the text stays
            // null.
            if (flipFragment != null) {
                flipFragmentTitle = flipFragment.pageText;
            }
            // observe the text so that changes trigger a rebind
            updateRegistration(0, flipFragmentTitle);
            if (flipFragmentTitle != null) {
                text = flipFragmentTitle.get();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.imageButtonFirst.setOnClickListener(this.previousPageListener);
            this.imageButtonSecond.setOnClickListener(this.nextPageListener);
            this.titleText.setOnClickListener(this.pagePickerListener);
        }
        // Uses the same mask as the read above, so a null fragment or a null pageText writes null
        // to the title.
        if ((dirtyFlags & 7) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, text);
        }
    }

    /**
     * Each case reads the fragment at click time, so one set after the listeners were attached
     * still receives the click.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1:
                FlipFragment flipFragment = this.flipFragment;
                if (flipFragment != null) {
                    flipFragment.previousPage();
                }
                break;
            case 2:
                flipFragment = this.flipFragment;
                if (flipFragment != null) {
                    flipFragment.nextPage();
                }
                break;
            case 3:
                flipFragment = this.flipFragment;
                if (flipFragment != null) {
                    flipFragment.showPagePicker();
                }
                break;
            default:
                break;
        }
    }

    public static IncludeFlipBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag throws, and the message includes the tag that
        // was found.
        if ("layout/include_flip_0".equals(view.getTag())) {
            return new IncludeFlipBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
