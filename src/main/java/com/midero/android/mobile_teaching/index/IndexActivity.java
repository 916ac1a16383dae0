/*
 * Home screen of the teaching app. It lays out eight function tiles in a four-column grid and
 * routes tile taps, toolbar taps and server-sent events to an IndexPresenter. It also handles app
 * exit, installing a downloaded APK and the record-audio permission flow. Tile order is fixed by
 * the parallel arrays iconIds and labelIds, and several handlers rely on that order when they
 * reach tiles through RecyclerView.getChildAt at positions 4 (lock screen) and 7 (record). Every
 * cast of getPresenter() to IndexPresenter holds because createPresenter returns newPresenter().
 */
package com.midero.android.mobile_teaching.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.android.mobile_teaching.MobileTeachingApplication;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.adapter.IndexRecyclerAdapter;
import com.midero.android.mobile_teaching.adapter.ItemClickListener;
import com.midero.android.mobile_teaching.binding.ActivityIndexBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.bean.EventBusBean;
import com.midero.android.mobile_teaching.bean.ProductionBean;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.midero.android.mobile_teaching.countdown.CountDownPresenter;
import com.midero.android.mobile_teaching.demo.FloatWindowManager;
import com.midero.android.mobile_teaching.flip.FlipFragment;
import com.midero.android.mobile_teaching.mvpbase.MvpBaseActivity;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.remote.session.RemoteSessionInfo;
import com.midero.android.mobile_teaching.setting.DownloadEvent;
import com.midero.android.mobile_teaching.setting.SettingActivity;
import com.midero.android.mobile_teaching.setting.UpdateDownloader;
import com.midero.android.mobile_teaching.util.ApkInstaller;
import com.midero.android.mobile_teaching.util.ScreenUtil;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;
import com.mqtt.client.MqttManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends MvpBaseActivity implements ItemClickListener, TopBarListener {

    private ActivityIndexBinding binding;
    private IndexRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always takes the toast branch of exit().
     */
    private long lastBackPressTime;
    /**
     * The record tile's inner layout, kept so the permission-granted callback can reach its image
     * once the asynchronous request finishes.
     */
    private View recordView;
    /**
     * Parallel to labelIds: index i of both arrays describes tile i. initItems indexes both with
     * the same i, so they must keep the same length and order.
     */
    private int[] iconIds = new int[]{R.drawable.icon_photo, R.drawable.icon_live, R.drawable.icon_time, R.drawable.icon_core
            , R.drawable.icon_lockscreen, R.drawable.icon_answer, R.drawable.icon_rollcall, R.drawable.icon_record};
    /**
     * Used cyclically, so tile i gets backgroundIds[i % 3]. Tiles 0 to 7 get green, orange,
     * purple, green, orange, purple, green, orange.
     */
    private int[] backgroundIds = new int[]{R.drawable.background_green, R.drawable.background_orange, R.drawable.background_purple};

    private int[] labelIds = new int[]{R.string.camera, R.string.live, R.string.time, R.string.core, R.string.lockscreen
            , R.string.answer, R.string.rollcall, R.string.record};
    /**
     * The layout reads this through setViewModel(this). initViews starts it false, and showFlip
     * and hideFlip toggle it.
     */
    public ObservableBoolean flipShown = new ObservableBoolean();
    /**
     * Keys run 0..n-1 in insertion order, because each put uses the current size as its key.
     */
    private SparseArray<RemoteSessionInfo> items;

    @Override
    public MvpPresenter createPresenter() {
        // Returning an IndexPresenter here is what makes the IndexPresenter casts throughout the
        // activity valid.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_index);

        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        binding.setActivity(this);
        binding.setViewModel(this);
        // initItems must run before initViews, which hands items to the adapter.
        initItems();
        initViews();

        // Once the views are ready, asks the remote side for the production display list and sends
        // a production state with on set to false.
        RemoteManager.getInstance().postProductionDisplayList();
        ProductionBean productionBean = new ProductionBean();
        productionBean.setOn(false);
        RemoteManager.getInstance().sendProduction(productionBean);

        // Requests the overlay permission only when it is missing.
        if (!FloatWindowManager.getInstance().hasOverlayPermission(this)) {
            FloatWindowManager.getInstance().requestPermission(this);
        }
    }

    public IndexPresenter newPresenter() {
        return new IndexPresenter(this);
    }

    private void initItems() {
        items = new SparseArray<>();
        for (int i = 0; i < iconIds.length; i++) {
            RemoteSessionInfo remoteSessionInfo = new RemoteSessionInfo();
            remoteSessionInfo.backgroundId = backgroundIds[i % backgroundIds.length];
            remoteSessionInfo.iconId = iconIds[i];
            remoteSessionInfo.label = getResources().getString(labelIds[i]);
            items.put(items.size(), remoteSessionInfo);
        }
    }

    private void initViews() {
        AtyTopBarBinding topBar = binding.topBar;
        topBar.ivMore.setVisibility(View.GONE); // hide more option on the top bar
        topBar.ivBack.setVisibility(View.VISIBLE);
        topBar.tvTitle.setText(R.string.app_title);
        topBar.ivBack.setImageResource(R.mipmap.index_setting);

        recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(true);
        // With four columns the eight tiles sit in two rows of four, so positions 4 and 7 are the
        // first and last tiles of the second row.
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new IndexRecyclerAdapter(this, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // This is deferred until the RecyclerView is attached and laid out. Before layout it has no
        // children, and getChildAt would return null. getChildAt counts attached views, so index 4
        // is the lock-screen item only while items are shown from position 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View child = recyclerView.getChildAt(4);
                ((IndexPresenter) getPresenter()).refreshLockScreenView(child);
            }
        });
        flipShown.set(false);
    }

    private void addFlipFragment() {
        FlipFragment flipFragment = new FlipFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call adds a new FlipFragment into the index_layout_fm container.
        fragmentTransaction.add(R.id.index_layout_fm, flipFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackClick() {
        onMoreClick(); // the index shows its settings icon in the back slot (initViews)
    }

    public void releasePresenter() {
        ((IndexPresenter) getPresenter()).resumeRecording();
    }

    @Override
    public void onMoreClick() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Raises flipShown for the bound layout and then attaches the fragment.
     */
    public void showFlip() {
        flipShown.set(true);
        addFlipFragment();
    }

    /**
     * Only re-enables screen sync through the presenter. Clearing flipShown is left to hideFlip.
     */
    public void onFlipClosed() {
        ((IndexPresenter) getPresenter()).enableScreenSync();
    }

    public void hideFlip() {
        flipShown.set(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeat events from a held back key go to super.onKeyDown, so holding the key cannot
        // supply both presses that exit() needs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Two presses within 2000 ms exit the app. A press at t=10000 with last=0 shows the toast
        // and stores 10000; a press at t=11500 gives 1500, not over 2000, so the app exits. A
        // press at t=12500 would instead give 2500 and only show the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            // While an update download is running, a longer warning text is shown instead of the
            // plain one.
            if (UpdateDownloader.getInstance().downloading) {
                Toast.makeText(this, "升级文件正在下载，您确定要退出吗？ 再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            }

            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Closes the SSE stream and the MQTT connection before asking the application to exit.
            RemoteManager.getInstance().disconnectSse();
            MqttManager.disconnectMQTT(this);
            ((MobileTeachingApplication) getApplication()).exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this subscriber so EventBus stops delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        releasePresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkDownloadSuccessEvent(DownloadEvent apkEvent) {
        // Only the onFinish status triggers an install; other statuses are ignored here.
        switch (apkEvent.status) {
            case onFinish:
                ApkInstaller.install(this, apkEvent.getFilePath());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSseEvent(EventBusBean bus) {
        // Dispatches on the event's type string; types not listed here are ignored.
        switch (bus.getType()) {
            case "SSE_TEACHER_CLOSE":
                ((MobileTeachingApplication) getApplication()).finishActivitiesExceptScan();
                ToastUtil.showShortToast(this, "您的电脑上已退出授课端");
                break;
            case "SSE_LOCK_SCREEN":
                // Uses the same position-4 lookup as initViews, with the same dependency on the
                // grid showing items from position 0.
                View child = recyclerView.getChildAt(4);
                ((IndexPresenter) getPresenter()).updateLockScreen(child, bus.getObj());
                break;
            case "SSE_SELECT_STUDENT":
                ((IndexPresenter) getPresenter()).handleRollCallUpdate(bus.getObj());
                break;
            case "SSE_RACE":
                ((IndexPresenter) getPresenter()).handleRaceUpdate(bus.getObj());
                break;
            case "SSE_COUNTDOWN":
                // Countdown updates go to a singleton presenter rather than IndexPresenter.
                CountDownPresenter.getInstance().onReceive(bus.getObj());
                break;
            case "SSE_TEAM_BEAN":
                ((IndexPresenter) getPresenter()).updateScoreBoard(bus.getObj());
                break;
            case "SSE_RECORD_SCREEN":
                // Position 7 is the record tile, the last entry of iconIds. The presenter gets
                // that tile's image view, as in the record branch of onItemClick.
                View recordChild = recyclerView.getChildAt(7).findViewById(R.id.item_index_layout_layout);
                ((IndexPresenter) getPresenter()).handleRecordUpdate(recordChild.findViewById(R.id.item_index_layout_img), bus.getObj());
                break;
            case "SSE_SCREEN_SYNC":
                ((IndexPresenter) getPresenter()).startScreenSync(bus.getObj());
                break;
        }
    }

    @Override
    public void onItemClick(View view) {
        // Routes by the tile's visible label, so these cases must equal the text of the labelIds
        // string resources. A label matching no case does nothing.
        switch (((TextView) view.findViewById(R.id.item_index_layout_tv)).getText().toString()) {
            case "拍照":
                ((IndexPresenter) getPresenter()).showPhotoPicker();
                break;
            case "直播":
                ((IndexPresenter) getPresenter()).startLive();
                break;
            case "倒计时":
                ((IndexPresenter) getPresenter()).startCountDown();
                break;
            case "计分板":
                ((IndexPresenter) getPresenter()).openScoreBoard();
                break;
            case "锁屏":
                ((IndexPresenter) getPresenter()).toggleLockScreen(view);
                break;
            case "抢答":
                ((IndexPresenter) getPresenter()).startRace();
                break;
            case "点名":
                ((IndexPresenter) getPresenter()).startRollCall();
                break;
            case "微课录制":
                recordView = view.findViewById(R.id.item_index_layout_layout);
                // Below Android M, permissions are granted at install time, so recording starts
                // right away. From M on, audio, read-storage and write-storage must all be granted
                // at runtime first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    ((IndexPresenter) getPresenter()).onRecordClick(recordView.findViewById(R.id.item_index_layout_img));
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ((IndexPresenter) getPresenter()).onRecordClick(recordView.findViewById(R.id.item_index_layout_img));
                    } else {
                        // Any single missing permission triggers a request for all three.
                        requestRecordPermission();
                    }
                }
                break;
        }
    }

    private void requestRecordPermission() {
        // Request code 500 ties this request to the @PermissionYes(500) and @PermissionNo(500)
        // methods, which AndPermission finds on the object passed to callback.
        AndPermission.with(this)
                .requestCode(500)
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(IndexActivity.this, rationale).show();
                    }
                })
                .callback(IndexActivity.this)
                .start();
    }

    /**
     * Runs when the code-500 request is granted and starts recording on the tile saved in
     * recordView by onItemClick.
     */
    @PermissionYes(500)
    private void getPermissionYes(List<String> grantedPermissions) {
        ((IndexPresenter) getPresenter()).onRecordClick(recordView.findViewById(R.id.item_index_layout_img));
    }

    @PermissionNo(500)
    private void getPermissionNo(List<String> deniedPermissions) {
        // Offers a dialog leading to app settings only when the user chose never to be asked
        // again. An ordinary denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 500).setTitle("权限申请失败").setMessage("您拒绝了我们调用录音的权限，为了您能够正常使用，请在设置中授权！").setPositiveButton("好，去设置").show();
        }
    }
}
