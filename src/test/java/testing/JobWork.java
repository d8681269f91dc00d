package testing;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * Android's job scheduler for JobIntentService work (use with @Config(shadows = JobWork.class)): Robolectric's
 * scheduler keeps a job but drops its work item, so this one keeps the items, and {@link #run()} hands each to its
 * service's onHandleWork, as the system does.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final List<Object[]> enqueued = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (enqueued) {
            enqueued.add(new Object[] {job, work});
        }
        return super.enqueue(job, work);
    }

    public static boolean pending() {
        synchronized (enqueued) {
            return !enqueued.isEmpty();
        }
    }

    /** Runs the enqueued work, each item on a new instance of its service; true when there was some. */
    @SuppressWarnings("unchecked")
    public static boolean run() throws Exception {
        List<Object[]> work;
        synchronized (enqueued) {
            work = new ArrayList<>(enqueued);
            enqueued.clear();
        }
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        for (Object[] item : work) {
            Class<? extends JobIntentService> type = (Class<? extends JobIntentService>)
                    Class.forName(((JobInfo) item[0]).getService().getClassName());
            JobIntentService service = Robolectric.buildService(type).create().get();
            handle.invoke(service, ((JobWorkItem) item[1]).getIntent());
        }
        return !work.isEmpty();
    }
}
