/*
 * A Retrofit declaration that POSTs a token as the form field "token" and returns the raw response
 * body.
 */
package tr.com.garlavio.itaksi.network.firebase;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.POST;

public interface FcmTokenApi {

	@retrofit2.http.FormUrlEncoded
	@POST("v1/notification/fcmToken")
	io.reactivex.Observable<ResponseBody> registerFcmToken(@Field("token") String token);
}
