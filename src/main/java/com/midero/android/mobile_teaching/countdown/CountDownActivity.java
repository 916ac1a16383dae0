/*
 * Shows a countdown screen with a minute-and-second wheel picker for choosing a duration, a
 * circular progress ring while it runs, and start, pause, end and mute controls. The activity is
 * the view for the singleton CountDownPresenter. It forwards clicks to the presenter, and the
 * presenter calls back through CountDownView to switch between the picker (showCountView) and the
 * ring (showProgress), and between the running and stopped button sets. The picker is built in
 * onCreate and rebuilt from the same pickerBuilder each time showCountView resets it, so
 * pickerView always holds the latest build. getPresenter().enter() runs last in onCreate because
 * the callbacks it triggers use the binding and the picker.
 */
package com.midero.android.mobile_teaching.countdown;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.circleprogress.Direction;
import com.circleprogress.TextMode;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.binding.ActivityCountDownBinding;
import com.midero.android.mobile_teaching.binding.AtyTopBarBinding;
import com.midero.android.mobile_teaching.listener.TopBarListener;
import com.elvishew.xlog.XLog;
import com.midero.android.mobile_teaching.util.ScreenUtil;
import com.midero.android.mobile_teaching.mvpbase.MvpBaseActivity;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;

import java.util.Calendar;
import java.util.Date;

public class CountDownActivity extends MvpBaseActivity implements TimePickerView.OnTimeSelectListener, TopBarListener, CountDownView {
    private ActivityCountDownBinding binding;
    private TimePickerView pickerView;
    /**
     * Date shown on the picker wheels; only its minute and second fields matter because the other
     * wheels are hidden.
     */
    private Calendar defaultTime;
    /**
     * Kept as a field so showCountView can rebuild the picker with a new date without setting the
     * style options again.
     */
    private TimePickerView.Builder pickerBuilder;

    @Override
    public MvpPresenter createPresenter() {
        // Returns the process-wide singleton rather than a new presenter, so countdown state and
        // the running ticker outlive this activity instance.
        return getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.setStatusBarTint(this, R.color.aty_topBar_bg);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_count_down);
        binding.setActivity(this);
        binding.setViewModel(this);

        AtyTopBarBinding topBar = binding.topBar;
        // The more button is hidden, which is why onMoreClick does nothing.
        topBar.ivMore.setVisibility(View.GONE);
        topBar.tvTitle.setText(R.string.countdown_title);


        initTimePicker();
        initCircleView();

