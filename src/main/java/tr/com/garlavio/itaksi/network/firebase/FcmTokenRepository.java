package tr.com.garlavio.itaksi.network.firebase;

import i.a.m_2;

import j.h0;

/**
 * Thin pass-through to FcmTokenApi, built in PassengerMessagingService.onCreate.
 */
public class FcmTokenRepository {

	private FcmTokenApi api;

	public FcmTokenRepository(FcmTokenApi api) {
		this.api = api;
	}

	public m_2<h0> registerToken(String token) {
		return api.registerFcmToken(token);
	}
}
