package app.scheduler;

import i.a.r;

/**
 * This class holds no state; NotificationFragment creates a new one for each presenter.
 */
public class SchedulerProviderImpl implements SchedulerProvider {
    @Override
    public r mainThread() {
        return i.a.v.c.a.a();
    }

    @Override
    public r io() {
        return i.a.c0.a.b();
    }
}
