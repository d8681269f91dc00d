/*
 * Error handler shaped for RxJava's retryWhen: each error becomes a timer that fires after
 * delayMillis, which triggers a resubscription.
 */
package app.network;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryDelayFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final long delayMillis;

    public RetryDelayFunction(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        // The errors are never passed on or completed, so retries continue without limit. With
        // 2000, for example, every failure waits two seconds and then tries again.
        return errors.flatMap(error -> Observable.timer(delayMillis, TimeUnit.MILLISECONDS));
    }
}
