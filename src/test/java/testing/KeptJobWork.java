package testing;

import android.app.Service;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The system's side of the work that the app enqueues for a job service (JobIntentService): Robolectric's job
 * scheduler drops the work items, so each one is kept as it is made, and a run hands them to their service as the
 * system does: the service is created and given each item's intent. Use with @Config(shadows = KeptJobWork.class).
 */
@Implements(JobWorkItem.class)
public class KeptJobWork {
    private static final List<Intent> WORK = new ArrayList<>();

    @RealObject
    private JobWorkItem real;

    @Implementation
    protected void __constructor__(Intent intent) {
        synchronized (WORK) {
            WORK.add(intent);
        }
        Shadow.invokeConstructor(JobWorkItem.class, real, ClassParameter.from(Intent.class, intent));
    }

    /** Forgets the work enqueued so far (by earlier runs in this process). */
    public static void forget() {
        synchronized (WORK) {
            WORK.clear();
        }
    }

    /** Runs the work enqueued so far, each item in the service its intent names; answers how many ran. */
    @SuppressWarnings("unchecked")
    public static int runEnqueuedWork() throws Exception {
        List<Intent> work;
        synchronized (WORK) {
            work = new ArrayList<>(WORK);
            WORK.clear();
        }
        for (Intent intent : work) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(type).create();
            Method handle = findHandle(type);
            handle.setAccessible(true);
            handle.invoke(service.get(), intent);
            service.destroy();
        }
        return work.size();
    }

    private static Method findHandle(Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("onHandleWork", Intent.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException("onHandleWork");
    }
}
