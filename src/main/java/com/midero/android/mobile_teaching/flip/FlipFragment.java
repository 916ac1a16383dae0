/*
 * Page-turning control screen: it shows the current page as "current/total", lets the user step
 * forward or back or pick a page from a wheel, and sends each request through RemoteManager
 * instead of changing the page itself. FlipPresenter supplies readiness, page counts and the page
 * list, and calls back receive() with the picked page. The displayed page changes only when a
 * PageBean or an open/close EventBusBean arrives on the EventBus, so the fragment stays registered
 * from onCreate to onDestroy. pageText and flipOpen are read by the bound layout.
 */
package com.midero.android.mobile_teaching.flip;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.FragmentFlipBinding;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.PageBean;
import com.midero.android.mobile_teaching.callback.StringReceiver;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlipFragment extends Fragment implements StringReceiver {

    /**
     * One-based page number; it starts at 1 until RemoteManager or a PageBean supplies a value.
     */
    private int currentPage = 1;

    private int totalPage;

    /**
     * Labels "1" to totalPage, rebuilt from totalPage every time totalPage is reassigned, so the
     * list and the count stay in step.
     */
    private ArrayList<String> pageList;

    private FlipPresenter presenter;

    private FragmentFlipBinding binding;

    /**
     * Public so the layout can read them after binding.setFlipFragment(this).
     */
    public ObservableField<String> pageText = new ObservableField<>();
    public ObservableBoolean flipOpen = new ObservableBoolean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its StringReceiver, so picked pages come back
        // through receive().
        presenter = new FlipPresenter(this, getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_flip, container, false);
        binding.setFlipFragment(this);
        // Needs the presenter from onCreate, which runs before onCreateView.
        updatePageState();
        presenter.registerNetworkReceiver();
        return binding.getRoot();
    }

    /**
     * When RemoteManager is ready it pulls the counts from it. For example, total 12 and current 3
     * give labels "1" to "12" and the text "3/12".
     */
    private void updatePageState() {
        if (!presenter.isConnected()) {
            flipOpen.set(false);
        } else {
            flipOpen.set(true);
            totalPage = presenter.getTotalPage();
            currentPage = presenter.getCurrentPage();
            pageList = presenter.buildPageList(totalPage);
            setCurrentPage(currentPage);
        }
    }

    public void showPagePicker() {
        // Checks the broadcast-driven connected flag, not RemoteManager readiness as
        // updatePageState does.
        if (presenter.connected) {
            // The list is empty when totalPage is zero or less, so a toast is shown instead of an
            // empty picker.
            if (pageList == null || pageList.size() <= 0) {
                ToastUtil.showShortToast(getContext(), "\u6570\u636e\u5f02\u5e38");
                return;
            }
            // Converts the one-based page to the wheel's zero-based index: page 3 selects index 2.
            presenter.showPagePicker(getActivity(), pageList, currentPage - 1);
        } else {
            presenter.showNetworkError(getContext());
        }
    }

    public void previousPage() {
        if (presenter.connected) {
            presenter.previousPage();
        } else {
            presenter.showNetworkError(getContext());
        }
    }

    public void nextPage() {
        if (presenter.connected) {
            presenter.nextPage();
        } else {
            presenter.showNetworkError(getContext());
        }
    }

    /**
     * Delivered on the main thread, so the observable fields are set on the UI thread. A null bean
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageTextEvent(PageBean pageBean) {
        if (pageBean != null) {
            currentPage = pageBean.getCurrentPage();
            totalPage = pageBean.getTotalPage();
            pageList = presenter.buildPageList(totalPage);
            pageText.set(currentPage + "/" + totalPage);
        }
    }

    /**
     * Formats with the current totalPage field, so set totalPage before calling this.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        pageText.set(this.currentPage + "/" + totalPage);
    }

    /**
     * message is a label chosen from pageList, such as "7", so it parses to the target page 7.
     */
    @Override
    public void receive(String message) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("targetPage", Integer.parseInt(message));
        RemoteManager.getInstance().postNavigatePage(map);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the connectivity receiver and the EventBus subscription taken in onCreate.
        presenter.unregisterNetworkReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseFileEvent(EventBusBean bean) {
        // Types other than these two leave the state unchanged.
        if (bean.getType().equals("SSE_CLOSE_FLIP")) {
            flipOpen.set(false);
        } else if (bean.getType().equals("SSE_OPEN_FLIP")) {
            flipOpen.set(true);
            totalPage = presenter.getTotalPage();
            currentPage = presenter.getCurrentPage();
            pageList = presenter.buildPageList(totalPage);
            setCurrentPage(currentPage);
        }
    }

}
