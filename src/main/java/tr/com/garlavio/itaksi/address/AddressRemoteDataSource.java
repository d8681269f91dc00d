/*
 * Implements AddressDataSource over AddressApi with asynchronous Retrofit calls. Load responses
 * are converted with the injected converter, and add requests with AddressRequestConverter. Each
 * method reports through the caller's ResultCallback on success, HTTP error or network failure.
 * The last Call of each kind is kept in a field, and cancel acts on the load call only.
 */
package tr.com.garlavio.itaksi.address;

import okhttp3.ResponseBody;

import java.util.List;

import app.location.Location2;
import app.network2.Result;
import app.network2.ResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tr.com.garlavio.itaksi.base.d.Converter;

public class AddressRemoteDataSource implements AddressDataSource
{

  private AddressApi                                                         api;
  private Converter<Response<List<AddressResponse>>, Result<List<Address>>>  responseConverter;
  private AddressRequestConverter                                            requestConverter = new AddressRequestConverter();
  /**
   * Each field is overwritten by the next request of its kind, so cancel reaches only the latest
   * load.
   */
  private Call<List<AddressResponse>>                                        loadCall;
  private Call<ResponseBody>                                                           deleteCall;
  private Call<AddressResponse>                                              addCall;


  public AddressRemoteDataSource(AddressApi api, Converter<Response<List<AddressResponse>>, Result<List<Address>>> responseConverter)
  {
    this.api = api;
    this.responseConverter = responseConverter;
  }

  @Override
  public void loadAddresses(final ResultCallback<List<Address>> callback)
  {
    // Reports a cached result with null data synchronously, before the request is enqueued;
    // AddressPresenterImpl reads it by its status.
    callback.onResult( Result.<List<Address>>cached( null ) );

    loadCall = api.getAddresses();
    loadCall.enqueue( new Callback<List<AddressResponse>>()
    {
      @Override
      public void onResponse(Call<List<AddressResponse>> call, Response<List<AddressResponse>> response)
      {
        // Non-2xx replies also arrive here; the converter turns their null body into an error.
        callback.onResult( responseConverter.toDomain( response ) );
      }

      @Override
      public void onFailure(Call<List<AddressResponse>> call, Throwable t)
      {
        // Network failures carry the throwable's text as the message.
        callback.onResult( Result.<List<Address>>error( t.toString(), null ) );
      }
    } );
  }

  @Override
  public void deleteAddress(final String id, final ResultCallback<Address> callback)
  {
    // A null or empty id is rejected synchronously with an error, and no request is made.
    if ( id != null && !id.contentEquals( "" ) )
    {
      deleteCall = api.deleteAddress( id );
      deleteCall.enqueue( new Callback<ResponseBody>()
      {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
        {
          if ( response.isSuccessful() )
          {
            // The reply body is not read. Success carries an Address with an empty id and title at
            // coordinates 1,1; AddressPresenterImpl ignores it and uses the id it already holds.
            Address.Builder addressBuilder = new Address.Builder();
            addressBuilder.setId( "" );
            addressBuilder.setTitle( "" );
            Location2.Builder locationBuilder = new Location2.Builder();
            locationBuilder.setLongitude( 1 );
            locationBuilder.setLatitude( 1 );
            locationBuilder.setAddress( "" );
            addressBuilder.setLocation( locationBuilder.build() );
            callback.onResult( Result.success( addressBuilder.build() ) );
          } else
          {
            callback.onResult( Result.<Address>error( "", null ) );
          }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t)
        {
          callback.onResult( Result.<Address>error( "", null ) );
        }
      } );
    } else
    {
      callback.onResult( Result.<Address>error( "", null ) );
    }
  }

  @Override
  public void addAddress(final Address address, final ResultCallback<Address> callback)
  {
    // The address must have a location, which supplies the description and coordinates.
    AddressRequest addressRequest = requestConverter.toRequest( address );
    addCall = api.addAddress( addressRequest.getTitle(),
                              addressRequest.getDescription(),
                              addressRequest.getLatitude(),
                              addressRequest.getLongitude() );
    addCall.enqueue( new Callback<AddressResponse>()
    {
      @Override
      public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response)
      {
        if ( response.isSuccessful() )
        {
          // Success hands back the address that was sent, not anything parsed from the reply.
          callback.onResult( Result.success( address ) );
        } else
        {
          callback.onResult( Result.<Address>error( "", null ) );
        }
      }

      @Override
      public void onFailure(Call<AddressResponse> call, Throwable t)
      {
        callback.onResult( Result.<Address>error( "", null ) );
      }
    } );
  }

  @Override
  public void cancel()
  {
    if ( loadCall != null && !loadCall.isCanceled() )
    {
      loadCall.cancel();
    }
  }
}
