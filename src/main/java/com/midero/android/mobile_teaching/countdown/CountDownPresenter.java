/*
 * Keeps a countdown that is shared with remote peers in a CountDownBean, drives a
 * CountDownTimerManager and updates the attached CountDownView. The presenter is a process-wide
 * singleton and the timer manager's callback, so ticks keep updating the bean after the activity
 * is gone. Local actions (start, pause, finish, mute, exit) change the bean, set an action name
 * and send it through RemoteManager. onReceive skips beans whose client is "Android". Other beans
 * are loaded silently when no view is attached, or applied to the UI when one is. Times use a
 * clock of System.currentTimeMillis() plus getTimeDiff(), with elapsed = clock - startTime -
 * pausedTime.
 */
package com.midero.android.mobile_teaching.countdown;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.midero.android.mobile_teaching.bean.CountDownBean;
import com.midero.android.mobile_teaching.mvpbase.MvpPresenter;
import com.midero.android.mobile_teaching.remote.RemoteManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountDownPresenter extends MvpPresenter<CountDownView> implements CountDownTimerManager.TimerCallback {
    /**
     * Null until restoreState creates a default or onReceive loads one, and set back to null when
     * exit closes the countdown.
     */
    private CountDownBean countDownBean;

    private static CountDownPresenter instance = null;
    private CountDownTimerManager timerManager;
    /**
     * Local lifecycle state; it decides whether startCountDown resumes or starts fresh, and
     * whether exit closes or only hides.
     */
    private TimerState state;

    private CountDownPresenter() {
        if (timerManager == null) {
            // The timer manager keeps the first callback it is given, and this constructor runs
            // once, so this presenter receives every tick.
            timerManager = CountDownTimerManager.getInstance(this);
        }
    }

    public static CountDownPresenter getInstance() {
        if (instance == null) {
            synchronized (CountDownPresenter.class) {
                if (instance == null) {
                    instance = new CountDownPresenter();
                }
            }
        }
        return instance;
    }


    public void onReceive(Object t) {
        if (t != null && t instanceof CountDownBean) {
            CountDownBean bean = (CountDownBean) t;
            // Beans stamped with the "Android" client are dropped, and beans with an empty or
            // other client are processed.
            if (TextUtils.isEmpty(bean.getClient()) || !"Android".equals(bean.getClient())) {
                if (!isViewAttached()) {
                    loadBean(bean);
                } else {
                    applyUpdate(bean);
                }
            }
        }
    }

    /**
     * Set when an incoming bean differs only in its hidden flag; the next bean whose hidden flag
     * matches is then skipped once and the flag is cleared.
     */
    private boolean hiddenHandled = false;

    /**
     * 根据不同的通知类型更新UI
     */
    private void applyUpdate(CountDownBean bean) {
        if (isViewAttached()) {
            // A mute change is handled by itself: only the mute flag is copied and the icon
            // updated, and the rest of that bean is not applied.
            if (bean.getMute() != countDownBean.getMute()) {
                countDownBean.setMute(!countDownBean.getMute());
                getMvpView().setMuteIcon(countDownBean.getMute());

            } else if (bean.getHidden() != countDownBean.getHidden()) {
                hiddenHandled = true;
            } else if (bean.getHidden() == countDownBean.getHidden() && hiddenHandled) {
                hiddenHandled = false;
            } else {
                // Any other update replaces the local bean completely, and the branch below is
                // chosen from its on, paused and elapsed values.
                countDownBean = bean;
                // 上次暂停本次继续 和 上次暂停本次结束
                if (countDownBean.isOn() && countDownBean.getElapsedTime() >= countDownBean.getLifeSpan()) {
                    state = TimerState.FINISH;
                    timerManager.cancel();
                    getMvpView().showCountView(countDownBean.getLifeSpan());

                } else if (countDownBean.isOn() && countDownBean.isPaused()) {
                    timerManager.cancel();
                    state = TimerState.PAUSE;
                    long now = System.currentTimeMillis();
                    countDownBean.recordCurrentPausedTime();
                    // pausedTime = clock - startTime - elapsed, where clock is local time plus
                    // getTimeDiff(). For example, start 0, clock 50000 and elapsed 30000 give
                    // pausedTime 20000.
                    countDownBean.setPausedTime(now + RemoteManager.getInstance().getTimeDiff() - countDownBean.getStartTime() - countDownBean.getElapsedTime());

                    // For example, lifeSpan 60000 and elapsed 15000 give 25, so the ring shows 75
                    // and the text shows "00:45".
                    final float value = computeProgress();
                    final String leftText = formatRemaining();
                    getMvpView().showStoppedState();
                    getMvpView().showProgress(100 - value, leftText);

                    clearHidden();
                    // 恢复
                } else if (countDownBean.isOn() && !countDownBean.isPaused()) {
                    long now = System.currentTimeMillis();
                    // Elapsed is recomputed on the shared clock before the ticker restarts, and
                    // the ticker runs for lifeSpan minus elapsed milliseconds.
                    countDownBean.setElapsedTime(now + RemoteManager.getInstance().getTimeDiff() - countDownBean.getStartTime() - countDownBean.getPausedTime());

                    // When the previous local state was paused, the ticker is resumed with
                    // startPausedTicking instead of a plain start.
                    if (state == TimerState.PAUSE) {
                        timerManager.startPausedTicking(countDownBean.getLifeSpan() - countDownBean.getElapsedTime());
                    } else {
                        timerManager.startTicking(countDownBean.getLifeSpan() - countDownBean.getElapsedTime());
                    }
                    getMvpView().showRunningState();
                    state = TimerState.RUNNING;
                } else if (!countDownBean.isOn() && countDownBean.getLifeSpan() <= 0) {
                    state = TimerState.CLOSE;
                    ((Activity) getMvpView()).finish();
                }
            }
        }
    }

    /**
     * 状态还原
     */
    private void restoreState() {
        // The branches cover every combination of on, paused and lifeSpan, so a non-null bean
        // always sets state here.
        if (isViewAttached()) {
            if (countDownBean == null) {
                countDownBean = new CountDownBean();
                countDownBean.setOn(false);
                // A new countdown defaults to 60000 ms, which matches the picker's 1:00 default.
                // That is why this branch does not call showCountView.
                countDownBean.setLifeSpan(60 * 1000);
                countDownBean.setActionName("\u521d\u59cb");
                state = TimerState.INIT;
                RemoteManager.getInstance().sendCountDown(countDownBean);
            } else if (!countDownBean.isOn() && countDownBean.getLifeSpan() > 0) {
                state = TimerState.INIT;
                getMvpView().showCountView(countDownBean.getLifeSpan());
                clearHidden();
            } else if (countDownBean.isOn() && countDownBean.getElapsedTime() >= countDownBean.getLifeSpan()) {
                state = TimerState.FINISH;
                getMvpView().showCountView(countDownBean.getLifeSpan());
                clearHidden();
            } else if (countDownBean.isOn() && countDownBean.isPaused()) {
                state = TimerState.PAUSE;
                final float value = computeProgress();
                final String leftText = formatRemaining();
                getMvpView().showStoppedState();
                getMvpView().showProgress(100 - value, leftText);
                clearHidden();
            } else if (countDownBean.isOn() && !countDownBean.isPaused()) {
                // Only the buttons change here; the ring is redrawn by the next onTick from the
                // ticker that is still running.
                state = TimerState.RUNNING;
                getMvpView().showRunningState();
                clearHidden();
            } else if (!countDownBean.isOn() && countDownBean.getLifeSpan() <= 0) {
                state = TimerState.CLOSE;
                countDownBean = new CountDownBean();
                countDownBean.setOn(false);
                countDownBean.setLifeSpan(60 * 1000);
                countDownBean.setActionName("\u521d\u59cb");
                RemoteManager.getInstance().sendCountDown(countDownBean);
            }
            // Every branch leaves countDownBean non-null, so the mute icon can always be
            // refreshed.
            getMvpView().setMuteIcon(countDownBean.getMute());
        }
    }

    /**
     * Tells peers the screen is visible again after exit marked the bean hidden; nothing is sent
     * if it was not hidden.
     */
    private void clearHidden() {
        if (countDownBean.getHidden()) {
            countDownBean.setHidden(false);
            countDownBean.setActionName("\u663e\u793a");
            RemoteManager.getInstance().sendCountDown(countDownBean);
        }
    }

    /**
     * Makes the same decisions as applyUpdate without touching the UI. A running bean restarts the
     * ticker so onTick keeps elapsed current until a view returns.
     */
    private void loadBean(CountDownBean bean) {
        countDownBean = bean;
        if (countDownBean.isOn() && countDownBean.getElapsedTime() >= countDownBean.getLifeSpan()) {
            state = TimerState.FINISH;
            timerManager.cancel();
        } else if (countDownBean.isOn() && countDownBean.isPaused()) {
            state = TimerState.PAUSE;
            long now = System.currentTimeMillis();
            countDownBean.recordCurrentPausedTime();
            countDownBean.setPausedTime(now + RemoteManager.getInstance().getTimeDiff() - countDownBean.getStartTime() - countDownBean.getElapsedTime());
            timerManager.cancel();
        } else if (countDownBean.isOn() && !countDownBean.isPaused()) {
            state = TimerState.RUNNING;
            long now = System.currentTimeMillis();
            countDownBean.setElapsedTime(now + RemoteManager.getInstance().getTimeDiff() - countDownBean.getStartTime() - countDownBean.getPausedTime());
            timerManager.startTicking(countDownBean.getLifeSpan() - countDownBean.getElapsedTime());
        }
    }

    /**
     * 显示当前的状态
     */
    public void enter() {
        restoreState();
    }


    /**
     * Flips mute, broadcasts it, updates the icon and vibrates for 100 ms as feedback.
     */
    public void toggleMute() {
        if (isViewAttached()) {
            if (!countDownBean.getMute()) {
                countDownBean.setMute(true);
                countDownBean.setActionName("\u5173\u95ed\u58f0\u97f3");
                RemoteManager.getInstance().sendCountDown(countDownBean);
            } else {
                countDownBean.setMute(false);
                countDownBean.setActionName("\u6253\u5f00\u58f0\u97f3");
                RemoteManager.getInstance().sendCountDown(countDownBean);
            }
            getMvpView().setMuteIcon(countDownBean.getMute());
            vibrate();
        }
    }

    private void vibrate() {
        // The view is cast to Activity to reach the vibrator service.
        Activity activity = (Activity) getMvpView();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * 立即停止倒计时
     */
    public void finishCountDown() {
        if (isViewAttached()) {
            getMvpView().showCountView(countDownBean.getLifeSpan());
            state = TimerState.FINISH;
            timerManager.cancel();
            // Setting on to true and elapsed to lifeSpan produces the finished condition that
            // restoreState and peers' applyUpdate recognise.
            countDownBean.setOn(true);
            countDownBean.setElapsedTime(countDownBean.getLifeSpan());
            // pausedTime is reset to 0 so the next fresh start measures elapsed from its own
            // startTime alone.
            countDownBean.setPausedTime(0L);
            countDownBean.setActionName("\u7ed3\u675f");
            RemoteManager.getInstance().sendCountDown(countDownBean);
        }
    }

    /**
     * 开始滴答
     */
    public void startCountDown(Date date) {
        if (state == TimerState.PAUSE) {
            // Resume path: the ticker runs for what is left, and the pause just ended is added to
            // pausedTime. For example, 3000 already paused plus 12000 since
            // recordCurrentPausedTime gives 15000.
            long restLife = countDownBean.getLifeSpan() - countDownBean.getElapsedTime();
            timerManager.startPausedTicking(restLife);
            long now = System.currentTimeMillis();
            countDownBean.setPausedTime(now - countDownBean.getmCurrentPausedTime() + countDownBean.getPausedTime());
            countDownBean.setOn(true);
            countDownBean.setPaused(false);
            countDownBean.setActionName("\u8fd0\u884c");
            RemoteManager.getInstance().sendCountDown(countDownBean);
        } else {

            String minutes = formatMinutes(date);
            String seconds = formatSeconds(date);
            // Only the minute and second of the picked date count; for example, 02:30 gives (2 *
            // 60 + 30) * 1000 = 150000 ms.
            countDownBean.setLifeSpan((Integer.parseInt(minutes) * 60 + Integer.parseInt(seconds)) * 1000);
            timerManager.startTicking(countDownBean.getLifeSpan());

            countDownBean.setOn(true);
            countDownBean.setPaused(false);
            countDownBean.setElapsedTime(1000);
            countDownBean.setActionName("\u8fd0\u884c");
            long now = System.currentTimeMillis();
            // startTime uses the same clock (local time plus getTimeDiff()) as every elapsed
            // calculation.
            countDownBean.setStartTime(now + RemoteManager.getInstance().getTimeDiff());
            RemoteManager.getInstance().sendCountDown(countDownBean);
        }
        // Both paths end in RUNNING, so a later pause and resume goes through the first branch.
        state = TimerState.RUNNING;
    }

    /**
     * 暂停倒数
     */
    public void pauseCountDown() {
        // Elapsed is not recomputed here, so it keeps the value from the last tick.
        state = TimerState.PAUSE;
        timerManager.cancel();

        countDownBean.setOn(true);
        countDownBean.setPaused(true);
        countDownBean.setActionName("\u6682\u505c");
        countDownBean.recordCurrentPausedTime();
        RemoteManager.getInstance().sendCountDown(countDownBean);
    }

    /**
     * 活动退出时用于管理当前的活动状态
     */
    public void exit() {
        // When the countdown is not paused or running, leaving the screen closes it: lifeSpan -1
        // is the closed marker, and the bean and state are reset. Otherwise the countdown
        // continues in this singleton and peers are told it is hidden.
        if (state != TimerState.PAUSE && state != TimerState.RUNNING) {
            countDownBean.setOn(false);
            countDownBean.setLifeSpan(-1);
            countDownBean.setActionName("\u5173\u95ed");
            RemoteManager.getInstance().sendCountDown(countDownBean);
            timerManager.cancel();
            state = TimerState.INIT;
            countDownBean = null;
        } else {
            countDownBean.setHidden(true);
            countDownBean.setActionName("\u9690\u85cf");
            RemoteManager.getInstance().sendCountDown(countDownBean);
        }
    }


    /**
     * Both formatters take two-digit fields from the picked date in the default locale.
     */
    private String formatMinutes(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("mm", Locale.getDefault());
        return f.format(date);
    }

    private String formatSeconds(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("ss", Locale.getDefault());
        return f.format(date);
    }

    /**
     * Pads single digits only; 5 gives "05", and 125 minutes stays "125".
     */
    private String paddingMinuteAndSecond(long value) {
        String tmp = String.valueOf(value);
        if (tmp.length() == 1) {
            return "0" + tmp;
        } else {
            return tmp;
        }
    }

    /**
     * 将剩余时间格式化输出用于View显示
     */
    private String formatRemaining() {
        // Integer division truncates; for example, 150000 - 31000 = 119000 ms, which is 119 s and
        // gives "01:59".
        long seconds = (countDownBean.getLifeSpan() - countDownBean.getElapsedTime()) / 1000;
        return paddingMinuteAndSecond(seconds / 60) + ":" + paddingMinuteAndSecond(seconds % 60);
    }

    /**
     * 计算进度
     */
    private float computeProgress() {
        // Float division gives the elapsed percentage; for example, 30000 of 120000 gives 25.0.
        return (float) countDownBean.getElapsedTime() / countDownBean.getLifeSpan() * 100;
    }

    /**
     * 计数器Ticker回调
     */
    @Override
    public void onTick() {
        long now = System.currentTimeMillis();
        // Elapsed comes from the shared clock rather than from counting ticks, so a missed tick
        // does not drift. The bean updates even when no view is attached.
        countDownBean.setElapsedTime(now + RemoteManager.getInstance().getTimeDiff() - countDownBean.getStartTime() - countDownBean.getPausedTime());
        if (isViewAttached()) {
            float value = computeProgress();
            String left = formatRemaining();
            getMvpView().showProgress(100 - value, left);
        }
    }

    @Override
    public void onFinish() {
        // Only redraws the picker for the same lifeSpan when a view is attached.
        if (isViewAttached()) {
            getMvpView().showCountView(countDownBean.getLifeSpan());
        }
    }

    private enum TimerState {
        INIT, PAUSE, RUNNING, FINISH, CLOSE
    }

}
