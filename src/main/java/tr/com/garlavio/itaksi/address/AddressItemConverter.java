/*
 * Maps between display AddressItem lists and domain Address lists by copying id, title and
 * Location2 field by field, keeping element order.
 */
package tr.com.garlavio.itaksi.address;

import java.util.ArrayList;
import java.util.List;

import tr.com.garlavio.itaksi.base.d.BiConverter;

public class AddressItemConverter implements BiConverter<List<AddressItem>, List<Address>>
{

  @Override
  public List<AddressItem> toDisplayable(List<Address> addresses)
  {
    List<AddressItem> addressItems = new ArrayList<>();

    // A null or empty input gives a new empty list, never null, so callers can iterate the result
    // directly.
    if ( addresses != null && addresses.size() > 0 )
    {
      for ( Address address : addresses )
      {
        AddressItem.Builder builder = new AddressItem.Builder();
        // The same Location2 reference ends up in both the source and the new object.
        builder.setLocation( address.getLocation() );
        builder.setId( address.getId() );
        builder.setTitle( address.getTitle() );
        addressItems.add( builder.build() );
      }
    }
    return addressItems;
  }

  @Override
  public List<Address> toDomain(List<AddressItem> items)
  {
    List<Address> addressItems = new ArrayList<>();

    if ( items != null && items.size() > 0 )
    {
      for ( AddressItem address : items )
      {
        Address.Builder builder = new Address.Builder();
        builder.setTitle( address.getTitle() );
        builder.setId( address.getId() );
        builder.setLocation( address.getLocation() );
        addressItems.add( builder.build() );
      }
    }
    return addressItems;
  }
}
