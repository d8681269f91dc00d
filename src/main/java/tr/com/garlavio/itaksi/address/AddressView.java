/*
 * Callbacks that AddressPresenterImpl uses to drive the address screen: the loading, empty and
 * error states, the list itself, the title dialog, and the outcomes of add and delete.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;

import java.util.List;

public interface AddressView
{
  void showLoading();

  void onLoadError();

  void onEmpty();

  void onItemDeleted(String id);

  void showAddressDialog(Location2 location);

  void showAddresses(List<AddressItem> addresses);

  void onAddSucceeded();

  void onDeleteFailed(String id);

  void onAddFailed();
}
