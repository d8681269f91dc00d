/*
 * Dagger factory for TaxiIconProvider: create returns the one shared factory, and each get builds
 * a new provider.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;

public final class TaxiIconProviderFactory implements Factory<TaxiIconProvider> {
    private static final TaxiIconProviderFactory INSTANCE = new TaxiIconProviderFactory();

    public static TaxiIconProviderFactory create() {
        return INSTANCE;
    }

    public static TaxiIconProvider newInstance() {
        return new TaxiIconProvider();
    }

    @Override
    public TaxiIconProvider get() {
        return newInstance();
    }
}
