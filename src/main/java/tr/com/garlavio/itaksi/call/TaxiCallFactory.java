/*
 * Builds CallStatusMapper instances for Dagger. Each get() call creates the mapper with its
 * no-argument constructor and then assigns a DurationFormatter and a KilometerFormatter through
 * TaxiCallMembersInjector. The mapper's formatter fields are therefore still unset while its
 * constructor runs. create only wraps the providers.
 */
package tr.com.garlavio.itaksi.call;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaxiCallFactory implements Factory<CallStatusMapper> {
  private final Provider<DurationFormatter> repositoryProvider;

  private final Provider<KilometerFormatter> helperProvider;

  public TaxiCallFactory(Provider<DurationFormatter> repositoryProvider,
      Provider<KilometerFormatter> helperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public CallStatusMapper get() {
    return newInstance(repositoryProvider, helperProvider);
  }

  public static TaxiCallFactory create(Provider<DurationFormatter> repositoryProvider,
      Provider<KilometerFormatter> helperProvider) {
    return new TaxiCallFactory(repositoryProvider, helperProvider);
  }

  public static CallStatusMapper newInstance(Provider<DurationFormatter> repositoryProvider,
      Provider<KilometerFormatter> helperProvider) {
    // The no-argument constructor runs first; the formatter fields are assigned only afterwards.
    CallStatusMapper instance = new CallStatusMapper();
    // Each provider is asked again on every call, so no formatter instance is shared unless the
    // provider itself returns a shared one.
    TaxiCallMembersInjector.injectRepository(instance, repositoryProvider.get());
    TaxiCallMembersInjector.injectHelper(instance, helperProvider.get());
    return instance;
  }
}
