/*
 * Dagger factory for CallStateMapper: create returns one shared factory, and each get builds a new
 * mapper, which needs no dependencies.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;

public final class CallStateMapperFactory implements Factory<CallStateMapper> {
    private static final CallStateMapperFactory INSTANCE = new CallStateMapperFactory();

    public static CallStateMapperFactory create() {
        return INSTANCE;
    }

    public static CallStateMapper newInstance() {
        return new CallStateMapper();
    }

    @Override
    public CallStateMapper get() {
        return newInstance();
    }
}
