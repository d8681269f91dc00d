package tr.com.garlavio.itaksi.network.firebase;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Maybe;

public class FirebaseTokenFetcher {


	public Maybe<String> fetchToken() {
		return Maybe.create(emitter -> FirebaseInstanceId.getInstance()
				.getInstanceId()
				.addOnSuccessListener(result -> {
					// The token is taken from the instance-id result, and only inside the success
					// listener.
					String newToken = result.getToken();
					timber.log.Timber.i("[newToken]");
					emitter.onSuccess(newToken);
					emitter.onComplete();
				})
				.addOnFailureListener(e -> {
					// Ends empty: the only subscriber has no error handler, and without a token
					// there is nothing to register.
					timber.log.Timber.e(e);
					emitter.onComplete();
				}));
	}
}
