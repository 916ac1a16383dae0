/*
 * Keeps the dialog's views in step with an AnswerRaceDialog model's observable fields and turns
 * clicks on four views into RaceActionListener calls. Setters and per-field change callbacks mark
 * bits in dirtyFlags under the instance lock, and a rebind is requested. executeBindings() takes
 * and clears the bits. Each section whose own bit, the model bit 128 or the full-rebind bit 512 is
 * set re-reads its field, re-registers its observer and writes text, enabled state or visibility
 * to one view. Listeners are attached only on a full rebind and read the handler when clicked, and
 * bind() accepts only a root view carrying this layout's tag.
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
import com.midero.android.mobile_teaching.views.AnswerRaceDialog;
import com.midero.android.mobile_teaching.views.RaceActionListener;

/**
 * Binds an AnswerRaceDialog model and a RaceActionListener to the answer race dialog layout, and
 * handles its own four click listeners. Dirty bits: 1 title, 2 buttonBarVisible, 4 titleVisible, 8
 * hintVisible, 16 confirmEnabled, 32 actionVisible, 128 model, 256 handler, 512 full rebind.
 */
public class DialogAnswerraceBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings() receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids to slots in the bindings array for views reached by id. The static block below
     * fills it once.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    public final Button confirmButton;
    public final Button actionButton;
    public final ImageView iconView;
    private final LinearLayout mainLayout;
    private final LinearLayout buttonLayout;
    private final Button secondActionButton;
    public final RelativeLayout rlRoot;
    public final TextView infoText;
    public final TextView titleText;
    /**
     * The click listeners read this field at click time rather than keeping their own copy. It may
     * be null, and then clicks do nothing.
     */
    private RaceActionListener handler;
    /**
     * This model is the source of all six observed fields. When it is null, executeBindings()
     * shows no title text, disables the confirm button and sets every bound visibility to GONE.
     */
    private AnswerRaceDialog answerRaceModel;
    // 512 forces a full rebind; lower bits mark changed variables and observed fields
    private long dirtyFlags;
    /**
     * The four click listeners are final and built once in the constructor. executeBindings()
     * attaches them only when bit 512 is set.
     */
    private final View.OnClickListener confirmClickListener;
    private final View.OnClickListener secondActionClickListener;
    private final View.OnClickListener actionClickListener;
    private final View.OnClickListener iconClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Slot 8 is rlRoot, which mapBindings() fills by this id. Slots 0 to 7 are the other
        // views, whose tags the constructor clears after mapping.
        sparseIntArray.put(R.id.rl_root, 8);
    }

    public DialogAnswerraceBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 6 is the number of observer slots, one for each local id 0 to 5 that executeBindings()
        // passes to updateRegistration(). Observing another field would need another slot here.
        super(bindingComponent, view, 6);
        // Every bit is set until invalidateAll() at the end replaces this with 512, which still
        // selects every section of executeBindings().
        this.dirtyFlags = -1L;
        // 9 slots, indices 0 to 8, match the casts below. A view of another type at one of these
        // indices fails here with ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, view, 9, INCLUDES, VIEWS_WITH_IDS);
        this.confirmButton = (Button) bindings[7];
        // Views 0 to 7 have their tags cleared once mapped. rlRoot, reached through
        // VIEWS_WITH_IDS, is the only one left as is.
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
        this.infoText = (TextView) bindings[4];
        this.infoText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        // Stores this binding on the root view so the library can find the binding from that view
        // later.
        setRootTag(view);
        // The second argument is the callback id that _internalCallbackOnClick(int, View) switches on: 1 icon, 2 action,
        // 3 second action, 4 confirm.
        this.confirmClickListener = new OnClickListener(this, 4);
        this.secondActionClickListener = new OnClickListener(this, 3);
        this.actionClickListener = new OnClickListener(this, 2);
        this.iconClickListener = new OnClickListener(this, 1);
        // This comes last so that all four listeners exist when the first pass attaches them under
        // bit 512.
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
     * The handler is stored before bit 256 is marked, so clicks use the new handler at once, even
     * before any pass runs.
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
     * Bit 128 is in every section mask of executeBindings(), so the next pass re-reads all six
     * fields of the new model and moves each observer onto them. Example: with a model whose
     * titleVisible holds true and whose other fields are null, the title shows with no text,
     * confirm is disabled, and buttonLayout, infoText and actionButton are GONE.
     */
    public void setAnswerRaceModel(AnswerRaceDialog answerRaceDialog) {
        this.answerRaceModel = answerRaceDialog;
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * The library calls this when a field registered under localFieldId notifies, so each cast
     * relies on what that id was registered with. Returning true lets a rebind follow, and an
     * unknown id returns false.
     */
    @Override // ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId must match the first argument given to updateRegistration(int, Observable) in executeBindings(): 0 title, 1
        // confirmEnabled, 2 titleVisible, 3 buttonsVisible, 4 infoVisible, 5 actionVisible.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeConfirmEnabled((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeTitleVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 3:
                return onChangeButtonsVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeInfoVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            case 5:
                return onChangeActionVisible((android.databinding.ObservableField<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * ObservableField.set() notifies with field id 0, which sets bit 1 and selects the title text
     * section (mask 641) in the next pass. Any other field id is ignored and returns false.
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
     * Bit 2 selects the confirm button's enabled state (mask 642).
     */
    private boolean onChangeConfirmEnabled(android.databinding.ObservableField<Boolean> field, int fieldId) {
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
     * Bit 4 selects titleText's visibility (mask 644).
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
     * Bit 8 selects buttonLayout's visibility (mask 648).
     */
    private boolean onChangeButtonsVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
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
     * Bit 16 selects infoText's visibility (mask 656).
     */
    private boolean onChangeInfoVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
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
     * Bit 32 selects actionButton's visibility (mask 672).
     */
    private boolean onChangeActionVisible(android.databinding.ObservableField<Boolean> field, int fieldId) {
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
        // The bits are taken and cleared together under the lock. A notification arriving while
        // views are being written sets bits in the field again and gets its own pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        android.databinding.ObservableField<String> titleField = null;
        String str = null;
        // The model is read once into a local, so every section of this pass reads from the same
        // model even if setAnswerRaceModel() runs meanwhile.
        AnswerRaceDialog answerRaceDialog = this.answerRaceModel;
        RaceActionListener raceActionListener = this.handler;
        int titleVisibility;
        int infoVisibility;
        boolean confirmEnabled;
        int buttonsVisibility;
        int actionVisibility;
        // 703 is 512 + 128 + the six field bits 1 to 32. Example: a handler-only change leaves
        // dirtyFlags at 256, and 703 & 256 = 0, so nothing is read or written.
        if ((703 & dirtyFlags) != 0) {
            // 641 = 512 + 128 + 1, which covers a full rebind, a new model or a title change.
            if ((641 & dirtyFlags) != 0) {
                if (answerRaceDialog != null) {
                    titleField = answerRaceDialog.title;
                }
                // This is called whether or not titleField is null, so the observer under id 0
                // follows the current model's field and its changes reach onChangeTitle().
                updateRegistration(0, titleField);
                if (titleField != null) {
                    str = titleField.get();
                }
            }
            // 642 = 512 + 128 + 2. This is the confirm section, keyed to bit 2, which
            // onChangeConfirmEnabled() marks.
            if ((642 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> enabledField;
                if (answerRaceDialog != null) {
                    enabledField = answerRaceDialog.confirmEnabled;
                } else {
                    enabledField = null;
                }
                updateRegistration(1, enabledField);
                // safeUnbox() turns a null Boolean into false, whether it comes from a null model,
                // a null field or an unset value, so in those cases the confirm button ends up
                // disabled.
                confirmEnabled = safeUnbox(enabledField != null ? enabledField.get() : null);
            } else {
                confirmEnabled = false;
            }
            // 644 = 512 + 128 + 4. Example: setting titleVisible to false marks bit 4, so this
            // pass computes GONE and writes it under the same 644 test below, without touching
            // other views.
            if ((644 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (answerRaceDialog != null) {
                    visibleField = answerRaceDialog.titleVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(2, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((644 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 2048 : dirtyFlags | 1024;
                }
                // GONE, not INVISIBLE, so a hidden title takes no space.
                titleVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                // 0 equals View.VISIBLE, but this default never reaches titleText, because the
                // value is written only under mask 644, the same test that computes the real
                // value.
                titleVisibility = 0;
            }
            // 648 = 512 + 128 + 8. buttonsVisible drives the visibility of buttonLayout.
            if ((648 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (answerRaceDialog != null) {
                    visibleField = answerRaceDialog.buttonsVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(3, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((648 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 131072 : dirtyFlags | 65536;
                }
                buttonsVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                buttonsVisibility = 0;
            }
            // 656 = 512 + 128 + 16. infoVisible drives the visibility of infoText.
            if ((656 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (answerRaceDialog != null) {
                    visibleField = answerRaceDialog.infoVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(4, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((656 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 8192 : dirtyFlags | 4096;
                }
                infoVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                infoVisibility = 0;
            }
            // 672 = 512 + 128 + 32. actionVisible drives actionButton, and secondActionButton's
            // visibility is not bound in this class.
            if ((672 & dirtyFlags) != 0) {
                android.databinding.ObservableField<Boolean> visibleField;
                if (answerRaceDialog != null) {
                    visibleField = answerRaceDialog.actionVisible;
                } else {
                    visibleField = null;
                }
                updateRegistration(5, visibleField);
                boolean visible = safeUnbox(visibleField != null ? visibleField.get() : null);
                if ((672 & dirtyFlags) != 0) {
                    dirtyFlags = visible ? dirtyFlags | 32768 : dirtyFlags | 16384;
                }
                actionVisibility = visible ? View.VISIBLE : View.GONE;
            } else {
                actionVisibility = 0;
            }
        } else {
            // This branch is reached only when no bit of 703 is set. Every apply mask below lies
            // within 703, so none of them fires and these zeros are never written.
            buttonsVisibility = 0;
            actionVisibility = 0;
            str = null;
            confirmEnabled = false;
            infoVisibility = 0;
            titleVisibility = 0;
        }
        if ((642 & dirtyFlags) != 0) {
            this.confirmButton.setEnabled(confirmEnabled);
        }
        // Only a full rebind attaches the listeners. They are fixed objects that read the handler
        // when clicked, so later passes need not reattach them.
        if ((512 & dirtyFlags) != 0) {
            this.confirmButton.setOnClickListener(this.confirmClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
            this.iconView.setOnClickListener(this.iconClickListener);
            this.secondActionButton.setOnClickListener(this.secondActionClickListener);
        }
        if ((672 & dirtyFlags) != 0) {
            this.actionButton.setVisibility(actionVisibility);
        }
        if ((648 & dirtyFlags) != 0) {
            this.buttonLayout.setVisibility(buttonsVisibility);
        }
        if ((656 & dirtyFlags) != 0) {
            this.infoText.setVisibility(infoVisibility);
        }
        if ((641 & dirtyFlags) != 0) {
            // A null str, from a null model, a null title field or a null value, leaves titleText
            // showing no text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, str);
        }
        if ((644 & dirtyFlags) != 0) {
            this.titleText.setVisibility(titleVisibility);
        }
    }

    // Click callbacks, dispatched by the id given to each listener in the constructor
    @Override // OnClickListener.Listener
    public final void _internalCallbackOnClick(int callbackId, View view) {
        // Ids 2 and 3 both call onStart, so the handler receives the same call from the
        // action and second action buttons. Every case does nothing when no handler is set.
        switch (callbackId) {
            // Id 1 comes from the icon view's listener, so an icon click reports onPause().
            case 1: {
                // Copying the handler into a local before the null check means a setHandler(null)
                // on another thread between the check and the call cannot cause a
                // NullPointerException.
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
            // Id 4 comes from the confirm button's listener, so a confirm click reports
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
     * The root view's tag must equal this layout's tag exactly. A null or any other tag throws
     * RuntimeException with that tag in its message, e.g. "view tag isn't correct on view:null".
     */
    public static DialogAnswerraceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/dialog_answerrace_0".equals(view.getTag())) {
            return new DialogAnswerraceBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * This returns false for every id, so the model and handler can be set only through
     * setAnswerRaceModel() and setHandler().
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
