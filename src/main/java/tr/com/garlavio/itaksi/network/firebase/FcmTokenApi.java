package tr.com.garlavio.itaksi.network.firebase;

import j.h0;

import retrofit2.z.c;
import retrofit2.z.m_2;

/**
 * FcmTokenRepository calls this after a token arrives, and PassengerMessagingService subscribes to
 * the result.
 */
public interface FcmTokenApi {

	@retrofit2.z.e_2
	@m_2("v1/notification/fcmToken")
	i.a.m_2<h0> registerFcmToken(@c("token") String token);
}
