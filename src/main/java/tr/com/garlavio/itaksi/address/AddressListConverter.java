/*
 * Turns a Retrofit response holding the favourites list into a Result of domain Address objects.
 * AddressRemoteDataSource uses it when a load answers.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;
import app.network2.Result;
import retrofit2.Response;
import tr.com.garlavio.itaksi.base.d.Converter;

import java.util.ArrayList;
import java.util.List;

public class AddressListConverter implements Converter<Response<List<AddressResponse>>, Result<List<Address>>>
{

  @Override
  public Result<List<Address>> toDomain(Response<List<AddressResponse>> response)
  {
    List<Address> addresses = new ArrayList<>();
    // A null response, or a null body (which Retrofit gives for a non-2xx reply), becomes an error
    // result with an empty message.
    if ( response != null && response.body() != null )
    {
      // An empty list is reported as a success, so the presenter calls onEmpty rather than
      // onLoadError.
      if ( response.body()
                   .size() > 0 )
      {
        for ( AddressResponse addressResponse : response.body() )
        {
          // Each entry's description becomes the Location2 address text, and its nested location
          // gives latitude and longitude, so that nested location must be non-null. Two entries
          // yield two Address objects in the same order.
          Location2.Builder locationBuilder = new Location2.Builder();
          locationBuilder.setAddress( addressResponse.getDescription() );
          locationBuilder.setLatitude( addressResponse.getLocation()
                                                      .getLat() );
          locationBuilder.setLongitude( addressResponse.getLocation()
                                                       .getLng() );
          Location2 addressLocation = locationBuilder.build();

          Address.Builder addressBuilder = new Address.Builder();
          addressBuilder.setLocation( addressLocation );
          addressBuilder.setId( addressResponse.getId() );
          addressBuilder.setTitle( addressResponse.getTitle() );
          addresses.add( addressBuilder.build() );
        }
        return Result.success( addresses );
      } else
      {
        return Result.success( addresses );
      }
    } else
    {
      return Result.error( "", null );
    }
  }
}
