/*
 * Keeps the roll call dialog's views in step with a RollCallDialog model and reports clicks on
 * four views to a RaceActionListener. The model's six observable fields drive titleText's text and
 * visibility, buttonLayout's and hintText's visibility, the confirm button's enabled state and
 * actionButton's visibility. Setters and change callbacks mark bits in dirtyFlags under the lock.
 * executeBindings() consumes the bits, recomputing a section when its own bit, the model bit 64 or
 * the full-rebind bit 512 is set, and re-registers observers as it goes. Click listeners are
 * attached on a full rebind and look up the handler on each click.
 */
package com.midero.android.mobile_teaching.binding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.views.RaceActionListener;
import com.midero.android.mobile_teaching.views.RollCallDialog;

/**
 * Binds a RollCallDialog model and a RaceActionListener to the roll call dialog layout, and
 * handles its own four click listeners. Dirty bits: 1 tipText, 2 buttonVisible, 4 tipVisible, 8
 * doingVisible, 16 likeVisible, 32 initVisible, 64 model, 256 handler, 512 full rebind.
 */
public class DialogRollcallBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings() receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slots in the bindings array for views located by id. It is filled once by
     * the static block.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    public final Button confirmButton;
    public final Button actionButton;
    public final ImageView iconView;
    private final LinearLayout mainLayout;
    private final LinearLayout buttonLayout;
    private final Button secondActionButton;
    public final RelativeLayout rlRoot;
    public final TextView hintText;
    public final TextView titleText;
    /**
     * This model supplies every observed field. When it is null, a pass leaves the title empty,
     * disables confirm and sets each bound visibility to GONE.
     */
    private RollCallDialog rollCallModel;
    /**
     * The handler is read by _internalCallbackOnClick() on each click and may be null, in which
     * case clicks do nothing.
     */
    private RaceActionListener handler;
    // 512 forces a full rebind; lower bits mark changed variables and observed fields
    private long dirtyFlags;
    /**
     * The four click listeners are built once in the constructor and attached by executeBindings()
     * only under bit 512.
     */
    private final View.OnClickListener actionClickListener;
    private final View.OnClickListener secondActionClickListener;
    private final View.OnClickListener iconClickListener;
    private final View.OnClickListener confirmClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // rlRoot fills slot 8 through this id. Slots 0 to 7 are the views whose tags the
        // constructor clears after mapping.
        sparseIntArray.put(R.id.rl_root, 8);
    }

    public DialogRollcallBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // One observer slot is reserved for each local id 0 to 5 used with updateRegistration().
        // Adding an observed field requires raising this count.
        super(bindingComponent, view, 6);
        // Every bit is set here, and invalidateAll() at the end narrows this to 512, which still
        // selects every section.
        this.dirtyFlags = -1L;
        // There are 9 slots, 0 to 8, matching the casts below. A view of the wrong type at an
        // index throws ClassCastException here.
        Object[] bindings = mapBindings(bindingComponent, view, 9, INCLUDES, VIEWS_WITH_IDS);
        this.confirmButton = (Button) bindings[7];
        // Tags of views 0 to 7 are cleared after mapping, while rlRoot, found through
        // VIEWS_WITH_IDS, keeps its own.
        this.confirmButton.setTag(null);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.buttonLayout = (LinearLayout) bindings[5];
        this.buttonLayout.setTag(null);
        this.secondActionButton = (Button) bindings[6];
        this.secondActionButton.setTag(null);
        this.rlRoot = (RelativeLayout) bindings[8];
        this.hintText = (TextView) bindings[4];
        this.hintText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // Attaches this binding to the root view so the library can look it up from that view.
        setRootTag(view);
        // The second argument is the callback id that _internalCallbackOnClick(int, View) switches on: 1 icon, 2 action,
        // 3 second action, 4 confirm.
        this.actionClickListener = new OnClickListener(this, 2);
        this.secondActionClickListener = new OnClickListener(this, 3);
        this.iconClickListener = new OnClickListener(this, 1);
        this.confirmClickListener = new OnClickListener(this, 4);
        // This runs after the listeners are built, because the first pass attaches them when it
        // sees bit 512.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing loses nothing that executeBindings() uses. Every apply mask there
            // contains 512.
            this.dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override // ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is pending, including a handler-only bit for which executeBindings() writes
            // nothing.
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 64 is part of every section mask, so the next pass reads all six fields from the new
     * model and moves each observer onto them. Example: a model with tipVisible true and all other
     * fields null shows titleText with no text, disables confirm and sets buttonLayout, hintText
     * and actionButton to GONE.
     */
    public void setRollCallModel(RollCallDialog rollCallDialog) {
        this.rollCallModel = rollCallDialog;
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * The handler is stored before bit 256 is set, so the next click uses it even before any pass
     * runs.
     */
    public void setHandler(RaceActionListener raceActionListener) {
        this.handler = raceActionListener;
        synchronized (this) {
            // Bit 256 is in none of the masks in executeBindings(). The listeners read this.handler when
            // clicked, so a new handler takes effect without reattaching them.
            this.dirtyFlags |= 256;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * The library calls this when a field registered under localFieldId notifies, so each cast
     * relies on that registration. Returning true lets a rebind follow, and an unknown id gives
     * false.
     */
    @Override // ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId must match the first argument given to updateRegistration(int, Observable) in executeBindings(): 0 title, 1
        // buttonBarVisible, 2 titleVisible, 3 hintVisible, 4 confirmEnabled, 5
        // actionButtonVisible.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeButtonBarVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeTitleVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeHintVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeConfirmEnabled((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeActionButtonVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 is what ObservableField.set() notifies with. It sets bit 1, selecting tipText
     * into titleText (mask 577), and any other id returns false.
     */
    private boolean onChangeTitle(android.databinding.ObservableField<String> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 marks buttonVisible, which selects buttonLayout's visibility (mask 578).
     */
    private boolean onChangeButtonBarVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 4 marks tipVisible, which selects titleText's visibility (mask 580).
     */
    private boolean onChangeTitleVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 8 marks doingVisible, which selects hintText's visibility (mask 584).
     */
    private boolean onChangeHintVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 16 marks likeVisible, which selects the confirm button's enabled state (mask 592).
     */
    private boolean onChangeConfirmEnabled(android.databinding.ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 32 marks initVisible, which selects actionButton's visibility (mask 608).
     */
    private boolean onChangeActionButtonVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    @Override // ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are read and zeroed in one locked step. A field changing mid-pass sets a fresh
        // bit for a later pass rather than being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        android.databinding.ObservableField<String> titleField = null;
        // Reading the model once means all sections of this pass use the same object even if
        // setRollCallModel() is called concurrently.
        RollCallDialog rollCallDialog = this.rollCallModel;
        int buttonBarVisibility = 0;
        String str = null;
        RaceActionListener raceActionListener = this.handler;
        int actionButtonVisibility;
        int hintVisibility;
        boolean confirmEnabled;
        int titleVisibility;
        // 639 is 512 + 64 + the field bits 1 to 32, leaving out the handler bit 256. Example:
        // setRollCallModel() plus setHandler() leaves 320, and 639 & 320 = 64, so every section
        // runs.
        if ((639 & dirtyFlags) != 0) {
            // 577 = 512 + 64 + 1, which covers a full rebind, a new model or a tipText change.
            if ((577 & dirtyFlags) != 0) {
                if (rollCallDialog != null) {
                    titleField = rollCallDialog.tipText;
                }
                // The observer under id 0 is re-pointed on every run of this section, including to
                // null, so onChangeTitle() hears the current model's tipText.
                updateRegistration(0, titleField);
                if (titleField != null) {
                    str = titleField.get();
                }
            }
            // 578 = 512 + 64 + 2. buttonVisible decides whether buttonLayout is VISIBLE or GONE.
            if ((578 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (rollCallDialog != null) {
                    visibleField = rollCallDialog.buttonVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(1, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((578 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 8192 : dirtyFlags | 4096;
                }
                // GONE, not INVISIBLE, so a hidden button bar takes no space.
                buttonBarVisibility = visible ? View.VISIBLE : View.GONE;
            }
            // 580 = 512 + 64 + 4. tipVisible drives titleText's visibility, separately from its
            // text.
            if ((580 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (rollCallDialog != null) {
                    visibleField = rollCallDialog.tipVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(2, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((580 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 32768 : dirtyFlags | 16384;
                }
                titleVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                // This 0 default is never applied, because titleText's visibility is written only
                // under mask 580, the same test that computes the real value.
                titleVisibility = 0;
            }
            // 584 = 512 + 64 + 8. doingVisible drives hintText's visibility.
            if ((584 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (rollCallDialog != null) {
                    visibleField = rollCallDialog.doingVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(3, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((584 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 2048 : dirtyFlags | 1024;
                }
                hintVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                hintVisibility = 0;
            }
            // 592 = 512 + 64 + 16. likeVisible sets whether the confirm button is enabled, not
            // whether it is visible.
            if ((592 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> enabledField;
                if (rollCallDialog != null) {
                    enabledField = rollCallDialog.likeVisible;
                } else {
                    enabledField = null;
                }
                updateRegistration(4, enabledField);
                // safeUnbox() maps a null Boolean to false, so a missing model, field or value
                // disables confirm.
                confirmEnabled = safeUnbox(enabledField != null ? enabledField.get() : null);
            } else {
                confirmEnabled = false;
            }
            // 608 = 512 + 64 + 32. initVisible drives actionButton, and secondActionButton's
            // visibility is not bound.
            if ((608 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (rollCallDialog != null) {
                    visibleField = rollCallDialog.initVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(5, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((608 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 131072 : dirtyFlags | 65536;
                }
                actionButtonVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                actionButtonVisibility = 0;
            }
        } else {
            // This branch is reached only when no bit of 639 is set, and each apply mask below is
            // contained in 639, so these defaults are never written to a view.
            actionButtonVisibility = 0;
            str = null;
            titleVisibility = 0;
            confirmEnabled = false;
            buttonBarVisibility = 0;
            hintVisibility = 0;
        }
        if ((592 & dirtyFlags) != 0) {
            this.confirmButton.setEnabled(confirmEnabled);
        }
        // Listeners are reattached only on a full rebind. Because they read the handler when
        // clicked, handler changes need no reattachment.
        if ((512 & dirtyFlags) != 0) {
            this.confirmButton.setOnClickListener(this.confirmClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
            this.iconView.setOnClickListener(this.iconClickListener);
            this.secondActionButton.setOnClickListener(this.secondActionClickListener);
        }
        if ((608 & dirtyFlags) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        if ((578 & dirtyFlags) != 0) {
            this.buttonLayout.setVisibility(buttonBarVisibility);
        }
        if ((584 & dirtyFlags) != 0) {
            this.hintText.setVisibility(hintVisibility);
        }
        if ((577 & dirtyFlags) != 0) {
            // When tipText or its value is null, or the model is null, str stays null and
            // titleText shows no text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, str);
        }
        if ((580 & dirtyFlags) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
    }

    // Click callbacks, dispatched by the id given to each listener in the constructor
    @Override // OnClickListener.Listener
    public final void _internalCallbackOnClick(int callbackId, View view) {
        // Ids 2 and 3 both call onStart, so the handler receives the same call from the
        // action and second action buttons. Every case does nothing when no handler is set.
        switch (callbackId) {
            // Id 1 belongs to the icon view's listener, so an icon click reports onPause().
            case 1: {
                // Taking the handler into a local first keeps the null check and the call on the
                // same object, even if setHandler(null) runs on another thread.
                RaceActionListener raceActionListener = this.handler;
                if (raceActionListener != null) {
                    raceActionListener.onPause();
                }
                return;
            }
            case 2: {
                RaceActionListener raceActionListener = this.handler;
                if (raceActionListener != null) {
                    raceActionListener.onStart();
                }
                return;
            }
            case 3: {
                RaceActionListener raceActionListener = this.handler;
                if (raceActionListener != null) {
                    raceActionListener.onStart();
                }
                return;
            }
            // Id 4 belongs to the confirm button's listener, so a confirm click reports
            // onFinish().
            case 4: {
                RaceActionListener raceActionListener = this.handler;
                if (raceActionListener != null) {
                    raceActionListener.onFinish();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * The root view's tag must equal this layout's tag exactly. A null or other tag throws
     * RuntimeException naming that tag, e.g. "view tag isn't correct on view:null".
     */
    public static DialogRollcallBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/dialog_rollcall_0".equals(view.getTag())) {
            return new DialogRollcallBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * This gives false for every variable id, so the model and handler can be set only through
     * setRollCallModel() and setHandler().
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
