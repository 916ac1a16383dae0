/*
 * Backs FlipFragment: it reads page counts and readiness from the RemoteManager singleton, turns
 * page moves into navigation requests posted through RemoteManager, and shows the wheel page
 * picker. The picked label goes back through the StringReceiver view. A broadcast receiver tracks
 * connectivity in connected, which starts true and changes only when a connectivity broadcast
 * arrives. The receiver is registered on the constructor's context and released by
 * unregisterNetworkReceiver, which nulls it.
 */
package com.midero.android.mobile_teaching.flip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.callback.StringReceiver;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.NetworkUtil;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.views.picker.WheelPickerDialog;
import com.midero.android.mobile_teaching.views.picker.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlipPresenter {

    private StringReceiver view;
    private Context context;
    /**
     * Public and read directly by FlipFragment; true until the first connectivity broadcast says
     * otherwise.
     */
    public boolean connected = true;

    public FlipPresenter(StringReceiver view, Context context) {
        this.context = context;
        this.view = view;

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the single action added in registerNetworkReceiver.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                connected = NetworkUtil.isNetworkConnected(context);
            }
        }
    };

    /**
     * currentIndex is zero-based into pageList.
     */
    public void showPagePicker(Activity context, List<String> pageList, int currentIndex) {
        // Final so the dismiss listener below can query it.
        final WheelPickerDialog mEditDialog = new WheelPickerDialog(context, pageList);
        mEditDialog.setCycleDisable(false);
        mEditDialog.setOffset(0);

        mEditDialog.setTextColor(context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.theme_body));
        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setColor(context.getResources().getColor(R.color.frg_flip_picker_line)).setAlpha(120).setRatio(0.25f);
        mEditDialog.setDividerConfig(dividerConfig);
        mEditDialog.setPadding(10);
        mEditDialog.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        mEditDialog.setSelectedIndex(currentIndex);
        mEditDialog.setCanceledOnTouchOutside(true);
        // Any dismissal runs this, but only one where isCanceled() is false forwards the selected
        // label to the view.
        mEditDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mEditDialog.isCanceled()) {
                    view.receive(mEditDialog.getSelectedItem());
                }
            }
        });
        mEditDialog.show();
    }


    /**
     * These three delegate to RemoteManager and keep no copy.
     */
    public int getTotalPage() {
        return RemoteManager.getInstance().getTotalPage();
    }

    public int getCurrentPage() {
        return RemoteManager.getInstance().getCurrentPage();
    }

    public boolean isConnected() {
        return RemoteManager.getInstance().isReady();
    }

    /**
     * Builds one decimal label per page: totalPage 3 gives ["1","2","3"], and zero or a negative
     * count gives an empty list.
     */
    public ArrayList<String> buildPageList(int totalPage) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i < totalPage + 1; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Sends only a direction, never a page number. RemoteManager decides the resulting page.
     */
    void nextPage() {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("direction", "forward");
        RemoteManager.getInstance().postNavigatePage(map);
    }

    void previousPage() {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("direction", "backward");
        RemoteManager.getInstance().postNavigatePage(map);
    }

    /**
     * Uses the context passed in, not the one stored at construction.
     */
    void showNetworkError(Context context) {
        ToastUtil.showShortToast(context, "\u7ffb\u9875\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc");
    }

    void registerNetworkReceiver() {
        IntentFilter filter=new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(networkReceiver,filter);
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    void unregisterNetworkReceiver(){
        if(null != networkReceiver){
            this.context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
