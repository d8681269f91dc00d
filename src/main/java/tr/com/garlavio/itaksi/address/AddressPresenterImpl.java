/*
 * Mediates between AddressView and AddressDataSource. Each request goes to the data source, and
 * its callback switches on the result status to pick a view method. Loaded Address lists are
 * mapped to AddressItem through the BiConverter, and new items are mapped back before saving.
 * attach must be called before any request, since every callback uses the view field.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;
import app.network2.Result;
import app.network2.ResultCallback;
import tr.com.garlavio.itaksi.base.d.BiConverter;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenterImpl implements AddressPresenter
{

  /**
   * Set by attach and never cleared, not even by clear.
   */
  private AddressView                                    view;
  private AddressDataSource                              dataSource;
  private BiConverter<List<AddressItem>, List<Address>> itemConverter;

  public AddressPresenterImpl(AddressDataSource dataSource, BiConverter<List<AddressItem>, List<Address>> itemConverter)
  {
    this.dataSource = dataSource;
    this.itemConverter = itemConverter;
  }

  // Result status: 0 = success, 1 = error, 2 = loading

  @Override
  public void deleteAddress(final String id)
  {
    dataSource.deleteAddress( id, new ResultCallback<Address>()
    {
      @Override
      public void onResult(Result<Address> result)
      {
        switch ( result.getStatus() )
        {
          // Delete has no loading state to show.
          case 2:
            break;
          case 0:
            view.onItemDeleted( id );
            break;
          case 1:
            view.onDeleteFailed( id );
            break;
        }
      }
    } );
  }

  @Override
  public void loadAddresses()
  {
    dataSource.loadAddresses( new ResultCallback<List<Address>>()
    {
      @Override
      public void onResult(Result<List<Address>> result)
      {
        switch ( result.getStatus() )
        {
          case 2:
            view.showLoading();
            break;
          case 0:
            // Success data must be non-null; AddressListConverter always supplies a list on
            // success.
            if ( result.getData().size() > 0 )
            {
              view.showAddresses( itemConverter.toDisplayable( result.getData() ) );
            } else
            {
              view.onEmpty();
            }
            break;
          case 1:
            view.onLoadError();
            break;
        }
      }
    } );
  }

  @Override
  public void addAddress(AddressItem newAddress)
  {
    // A null item fails at once without touching the data source.
    if ( newAddress != null )
    {
      // Wraps the single item in a list to reuse the list converter, then takes element 0.
      List<AddressItem> addresses = new ArrayList<>();
      addresses.add( newAddress );
      Address savetoAddress = itemConverter.toDomain( addresses )
                                           .get( 0 );
      dataSource.addAddress( savetoAddress, new ResultCallback<Address>()
      {
        @Override
        public void onResult(Result<Address> result)
        {
          switch ( result.getStatus() )
          {
            case 2:
              break;
            case 0:
              view.onAddSucceeded();
              break;
            case 1:
              view.onAddFailed();
              break;
          }
        }
      } );
    } else
    {
      view.onAddFailed();
    }
  }

  /**
   * Only forwards the picked location so that the view can ask for a title.
   */
  @Override
  public void onLocationSelected(Location2 location)
  {
    view.showAddressDialog( location );
  }

  @Override
  public void attach(AddressView view)
  {
    this.view = view;
  }

  /**
   * Cancels pending data-source work but keeps the view reference.
   */
  @Override
  public void clear()
  {
    dataSource.cancel();
  }
}
