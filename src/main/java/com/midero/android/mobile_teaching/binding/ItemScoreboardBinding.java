/*
 * Fills a scoreboard row with a team's name and with its score as text. The constructor maps five
 * view slots, clears the tags on the two texts and the root, and calls invalidateAll, while
 * setTeamInfo stores the bean and requests a rebind. executeBindings takes and clears the dirty
 * bits under the lock, copies the bean reference into a local once, and writes both TextViews in
 * the same pass, so the name and the score are always read from the same bean.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;

import android.view.View;

import com.midero.android.mobile_teaching.R;

/**
 * Shows a TeamInfoBean's name and score. Bit 0x1 marks setTeamInfo and 0x2 marks invalidateAll, and W
 * rebuilds both texts when either is set. The minus and plus images are only looked up here, never
 * bound.
 */
public class ItemScoreboardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are registered only for slots 3 and 4; mapBindings fills slot 0, the root, and slots 1
     * and 2, the two texts, without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_scoreboard_minus_img, 3);
        sViewsWithIds.put(R.id.item_scoreboard_plus_img, 4);
    }

    public final android.widget.ImageView itemScoreboardMinusImg;
    public final android.widget.TextView itemScoreboardNameText;
    public final android.widget.ImageView itemScoreboardPlusImg;
    public final android.widget.TextView itemScoreboardScoreText;
    /**
     * Every bit is set at first, so hasPendingBindings is true until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1;
    private com.midero.android.mobile_teaching.bean.TeamInfoBean teamInfo;
    private final android.widget.LinearLayout rootLayout;
    
    public ItemScoreboardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemScoreboardMinusImg = (android.widget.ImageView) bindings[3];
        this.itemScoreboardNameText = (android.widget.TextView) bindings[1];
        this.itemScoreboardNameText.setTag(null);
        this.itemScoreboardPlusImg = (android.widget.ImageView) bindings[4];
        this.itemScoreboardScoreText = (android.widget.TextView) bindings[2];
        this.itemScoreboardScoreText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning drops a pending 0x1, which does no harm because executeBindings tests both
            // bits together with the 0x3 mask.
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

    public void setTeamInfo(com.midero.android.mobile_teaching.bean.TeamInfoBean teamInfo) {
        this.teamInfo = teamInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Clearing inside the lock means a setTeamInfo call during this pass sets its bit
            // again and schedules one more pass instead of being lost.
            mDirtyFlags = 0;
        }

        // These defaults stand when teamInfo is null: the name text gets null, which shows as
        // empty, and the score stays 0.
        int teamInfoScore = 0;
        java.lang.String stringValueOfTeamInfoScore = null;
        java.lang.String teamInfoName = null;
        com.midero.android.mobile_teaching.bean.TeamInfoBean teamInfo = this.teamInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // The bean's getters are called only when it is non-null; a null bean still
                // reaches the String.valueOf step below using the default score.
                if (teamInfo != null) {
                    // read teamInfo.score
                    teamInfoScore = teamInfo.getScore();
                    // read teamInfo.name
                    teamInfoName = teamInfo.getName();
                }


                // read String.valueOf(teamInfo.score)
                stringValueOfTeamInfoScore = java.lang.String.valueOf(teamInfoScore);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemScoreboardNameText, teamInfoName);
            // The score text is never null: a score of 12 becomes "12", -3 becomes "-3", and a
            // null bean gives "0".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemScoreboardScoreText, stringValueOfTeamInfoScore);
        }
    }
    
    public static com.midero.android.mobile_teaching.binding.ItemScoreboardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout name is accepted; any other tag, or no tag, throws.
        if (!"layout/item_scoreboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.midero.android.mobile_teaching.binding.ItemScoreboardBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This always returns false, so the bean can be set only through setTeamInfo.
        return false;
    }
}
