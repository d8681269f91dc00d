/*
 * Contract for loading, deleting and adding addresses, each reporting through a ResultCallback,
 * plus a cancel hook used at teardown.
 */
package tr.com.garlavio.itaksi.address;

import app.network2.ResultCallback;

import java.util.List;

public interface AddressDataSource
{
  void loadAddresses(ResultCallback<List<Address>> callback);

  void deleteAddress(String id, ResultCallback<Address> callback);

  void addAddress(Address address, ResultCallback<Address> callback);

  void cancel();
}
