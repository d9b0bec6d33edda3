/*
 * Thread-switching helpers for Observables: ioToMain() runs the subscription, and so the request,
 * on the io pool and delivers results on the Android main thread through MAIN_THREAD.
 */
package com.cysanor.freebook.mvpbase.rxjava;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：请求在io线程执行，结果在主线程交付
 */
public class RxSchedulers {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // On the main thread the task runs at once instead of waiting for a later loop turn;
            // from any other thread it is posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN.post(command);
            }
        }
    });

    private RxSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
            }
        };
    }
}
