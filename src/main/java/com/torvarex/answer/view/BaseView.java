package com.torvarex.answer.view;

import android.content.Context;

/** What a Q&A screen shows while it works: the progress dialog and toasts (BaseAnswerActivity). */
public interface BaseView {
    void showLoading();

    void showLoading(String loading);

    void hideLoading();

    void showToast(String msg);

    /**
     * Gives callers a Context without needing the activity type.
     */
    Context getContext();
}
