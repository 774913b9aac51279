package com.fenralia.app.assembly.util;

import android.os.CountDownTimer;

/**
 * A countdown that ticks every interval until the time is over.
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    /**
     * Both values are in milliseconds. onTick and onFinish are left to subclasses.
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
