/*
 * Binds the flip fragment layout, which holds a container and an included flip bar, and shows one
 * or the other based on the fragment's flipOpen flag. setFlipFragment marks bit 4 and requests a
 * rebind. executeBindings() then reads flipOpen and registers it as observed field 0, so later
 * changes to the flag come back through onFieldChange as bit 1. When the flag is true the include
 * is shown and the container is gone, and when it is false the reverse. The same pass hands the
 * fragment to IncludeFlipBinding and runs that binding's pending work, and invalidateAll and
 * hasPendingBindings also cover the include.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.flip.FlipFragment;

public class FragmentFlipBinding extends ViewDataBinding {
    /**
     * Sized for the four binding slots. The static block places include_flip at slot 2 under root
     * slot 0.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout flipContainer;
    public final ImageView imgOuter;
    public final IncludeFlipBinding includeFlip;
    private final LinearLayout rootLayout;
    private FlipFragment flipFragment;
    /**
     * Bit 1 marks a flipOpen change, 2 an include change, 4 a new fragment and 8 a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public FragmentFlipBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are two local field ids, matching those handled in onFieldChange(int, Object, int): 0 for
        // flipOpen and 1 for the include.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flipContainer = (LinearLayout) bindings[1];
        this.flipContainer.setTag(null);
        this.imgOuter = (ImageView) bindings[3];
        this.includeFlip = (IncludeFlipBinding) bindings[2];
        // Links the include to this binding as its parent, so the include's rebind requests go
        // through this binding.
        setContainedBinding(this.includeFlip);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 falls in both masks, 13 and 12, so a full pass sets visibility and also passes
            // the fragment down.
            this.dirtyFlags = 8;
        }
        // The include attaches its click listeners only on its own full invalidation, so it is
        // invalidated here as well.
        this.includeFlip.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the include has dirty bits.
        if (this.includeFlip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setFlipFragment(FlipFragment flipFragment) {
        this.flipFragment = flipFragment;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the flipOpen flag registered in executeBindings().
                return onChangeFlipEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeIncludeFlip((IncludeFlipBinding) object, fieldId);
            default:
                return false;
        }
    }


    private boolean onChangeFlipEnabled(ObservableBoolean flipEnabled, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 is inside mask 13 but outside mask 12. Example: flipOpen becomes true
                    // and sets bit 1; 1 & 13 = 1 recomputes visibility, while 1 & 12 = 0 skips
                    // setFlipFragment.
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }


    private boolean onChangeIncludeFlip(IncludeFlipBinding includeFlip, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 2 is in neither mask that executeBindings() tests (13 and 12).
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        int containerVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean flipEnabled = null;
        FlipFragment flipFragment = this.flipFragment;
        int includeVisibility;
        // 13 = 1 | 4 | 8: a flipOpen change, a new fragment or a full invalidation.
        if ((dirtyFlags & 13) != 0) {
            if (flipFragment != null) {
                // A null fragment leaves flipEnabled null. Registering null drops any earlier
                // observation, and the flag then counts as false, which shows the container and
                // hides the include.
                flipEnabled = flipFragment.flipOpen;
            }
            // observe the flag so that changes trigger a rebind
            updateRegistration(0, flipEnabled);
            boolean flipFragmentFlipEnabledBoolean;
            if (flipEnabled != null) {
                flipFragmentFlipEnabledBoolean = flipEnabled.get();
            } else {
                flipFragmentFlipEnabledBoolean = false;
            }
            if ((dirtyFlags & 13) != 0) {
                if (flipFragmentFlipEnabledBoolean) {
                    dirtyFlags = dirtyFlags | 32 | 128;
                } else {
                    dirtyFlags = dirtyFlags | 16 | 64;
                }
            }
            includeVisibility = flipFragmentFlipEnabledBoolean ? View.VISIBLE : View.GONE;
            containerVisibility = flipFragmentFlipEnabledBoolean ? View.GONE : View.VISIBLE;
        } else {
            // The visibility set here is never applied, because the same mask also guards the
            // setVisibility calls below.
            includeVisibility = 0;
        }
        if ((dirtyFlags & 13) != 0) {
            this.flipContainer.setVisibility(containerVisibility);
            this.includeFlip.getRoot().setVisibility(includeVisibility);
        }
        // 12 = 4 | 8, so the fragment is passed down only when it was replaced or on a full
        // invalidation. The include's setter then marks and rebinds the include itself.
        if ((dirtyFlags & 12) != 0) {
            this.includeFlip.setFlipFragment(flipFragment);
        }
        // Runs the include's pending bindings now, so the parent and the include update in the
        // same pass.
        executeBindingsOn(this.includeFlip);
    }

    public static FragmentFlipBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/fragment_flip_0".equals(view.getTag())) {
            return new FragmentFlipBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sIncludes.setIncludes(0, new String[]{"include_flip"}, new int[]{2}, new int[]{R.layout.include_flip});
        // img_outer has no binding expression and is found by id into slot 3.
        sViewsWithIds.put(R.id.img_outer, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
