package io.reactivex.rxjava3.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stand-in for RxAndroid's AndroidSchedulers (an AAR that Maven can't put on a class path):
 * a Scheduler that runs its work on the main Looper.
 */
public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(handler::post);
    }
}
