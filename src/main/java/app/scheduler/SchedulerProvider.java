/*
 * Supplies the background and main-thread RxJava schedulers the presenter subscribes and observes
 * on.
 */
package app.scheduler;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler io();

    Scheduler mainThread();
}
