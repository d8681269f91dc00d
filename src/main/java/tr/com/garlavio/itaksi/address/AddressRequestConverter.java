/*
 * Builds the form values for adding an address from a domain Address.
 */
package tr.com.garlavio.itaksi.address;

import tr.com.garlavio.itaksi.base.d.Converter;

public class AddressRequestConverter implements Converter<AddressRequest, Address>
{

  /**
   * The title goes as-is, the location's address text becomes the description, then latitude and
   * longitude follow. A null location throws.
   */
  public AddressRequest toRequest(Address address)
  {
    return new AddressRequest( address.getTitle(),
                               address.getLocation()
                                      .getAddress(),
                               address.getLocation()
                                      .getLatitude(),
                               address.getLocation()
                                      .getLongitude() );
  }

  @Override
  public Address toDomain(AddressRequest addressResponse)
  {
    return null;
  }
}
