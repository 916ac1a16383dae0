/*
 * Binds the top bar that the screens above include. The back icon, the back label and the more
 * icon each get a click listener on a full rebind, and each tap calls the TopBarListener held at
 * tap time. The parent binding supplies that listener through setViewModel() and then runs this
 * binding's pass through executeBindingsOn(). No text is bound, and tvTitle is only exposed as a
 * field.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;

/**
 * Top bar shared by the screens above. Its three taps go to the TopBarListener view model
 * rather than to an activity.
 */
public class AtyTopBarBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // tvTitle has no binding expression, so it is found by id and placed in slot 4. The root
        // is at 0, ivBack at 1, tvBack at 2 and ivMore at 3.
        sViewsWithIds.put(R.id.tv_title, 4);
    }
    // views
    public final ImageView ivBack;
    public final ImageView ivMore;
    private final RelativeLayout layoutRoot;
    public final TextView tvBack;
    public final TextView tvTitle;
    // variables
    private TopBarListener mViewModel;
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;

    public AtyTopBarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 matches onFieldChange(int, Object, int), which always returns false, so no observable is watched.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[1];
        // Binding tags are cleared on the tagged views. tvTitle, found by id, is left alone.
        this.ivBack.setTag(null);
        this.ivMore = (ImageView) bindings[3];
        this.ivMore.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvBack = (TextView) bindings[2];
        this.tvBack.setTag(null);
        this.tvTitle = (TextView) bindings[4];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means everything and 0x1 means view model. Setting 0x2 alone covers the only
                // mask in executeBindings().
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

    public void setViewModel(TopBarListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is not in the 0x2 mask, so the pass requested here changes no view. The new
            // model still takes effect because taps read mViewModel when they happen.
            mDirtyFlags |= 0x1L;
        }
        // The 16 is the same property id that the parent bindings use in their setViewModel().
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a request made during the pass still gets its own
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarListener ViewModel = mViewModel;
        // The view model is not captured by the listeners, so replacing it needs no rebind.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivBack.setOnClickListener(mCallback1);
            this.ivMore.setOnClickListener(mCallback3);
            this.tvBack.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int code, android.view.View view) {
        TopBarListener viewModel = mViewModel;
        boolean viewModelNotNull = false;

        // A null view model, or a code outside 1 to 3, makes a tap do nothing.
        switch(code) {
            case 1: {
                viewModel = mViewModel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onBackClick();
                }
                break;
            }
            case 2: {
                viewModel = mViewModel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onBackClick();
                }
                break;
            }
            case 3: {
                viewModel = mViewModel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onMoreClick();
                }
                break;
            }
        }
    }
    public static AtyTopBarBinding inflate(View v, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes. Any other tag, null included, throws.
        if (!"layout/aty_top_bar_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new AtyTopBarBinding(bindingComponent, v);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; the view model comes only through setViewModel().
        return false;
    }
}
