/*
 * Dagger factory for AddressMapper. create() returns one shared factory from a lazily initialized
 * holder, while get() builds a new stateless mapper on every call.
 */
package app.geo;

import dagger.internal.Factory;

public final class AddressMapperFactory implements Factory<AddressMapper> {
  @Override
  public AddressMapper get() {
    return provideInstance();
  }

  public static AddressMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddressMapper provideInstance() {
    return new AddressMapper();
  }

  private static final class InstanceHolder {
    private static final AddressMapperFactory INSTANCE = new AddressMapperFactory();
  }
}
