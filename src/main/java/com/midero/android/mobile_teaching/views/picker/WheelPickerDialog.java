package com.midero.android.mobile_teaching.views.picker;

import android.app.Activity;

import com.midero.android.mobile_teaching.views.base.ConfirmDialog;

import java.util.List;

/**
 * A bottom dialog that picks one of its items on a WheelView; the title bar's buttons confirm or
 * cancel the pick.
 */
public class WheelPickerDialog extends ConfirmDialog<WheelView> {

    private final List<String> items;
    private final WheelView wheelView;
    private boolean canceled;

    public WheelPickerDialog(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
        wheelView = new WheelView(activity);
        wheelView.setItems(items);
    }

    public void setCycleDisable(boolean cycleDisable) {
        wheelView.setCycleDisable(cycleDisable);
    }

    public void setOffset(int offset) {
        wheelView.setOffset(offset);
    }

    public void setTextColor(int textColor, int focusColor) {
        wheelView.setTextColor(textColor, focusColor);
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
        wheelView.setDividerConfig(dividerConfig);
    }

    public void setPadding(int padding) {
        wheelView.setItemPadding(padding);
    }

    public void setSelectedIndex(int index) {
        wheelView.setSelectedIndex(index);
    }

    public String getSelectedItem() {
        return items.get(wheelView.getSelectedIndex());
    }

    /**
     * True once the cancel button or the back key closed the dialog.
     */
    public boolean isCanceled() {
        return canceled || isCancelled();
    }

    @Override
    protected void onCancel() {
        canceled = true;
    }

    @Override
    protected WheelView createBodyView() {
        return wheelView;
    }
}
