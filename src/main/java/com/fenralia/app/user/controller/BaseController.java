package com.fenralia.app.user.controller;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A request of the user's data; its observer needs only onNext and onError.
 */
public class BaseController<T> {

    /**
     * Subscriptions and completion are ignored; the Disposable is not kept. An inner class, so it
     * needs a BaseController instance.
     */
    public abstract class BaseObserver<E> implements Observer<E> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onComplete() {
        }
    }
}
