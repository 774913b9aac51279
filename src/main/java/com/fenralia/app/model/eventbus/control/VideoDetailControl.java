package com.fenralia.app.model.eventbus.control;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the video detail's and its ads' requests, so that a closing screen drops them. */
public class VideoDetailControl {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        // A disposed CompositeDisposable disposes whatever is added later, so an add after this
        // cancels at once.
        disposables.dispose();
    }
}
