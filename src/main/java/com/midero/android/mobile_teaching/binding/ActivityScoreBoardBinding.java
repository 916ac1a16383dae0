/*
 * Binds the score board screen, which holds a top bar included from another layout. The only value
 * bound is the TopBarListener passed to setViewModel(), which executeBindings() forwards to the
 * top bar before running the top bar's own pending bindings in the same pass. setActivity() only
 * stores the reference: it sets no dirty bit and requests no rebind. Pending work is reported when
 * either this binding or the top bar has bits set.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.scoreboard.ScoreBoardActivity;

public class ActivityScoreBoardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 5 slots below. The aty_top_bar include sits inside the root at slot 0 and
        // is bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"aty_top_bar"}, new int[]{1}, new int[]{R.layout.aty_top_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scoreboard_layout_rv, 2);
        sViewsWithIds.put(R.id.fl_empty, 3);
        sViewsWithIds.put(R.id.img_outer, 4);
    }
    // views
    public final LinearLayout flEmpty;
    public final AtyTopBarBinding includedTopBar;
    public final ImageView imgOuter;
    private final LinearLayout layoutRoot;
    public final RecyclerView rvScoreboard;
    // variables
    private ScoreBoardActivity mActivity;
    private TopBarListener mViewModel;
    /**
     * All bits set, so hasPendingBindings() reports pending work before the first invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public ActivityScoreBoardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flEmpty = (LinearLayout) bindings[3];
        this.imgOuter = (ImageView) bindings[4];
        this.includedTopBar = (AtyTopBarBinding) bindings[1];
        // Makes this binding the top bar's container, so the top bar's rebind requests are routed
        // through here.
        setContainedBinding(this.includedTopBar);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.rvScoreboard = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and lies inside the 0xa mask in executeBindings(). The top bar is
                // invalidated separately on the next line.
                mDirtyFlags = 0x8L;
        }
        includedTopBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the top bar alone is enough to report pending bindings.
        if (includedTopBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(TopBarListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // The 16 is the view model's property id for listeners. Bit 0x2 lies inside the 0xa mask,
        // so the next pass hands the new model to the top bar.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setActivity(ScoreBoardActivity Activity) {
        // With no dirty bit and no rebind request, a new activity changes nothing on screen.
        this.mActivity = Activity;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the only one, matching the 1 passed to the constructor.
            case 0 :
                return onChangeIncludedTopBar((AtyTopBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedTopBar(AtyTopBarBinding IncludedTopBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 lies outside the 0xa mask in executeBindings(). It only makes hasPendingBindings() return true.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopBarListener ViewModel = mViewModel;
        if ((dirtyFlags & 0xaL) != 0) {
            // The model is handed over before executeBindingsOn(), so the top bar already holds it
            // when its own pass runs.
            this.includedTopBar.setViewModel(ViewModel);
        }
        executeBindingsOn(includedTopBar);
    }
    public static ActivityScoreBoardBinding inflate(View v, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's tag, null included.
        if (!"layout/activity_score_board_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityScoreBoardBinding(bindingComponent, v);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; values come only through setViewModel() and setActivity().
        return false;
    }
}
