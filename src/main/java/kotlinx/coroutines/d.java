/*
 * Static launch entry points that forward every argument unchanged to methods of e_2 and return
 * the Job they give back.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class d {
    public static final Job launch(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return e_2.a(coroutineScope, coroutineContext, coroutineStart, function2);
    }

    /**
     * Passes the extra int and Object through untouched; this class does not read or check them.
     */
    public static Job launch$default(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        return e_2.b(coroutineScope, coroutineContext, coroutineStart, function2, i, obj);
    }
}
