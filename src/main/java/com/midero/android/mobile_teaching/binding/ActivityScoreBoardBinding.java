package com.midero.android.mobile_teaching.binding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.callback.LifecycleListener;
import com.midero.android.mobile_teaching.scoreboard.ScoreBoardActivity;

/**
 * Score board screen. It embeds the aty_top_bar layout and forwards the view model to it. The
 * activity is stored but never read while binding.
 */
public class ActivityScoreBoardBinding extends android.databinding.n {

    private static final android.databinding.n.b sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.n.b(5);
        // The top bar goes in slot 1 under root slot 0. The 5 passed to the constructor call must
        // cover the highest index, 4 for img_outer.
        sIncludes.a(0, new String[]{"aty_top_bar"}, new int[]{1}, new int[]{R.layout.aty_top_bar});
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
    private LifecycleListener mViewModel;
    /**
     * All bits set, so X() reports pending work before the first invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public ActivityScoreBoardBinding(android.databinding.d bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flEmpty = (LinearLayout) bindings[3];
        this.imgOuter = (ImageView) bindings[4];
        this.includedTopBar = (AtyTopBarBinding) bindings[1];
        e(this.includedTopBar);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.rvScoreboard = (RecyclerView) bindings[2];
        d(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit and lies inside the 0xa mask in W(). The top bar is
                // invalidated separately on the next line.
                mDirtyFlags = 0x8L;
        }
        includedTopBar.invalidateAll();
        Z();
    }

    @Override
    public boolean X() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included top bar also counts as pending here.
        if (includedTopBar.X()) {
            return true;
        }
        return false;
    }

    public void setViewModel(LifecycleListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        g(16);
        super.Z();
    }
    public void setActivity(ScoreBoardActivity Activity) {
        // Sets no dirty bit, so a new activity alone never causes a rebind.
        this.mActivity = Activity;
    }
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedTopBar((AtyTopBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedTopBar(AtyTopBarBinding IncludedTopBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 lies outside the 0xa mask in W(). It only makes X() return true.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void W() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LifecycleListener ViewModel = mViewModel;
        // 0xa is the view-model bit 0x2 plus the full bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            this.includedTopBar.setViewModel(ViewModel);
        }
        d(includedTopBar);
    }
    public static ActivityScoreBoardBinding inflate(View v, android.databinding.d bindingComponent) {
        if (!"layout/activity_score_board_0".equals(v.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
        }
        return new ActivityScoreBoardBinding(bindingComponent, v);
    }
}
