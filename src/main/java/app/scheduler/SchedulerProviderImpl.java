/*
 * Maps io to RxJava's shared IO pool and mainThread to the scheduler for Android's main looper.
 */
package app.scheduler;

import io.reactivex.Scheduler;

public class SchedulerProviderImpl implements SchedulerProvider {
    @Override
    public Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
