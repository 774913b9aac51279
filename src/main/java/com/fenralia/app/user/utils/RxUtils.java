package com.fenralia.app.user.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /** Requests run on the io scheduler and reply on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // The upstream work runs on the io scheduler; subscribers are called on the main thread,
        // where they may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
