package app.network;

import i.a.m_2;
import i.a.x.f_2;

import java.util.concurrent.TimeUnit;

public class RetryDelayFunction implements f_2<m_2<? extends Throwable>, m_2<?>> {

    /**
     * This value is in milliseconds; for example, 2000 means two seconds.
     */
    private final long delayMillis;

    public RetryDelayFunction(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public m_2<?> apply(m_2<? extends Throwable> errors) {
        // Every error item maps to the same fixed delay; it does not grow between errors.
        return errors.t(error -> m_2.R(delayMillis, TimeUnit.MILLISECONDS));
    }
}