        getPresenter().enter();
    }

    public CountDownPresenter getPresenter() {
        return CountDownPresenter.getInstance();
    }

    private void initCircleView() {
        binding.countdownView.setBarStrokeCap(Paint.Cap.ROUND);
        binding.countdownView.setTextMode(TextMode.TEXT);
        binding.countdownView.setDirection(Direction.CCW);
        binding.countdownView.setText("00:00");
        binding.countdownView.setBarColor(
                getResources().getColor(R.color.circleview_start_color),
                getResources().getColor(R.color.circleview_end_color),
                getResources().getColor(R.color.circleview_end_color),
                getResources().getColor(R.color.circleview_start_color)
        );
    }

    private void initTimePicker() {
        pickerBuilder = new TimePickerView.Builder(this, this);
        defaultTime = Calendar.getInstance();
        // Sets minute 1 and second 0, so the picker opens at 1:00, the same 60000 ms that the
        // presenter uses for a new countdown.
        defaultTime.set(0, 0, 0, 0, 1, 0);

        // The six type flags map to year, month, day, hour, minute and second, so only the minute
        // and second wheels are shown, and cyclic wheels wrap from 59 back to 0.
        pickerBuilder.setCancelText("Cancel").setSubmitText("Sure")
                .setType(new boolean[]{false, false, false, false, true, true})
                .setLabel("", "", "", "", "\u5206", "\u79d2")
                .isCenterLabel(true)
                .isCyclic(true)
                .setDividerColor(android.support.v4.content.ContextCompat.getColor(this, R.color.picker_divide_line_color))
                .setBgColor(android.support.v4.content.ContextCompat.getColor(this, R.color.activity_index_rv_bg))
                .setTextColorCenter(Color.WHITE)
                .setTextColorOut(android.support.v4.content.ContextCompat.getColor(this, R.color.picker_outCenterTextColor))
                .setContentSize(22)
                .setLineSpacingMultiplier(4f)
                .setDecorView(binding.pickerContainer)
                .setDate(defaultTime)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                });


        // Together with setDecorView(pickerContainer) and the two flags below, this makes the
        // picker sit inline inside pickerContainer instead of popping up as a dialog.
        pickerBuilder.isDialog(false);
        pickerView = pickerBuilder.build();
        pickerView.setDimBackground(false); // 去掉弹出picker自带的背景
        pickerView.setSlideIn(false); // 取消picker从屏幕底部弹出

    }


    /**
     * The visibility setters call setVisibility only when the value changes, which keeps the
     * once-per-second showProgress calls from touching views that are already in place.
     */
    public void setTimePickerVisibility(int visibility) {
        if (binding.pickerContainer.getVisibility() != visibility) {
            binding.pickerContainer.setVisibility(visibility);
        }
    }

    public void setCircleViewVisibility(int visibility) {
        if (binding.countdownView.getVisibility() != visibility) {
            binding.countdownView.setVisibility(visibility);
        }
    }

    /**
     * Toggles resumeButton.
     */
    public void setPauseViewVisibility(int visibility) {
        if (binding.resumeButton.getVisibility() != visibility) {
            binding.resumeButton.setVisibility(visibility);
        }
    }

    /**
     * Toggles endButton.
     */
    public void setStartViewVisibility(int visibility) {
        if (binding.endButton.getVisibility() != visibility) {
            binding.endButton.setVisibility(visibility);
        }
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onMoreClick() {

    }


    /**
     * 设置为初始化状态
     */
    @Override
    public void showCountView(Long lifeSpan) {

        // Used only to log how long the reset takes.
        long start = System.currentTimeMillis();

        setCircleViewVisibility(View.GONE);
        setTimePickerVisibility(View.VISIBLE);
        showStoppedState();
        // 初始化默认时间
        int minute = (int) (lifeSpan / 1000 / 60);
        // Splits milliseconds into wheel values; for example, 90000 gives 90 seconds, which is
        // minute 1 and second 30.
        int second = (int) (lifeSpan / 1000 % 60);
        defaultTime = Calendar.getInstance();
        defaultTime.set(0, 0, 0, 0, minute, second);

        // The builder's date applies only at build time, so the picker is rebuilt. The old
        // picker's views are removed from pickerContainer first so that only the new one remains.
        pickerBuilder.setDate(defaultTime);
        binding.pickerContainer.removeAllViews();

        pickerView = pickerBuilder.build();
        pickerView.setDimBackground(false); // 去掉弹出picker自带的背景
        pickerView.setSlideIn(false); // 取消picker从屏幕底部弹出

        XLog.d("initCountView execute all time=" + (System.currentTimeMillis() - start));
    }

    /**
     * 显示进度予以提醒倒计时剩余时间
     */
    @Override
    public void showProgress(float value, String leftText) {
        // value is the remaining percentage, because the presenter passes 100 minus the elapsed
        // percentage, and the counter-clockwise ring shrinks as time runs out.
        setCircleViewVisibility(View.VISIBLE);
        setTimePickerVisibility(View.GONE);

        binding.countdownView.setValue(value);
        binding.countdownView.setText(leftText);
    }

    /**
     * 设置为运行状态
     */
    @Override
    public void showRunningState() {
        // Running state hides resumeButton, shows endButton and sets the label to the pause
        // string; showStoppedState does the reverse.
        setPauseViewVisibility(View.GONE);
        setStartViewVisibility(View.VISIBLE);
        binding.timerClickText.setText(getResources().getString(R.string.timer_pause));
    }

    /**
     * 设置为暂停状态
     */
    @Override
    public void showStoppedState() {
        setPauseViewVisibility(View.VISIBLE);
        setStartViewVisibility(View.GONE);
        binding.timerClickText.setText(getResources().getString(R.string.timer_start));
    }

    @Override
    public void setMuteIcon(boolean mute) {
        if (mute) {
            // Muted shows the bgm_off drawable, and unmuted shows bgm_on.
            binding.startButton.setImageDrawable(getResources().getDrawable(R.drawable.bgm_off));
        } else {
            binding.startButton.setImageDrawable(getResources().getDrawable(R.drawable.bgm_on));
        }
    }


    public void onMuteClick() {
        getPresenter().toggleMute();
    }

    public void onFinishClick() {
        getPresenter().finishCountDown();
    }

    public void onStartClick() {
        // Reads the wheels directly so that a duration that is too short can be rejected before
        // any date is produced.
        int minute = pickerView.getWheelTime().getMinuteWheel().getCurrentItem();
        int second = pickerView.getWheelTime().getSecondWheel().getCurrentItem();
        // Rejects durations under ten seconds: 0:09 shows the toast, while 0:10 and 1:05 start.
        if (minute <= 0 && (second < 10)) {
            Toast.makeText(this, getString(R.string.tooShortTimeStr), Toast.LENGTH_SHORT).show();
        } else {
            showRunningState();
            // Through the listener registered in initTimePicker, this leads to onTimeSelect and
            // then to the presenter's startCountDown.
            pickerView.returnData();
        }
    }

    public void onPauseClick() {
        // The stopped buttons are shown before the presenter cancels the ticker and broadcasts the
        // pause.
        showStoppedState();
        getPresenter().pauseCountDown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exit either closes the countdown or marks it hidden, depending on whether it is paused
        // or running.
        getPresenter().exit();
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        getPresenter().startCountDown(date);
    }

}
