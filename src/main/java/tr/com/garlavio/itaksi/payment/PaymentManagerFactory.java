/*
 * Dagger-style factory that builds a PaymentRepository from an injected Context provider. get()
 * delegates to the static newInstance, which resolves the provider on each call, so each get()
 * returns a new repository.
 */
package tr.com.garlavio.itaksi.payment;

import android.content.Context;

import javax.inject.Provider;

public final class PaymentManagerFactory implements dagger.internal.Factory<PaymentRepository> {
  private final Provider<Context> contextProvider;

  public PaymentManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentRepository get() {
    return newInstance(contextProvider);
  }

  public static PaymentManagerFactory create(Provider<Context> contextProvider) {
    return new PaymentManagerFactory(contextProvider);
  }

  public static PaymentRepository newInstance(Provider<Context> contextProvider) {
    return new PaymentRepository(contextProvider.get());
  }
}
