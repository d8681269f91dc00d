/*
 * Static cancel entry points that pass the context and exception straight to k1 and return
 * nothing.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class j1 {
    public static final void cancel(CoroutineContext coroutineContext, CancellationException cancellationException) {
        k1.a(coroutineContext, cancellationException);
    }

    /**
     * Also forwards i and obj untouched to k1.
     */
    public static void cancel$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        k1.b(coroutineContext, cancellationException, i, obj);
    }
}
