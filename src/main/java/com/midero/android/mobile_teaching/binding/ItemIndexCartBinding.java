/*
 * Binds one list row that shows a RemoteSessionInfo's label in a TextView inside a LinearLayout.
 * The constructor takes the views from the inflated root and then calls invalidateAll. setItem
 * stores the item and sets bit 0x1, invalidateAll sets bit 0x2, and both ask the base class for a
 * rebind. executeBindings later takes and clears those bits under the object lock and writes the
 * label when either bit is set, so setters can be called any number of times before a single
 * rebind applies the latest item.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;

import android.view.View;

import com.midero.android.mobile_teaching.R;

public class ItemIndexCartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids are registered only for slots 2 and 3, the frame layout and the image; mapBindings fills
     * slots 0 and 1, the root and the label, without an entry here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_index_layout_layout, 2);
        sViewsWithIds.put(R.id.item_index_layout_img, 3);
    }

    public final android.widget.ImageView itemIndexLayoutImg;
    public final android.widget.FrameLayout itemIndexLayoutLayout;
    public final android.widget.TextView itemIndexText;
    /**
     * Every bit is set at first, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1;
    private com.midero.android.mobile_teaching.remote.session.RemoteSessionInfo item;
    private final android.widget.LinearLayout rootLayout;
    
    public ItemIndexCartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemIndexLayoutImg = (android.widget.ImageView) bindings[3];
        this.itemIndexLayoutLayout = (android.widget.FrameLayout) bindings[2];
        this.itemIndexText = (android.widget.TextView) bindings[1];
        this.itemIndexText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops a pending 0x1, but nothing is lost because
            // executeBindings tests 0x1 and 0x2 with the same 0x3 mask.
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

    public void setItem(com.midero.android.mobile_teaching.remote.session.RemoteSessionInfo item) {
        this.item = item;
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
            // Flags are cleared inside the same lock that setItem uses, so a setItem that races
            // with this pass sets its bit again and causes another pass.
            mDirtyFlags = 0;
        }

        java.lang.String itemLabel = null;
        com.midero.android.mobile_teaching.remote.session.RemoteSessionInfo item = this.item;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemLabel null, and null is passed to setText, so the row
                // shows empty text rather than a previous item's label.
                if (item != null) {
                    // read item.label
                    itemLabel = item.label;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemIndexText, itemLabel);
        }
    }
    
    public static com.midero.android.mobile_teaching.binding.ItemIndexCartBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted; any other view, including one
        // with no tag, throws before construction.
        if (!"layout/item_indexcart_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.midero.android.mobile_teaching.binding.ItemIndexCartBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This always returns false, so the item can be supplied only through setItem and never by
        // variable id.
        return false;
    }
}
