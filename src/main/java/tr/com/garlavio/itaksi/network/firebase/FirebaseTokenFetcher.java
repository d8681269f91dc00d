package tr.com.garlavio.itaksi.network.firebase;

import com.google.firebase.iid.FirebaseInstanceId;

import i.a.h_2;

public class FirebaseTokenFetcher {


	public h_2<String> fetchToken() {
		return h_2.b(emitter -> FirebaseInstanceId.getInstance()
				.getInstanceId()
				.addOnSuccessListener(result -> {
					// The token is taken from the instance-id result, and only inside the success
					// listener.
					String newToken = result.a();
					m.a.a.e("[newToken]");
					emitter.d(newToken);
					emitter.a();
				}));
	}
}
