/*
 * Presenter contract for the address screen, attached to an AddressView through Presenter.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;
import tr.com.garlavio.itaksi.base.e.Presenter;

public interface AddressPresenter extends Presenter<AddressView>
{
  void deleteAddress(String id);

  void loadAddresses();

  void addAddress(AddressItem item);

  void onLocationSelected(Location2 location);
}
