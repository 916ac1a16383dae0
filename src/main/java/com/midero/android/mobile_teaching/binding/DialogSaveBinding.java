/*
 * Binds the save dialog layout: two buttons pass their clicks to a RaceActionListener, and the
 * name field and the title view are public for direct use. The constructor maps the view tree into
 * five slots, builds one click listener per button, each with its own source id, and invalidates
 * everything. The first executeBindings() pass then attaches both listeners. setHandler stores the
 * listener and schedules a rebind. Each click reads the handler current at that moment and does
 * nothing while it is null.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.views.RaceActionListener;
import com.midero.android.mobile_teaching.views.SaveDialog;

public class DialogSaveBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No included layouts. sViewsWithIds gives slots 3 and 4, filled in the static block, to views
     * that are found by id because they have no binding expression.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final EditText edtName;
    private final LinearLayout rootLayout;
    private final Button firstButton;
    private final Button secondButton;
    public final TextView tvTitle;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private SaveDialog picker;
    private RaceActionListener handler;
    /**
     * Starting at -1 sets every bit, so a binding is pending even before invalidateAll() runs. Bit
     * 2 marks a handler change and bit 4 marks a full invalidation.
     */
    private long dirtyFlags = -1;

    public DialogSaveBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 2 come from tagged views and slots 3 and 4 from the ids in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.edtName = (EditText) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag after mapping leaves the view's tag free once the slot is filled.
        this.rootLayout.setTag(null);
        this.firstButton = (Button) bindings[1];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[2];
        this.secondButton.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        // Source id 1 is firstButton, which calls onStart. Source id 2 is secondButton, which
        // calls onFinish. _internalCallbackOnClick(int, View) switches on these ids.
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it replaces any pending bits. Bit 4 is the only bit
            // executeBindings() acts on, so it alone rebinds everything.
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

    /**
     * Unlike setHandler, this sets no dirty bit and requests no rebind.
     */
    public void setPicker(SaveDialog picker) {
        this.picker = picker;
    }

    public void setHandler(RaceActionListener handler) {
        this.handler = handler;
        synchronized (this) {
            // executeBindings() tests only bit 4. Clicks read this.handler when they fire, so a new handler
            // needs no listener re-attach.
            this.dirtyFlags |= 2;
        }
        // Tells observers of this binding that variable id 6 changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * No observable fields are registered (the local field count is 0), so no change is ever
     * reported.
     */
    protected boolean onFieldChange(int index, Object var, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock. A bit set by a setter during the rest of executeBindings()
        // is kept for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RaceActionListener handler = this.handler;
        // Listeners are attached only on a full invalidation. The constructor sets 4, so the first
        // pass attaches both. A later setHandler sets only 2, so 2 & 4 = 0 and that pass leaves
        // the views alone.
        if ((dirtyFlags & 4) != 0) {
            this.firstButton.setOnClickListener(this.clickListener1);
            this.secondButton.setOnClickListener(this.clickListener2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The flag ends up true exactly when the handler is non-null, so a click with no handler
        // set is dropped.
        boolean handlerJavaLangObjectNull = true;
        switch (sourceId) {
            case 1:
                RaceActionListener handler = this.handler;
                if (handler == null) {
                    handlerJavaLangObjectNull = false;
                }
                if (handlerJavaLangObjectNull) {
                    handler.onStart();
                }
                break;
            case 2:
                handler = this.handler;
                if (handler == null) {
                    handlerJavaLangObjectNull = false;
                }
                if (handlerJavaLangObjectNull) {
                    handler.onFinish();
                }
                break;
            default:
                break;
        }
    }

    public static DialogSaveBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag throws, and the message includes the tag that
        // was found.
        if ("layout/dialog_save_0".equals(view.getTag())) {
            return new DialogSaveBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sViewsWithIds.put(R.id.tv_top_titile, 3);
        sViewsWithIds.put(R.id.edt_name, 4);
    }

    /**
     * Returns false for every id, so variables can only be set through the typed setters.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
