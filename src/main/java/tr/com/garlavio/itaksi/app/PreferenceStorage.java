/*
 * Reads and writes app settings and session values in one private SharedPreferences file whose
 * name is injected. Each setter writes a single key through apply, so the value is visible to
 * getters at once and is saved to disk in the background. Getters fall back to fixed defaults when
 * a key is absent. A getter and its setter must use the same literal key to see each other's
 * value.
 */
package tr.com.garlavio.itaksi.app;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreferenceStorage {
	private final SharedPreferences prefs;


	@Inject
	public PreferenceStorage(Context context, String prefName) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public String getCallId() {
		return prefs.getString("call_id", "");
	}

	public int getPaymentMethod() {
		return prefs.getInt("payment_method", 0);
	}

	public int getTaxiCallCount() {
		// Returns -1 until resetTaxiCallCount has stored 100; no method shown stores any other
		// value under this key.
		return prefs.getInt("TAXI_CALL_COUNT", -1);
	}

	public String getVehicleType() {
		// Returns yellow-taxi when setVehicleType has not stored a value.
		return prefs.getString("VEHICLE_TYPE", "yellow-taxi");
	}

	// The user is known by the phone number signed in with; empty until one is stored.
	public String getUserId() {
		return prefs.getString("msisdn", "");
	}

	public String getUserName() {
		return prefs.getString("name", "");
	}

	public void setAccessToken(String accessToken) {
		prefs.edit().putString("access_token", accessToken).apply();
	}

	public void setCallId(String callId) {
		prefs.edit().putString("call_id", callId).apply();
	}

	public void setLastName(String lastName) {
		prefs.edit().putString("last_name", lastName).apply();
	}

	public void setName(String name) {
		prefs.edit().putString("name", name).apply();
	}

	public void setPaymentMethod(int paymentMethod) {
		prefs.edit().putInt("payment_method", paymentMethod).apply();
	}

	public void setMsisdn(String msisdn) {
		prefs.edit().putString("msisdn", msisdn).apply();
	}

	public void setRefreshToken(String refreshToken) {
		prefs.edit().putString("refresh_token", refreshToken).apply();
	}

	public void resetTaxiCallCount() {
		prefs.edit().putInt("TAXI_CALL_COUNT", 100).apply();
	}

	public void setTwilioToken(String twilioToken) {
		prefs.edit().putString("twilio_token", twilioToken).apply();
	}

	public void setVehicleType(String vehicleType) {
		prefs.edit().putString("VEHICLE_TYPE", vehicleType).apply();
	}

}
