/*
 * Declares the Retrofit endpoints for the favourite addresses resource: adding one with form
 * fields, reading the list either as a Call or as an RxJava Observable, and deleting one by id.
 */
package tr.com.garlavio.itaksi.address;

import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AddressApi {

  /**
   * Sent form-URL-encoded, so each argument becomes one named form field.
   */
  @FormUrlEncoded
  @POST( "/v1/favs" )
  Call<AddressResponse> addAddress(@Field( "title" ) String title,
                                   @Field( "description" ) String description,
                                   @Field( "lat" ) double lat,
                                   @Field( "lng" ) double lng);

  @GET( "/v1/favs" )
  io.reactivex.Observable<List<AddressResponse>> observeAddresses();

  @GET( "/v1/favs" )
  Call<List<AddressResponse>> getAddresses();

  /**
   * The id fills the {id} path segment.
   */
  @HTTP( method = "DELETE", path = "/v1/favs/{id}", hasBody = true )
  Call<ResponseBody> deleteAddress(@Path( "id" ) String id);
}
