/*
 * A thin pass-through to FcmTokenApi. The returned Retrofit Observable sends nothing until someone
 * subscribes to it.
 */
package tr.com.garlavio.itaksi.network.firebase;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class FcmTokenRepository {

	private FcmTokenApi api;

	public FcmTokenRepository(FcmTokenApi api) {
		this.api = api;
	}

	public Observable<ResponseBody> registerToken(String token) {
		return api.registerFcmToken(token);
	}
}
