/*
 * Wraps one CountDownTimer2 that ticks every 1000 ms and forwards each tick and the end to a
 * single TimerCallback. Each start cancels and replaces the previous ticker, so at most one is
 * live. The manager is a singleton: the callback passed on the first getInstance call is kept, and
 * later arguments are ignored.
 */
package com.midero.android.mobile_teaching.countdown;

import com.midero.android.mobile_teaching.util.CountDownTimer2;

/**
 * 倒计时计时器管理器
 */
public class CountDownTimerManager {

    private static CountDownTimerManager instance = null;
    private TimerCallback presenter;

    private CountDownTimerManager(TimerCallback presenter) {
        this.presenter = presenter;
    }

    public static CountDownTimerManager getInstance(TimerCallback presenter) {
        if (instance == null) {
            synchronized (CountDownTimerManager.class) {
                if (instance == null) {
                    instance = new CountDownTimerManager(presenter);
                }
            }
        }
        return instance;
    }

    public interface TimerCallback {
        void onTick();

        void onFinish();
    }

    /**
     * Null until the first start; cancel handles that case.
     */
    private CountDownTimer2 ticker;

    /**
     * 开始读秒
     */
    public void startTicking(long lifeSpan) {
        recreateTicker(lifeSpan);
        ticker.start();
    }

    /**
     * 以暂停状态开始读取
     */
    public void startPausedTicking(long lifeSpan) {
        recreateTicker(lifeSpan);
        // Same as startTicking but uses CountDownTimer2's startDelayed; the presenter calls this
        // when resuming from pause.
        ticker.startDelayed();
    }

    private void recreateTicker(long lifeSpan) {
        if (ticker != null) {
            ticker.cancel();
        }
        // lifeSpan is the remaining milliseconds, not the full duration.
        ticker = new CountDownTimer2(lifeSpan, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (presenter != null) {
                    presenter.onTick();
                }
            }

            @Override
            public void onFinish() {
                if (presenter != null) {
                    presenter.onFinish();
                }
            }
        };
    }

    /**
     * 取消当前计时
     */
    public void cancel() {
        if (ticker != null) {
            ticker.cancel();
        }
    }
}
