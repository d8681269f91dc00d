/*
 * Dagger factory for TaxiStringProvider: create returns the single shared factory, while each get
 * builds a new provider.
 */
package tr.com.garlavio.itaksi.call;

import dagger.internal.Factory;

public final class TaxiStringProviderFactory implements Factory<TaxiStringProvider> {
    private static final TaxiStringProviderFactory INSTANCE = new TaxiStringProviderFactory();

    public static TaxiStringProviderFactory create() {
        return INSTANCE;
    }

    public static TaxiStringProvider newInstance() {
        return new TaxiStringProvider();
    }

    @Override
    public TaxiStringProvider get() {
        return newInstance();
    }
}
