package com.midero.android.mobile_teaching.views;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.DialogAnswerraceBinding;

/**
 * Answer-race popup, built like RollCallDialog: the layout binds to the public observable flags
 * below and setState switches which part of it is shown.
 */
public class AnswerRaceDialog extends Dialog {

    public static enum AnswerRaceState {
        INIT, DOING, LIKE, FINISH;
    }

    public ObservableField<String> title = new ObservableField<String>();
    public ObservableField<Boolean> titleVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> actionVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> infoVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> buttonsVisible = new ObservableField<Boolean>();
    public ObservableField<Boolean> confirmEnabled = new ObservableField<Boolean>();

    private DialogAnswerraceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_answerrace, null,
            false);

    private RelativeLayout rootLayout;

    public AnswerRaceDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Dialog);

        setContentView(binding.getRoot());
        binding.setAnswerRaceModel(this);
        rootLayout = binding.rlRoot;

        setCanceledOnTouchOutside(false);
    }

    public void setListener(RaceActionListener raceActionListener) {
        binding.setHandler(raceActionListener);
    }

    /**
     * Shows the winner's name; an empty text only hides it.
     */
    public void setHintText(String text) {
        if (TextUtils.isEmpty(text)) {
            titleVisible.set(false);
        } else {
            titleVisible.set(true);
            title.set(text);
        }
    }

    /**
     * INIT offers start, DOING shows the race running, LIKE shows the winner with the like button
     * enabled, FINISH shows the winner without buttons.
     */
    public void setState(AnswerRaceState state) {
        if (state == AnswerRaceState.INIT || state == AnswerRaceState.DOING) {
            rootLayout.setBackgroundResource(R.mipmap.dialog_rollcall_bg_normal);
            actionVisible.set(state == AnswerRaceState.INIT);
            infoVisible.set(state == AnswerRaceState.DOING);
            confirmEnabled.set(false);
            buttonsVisible.set(true);
            setHintText("");
        } else {
            rootLayout.setBackgroundResource(R.mipmap.dialog_rollcall_bg_hide);
            actionVisible.set(false);
            infoVisible.set(false);
            confirmEnabled.set(true);
            buttonsVisible.set(state == AnswerRaceState.LIKE);
        }
    }
}
