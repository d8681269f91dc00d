package app.scheduler;

import i.a.r;

/**
 * io() is meant for background work and mainThread() for delivering results to views.
 */
public interface SchedulerProvider {
    r io();

    r mainThread();
}
