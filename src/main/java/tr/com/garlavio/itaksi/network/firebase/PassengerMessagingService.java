/*
 * Turns Firebase Cloud Messaging traffic into notifications, in-app broadcasts and server calls.
 * onCreate must run first: it gets the notification managers, builds the FcmTokenRepository and,
 * on Android O and later, creates the channels that the builders post to. onMessageReceived runs
 * three independent passes over one message: reservation data, the notification payload, and call
 * data handed to Twilio Voice. onNewToken subscribes to the rider topic and registers the new
 * token with the backend.
 */
package tr.com.garlavio.itaksi.network.firebase;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.Location2;
import app.network2.ApiClient;
import app.util.Preferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;
import timber.log.Timber;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import tr.com.garlavio.itaksi.calculator.TripRoute;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.reservation.ReservationRaw;
import tr.com.garlavio.itaksi.voip.RingtonePlayingService;
import tr.com.garlavio.itaksi.voip.SoundEffectPlayer;
import tr.com.garlavio.itaksi.voip.VoiceActivity;
import tr.com.garlavio.itaksi.voip.VoipCallService;
import tr.gov.ibb.itaksi.R;

public class PassengerMessagingService extends FirebaseMessagingService {

	/**
	 * Assigned in onCreate; onMessageReceived uses it without a null check.
	 */
	private NotificationManager notificationManager;
	/**
	 * This is the same NOTIFICATION_SERVICE as notificationManager, fetched a second time; the
	 * call-notification paths check it for null before each use.
	 */
	private NotificationManager voipNotificationManager;

	/**
	 * Built in onCreate; onNewToken skips registration while it is null.
	 */
	private FcmTokenRepository tokenRepository;
	// Static, so the registration outlives the service (which stops once onNewToken returns) and a
	// later token still ends an earlier one.
	private static CompositeDisposable disposables = new CompositeDisposable();

	/**
	 * The incoming-call notification offers accept and reject actions; it is posted and cancelled
	 * under id 1 in the Voice listener.
	 */
	private Notification createIncomingCallNotification(CallInvite callInvite) {

		Intent intent = new Intent(this, VoiceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("ACCEPT_INCOMING_CALL_VIA_NOTIFICATION");
		intent.putExtra("INCOMING_CALL_INVITE", callInvite);
		// Both actions use request code 1, but their Intent actions differ, so they stay two
		// separate PendingIntents. FLAG_UPDATE_CURRENT puts the newest invite into the extras of
		// an existing one.
		PendingIntent acceptPendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent rejectIntent = new Intent(this, VoiceActivity.class);
		rejectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		rejectIntent.setAction("REJECT_INCOMING_CALL_VIA_NOTIFICATION");
		rejectIntent.putExtra("INCOMING_CALL_INVITE", callInvite);
		PendingIntent rejectPendingIntent = PendingIntent.getActivity(this, 1, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The channel "ITAKSI_VOIP_CALL" is created in onCreate on Android O and later.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ITAKSI_VOIP_CALL");
		notificationBuilder.setSmallIcon(R.drawable.ic_call_end_white_24px)
				.setContentTitle(getString(R.string.voice_incoming_call_title))
				.setOngoing(true)
				.setCategory("call")
				.setOnlyAlertOnce(false)
				.setGroup("itaksi_notification")
				.setVisibility(1)
				.addAction(R.drawable.ic_done_24dp, getString(R.string.all_accept), acceptPendingIntent)
				.addAction(R.drawable.ic_close_white_24dp, getString(R.string.all_reject), rejectPendingIntent)
				.setChannelId("ITAKSI_VOIP_CALL")
				.setColor(Color.rgb(43, 126, 229))
				.setPriority(1);

		return notificationBuilder.build();
	}

	/**
	 * Builds a plain notification from a notification payload's title and body; tapping it opens
	 * MainActivity.
	 */
	private Notification createFirebaseNotification(String message, String title) {

		Intent intent = new Intent(PassengerMessagingService.this, MainActivity.class);
		// Every notification of this kind shares request code 2 and an extra-less intent, so they
		// all resolve to one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(PassengerMessagingService.this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(PassengerMessagingService.this, "FIREBASE_MESSAGING_SERVICE")
				.setSmallIcon(R.drawable.ic_itaksi_white)
				.setChannelId("FIREBASE_MESSAGING_SERVICE")
				.setGroup("itaksi_notification")
				.setContentIntent(contentIntent)
				.setDefaults(Color.WHITE)
				.setLargeIcon(BitmapFactory.decodeResource(PassengerMessagingService.this.getResources(), R.mipmap.ic_launcher))
				.setOngoing(false)
				.setOnlyAlertOnce(false);

		// BigTextStyle shows the full message when expanded instead of one clipped line.
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		builder.setStyle(bigTextStyle);

		builder.setAutoCancel(false)
				.setContentTitle(title)
				.setContentText(message);

		// From Android O on, the channel's importance governs alerting; the builder priority only
		// matters on older releases.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
		} else {
			builder.setPriority(1);
		}

		return builder.build();
	}

	/**
	 * Each reservation gets its own request code, so every notification keeps its own
	 * PendingIntent and trip extras.
	 */
	private Notification createReservationNotification(TripRoute riderTrip) {

		Intent intent = new Intent(PassengerMessagingService.this, MainActivity.class);
		intent.putExtra("RIDER_TRIP", riderTrip);
		// The current time is cast to int as the request code. Two reservations in the same
		// millisecond would share a code, and FLAG_UPDATE_CURRENT would then give the first one
		// the second one's trip.
		PendingIntent contentIntent = PendingIntent.getActivity(PassengerMessagingService.this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String message = getString(R.string.reservation_notification_body);

		// The later setChannelId replaces the channel named in this constructor, so the post goes
		// to RESERVATION_CHANNEL_ID, which onCreate creates.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "FIREBASE_MESSAGING_SERVICE")
				.setSmallIcon(R.drawable.ic_itaksi_white)
				.setChannelId("RESERVATION_CHANNEL_ID")
				.setGroup("itaksi_notification")
				.setContentIntent(contentIntent)
				.setDefaults(Color.WHITE)
				.setLargeIcon(BitmapFactory.decodeResource(PassengerMessagingService.this.getResources(), R.mipmap.ic_launcher))
				.setOngoing(false)
				.setOnlyAlertOnce(false);

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		builder.setStyle(bigTextStyle);

		builder.setAutoCancel(false)
				.setContentTitle("iTaksi")
				.setContentText(message);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setPriority(NotificationManager.IMPORTANCE_HIGH);
		} else {
			builder.setPriority(1);
		}

		return builder.build();
	}

	/**
	 * Compares class names against the system's running-service list and stops at the first match;
	 * no match gives false.
	 */
	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands an invite to in-app receivers registered for "INCOMING_CALL" through
	 * LocalBroadcastManager, so nothing leaves the app process.
	 */
	private void broadcastIncomingCall(CallInvite callInvite, int notificationId) {
		Timber.i("[CALL INVITE FROM] %s", callInvite.getFrom());
		Timber.i("[INCOMING_CALL_NOTIFICATION_ID] %s", notificationId);
		Timber.i("[ACTION] %s", "INCOMING_CALL");

		Intent intent = new Intent("INCOMING_CALL");
		intent.putExtra("INCOMING_CALL_INVITE", callInvite);
		intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * A cancellation travels under the same "INCOMING_CALL_INVITE" extra key as an invite, but as
	 * a CancelledCallInvite, so receivers must read it by the action's type.
	 */
	private void broadcastCancelledCall(CancelledCallInvite cancelledCallInvite, int notificationId) {
		Timber.i("[CALL INVITE FROM] %s", cancelledCallInvite.getFrom());
		Timber.i("[INCOMING_CALL_NOTIFICATION_ID] %s", notificationId);
		Timber.i("[ACTION] %s", "INCOMING_CALL_CANCELLED");

		Intent intent = new Intent("INCOMING_CALL_CANCELLED");
		intent.putExtra("INCOMING_CALL_INVITE", cancelledCallInvite);
		intent.putExtra("INCOMING_CALL_NOTIFICATION_ID", notificationId);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * The three blocks below are independent. For example, a data message with TOPIC "reservation"
	 * gets a reservation notification and is then also passed to Voice.handleMessage.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		Timber.i("[FCM MESSAGE RECEIVED] %s", remoteMessage
				.getData());

		if (remoteMessage
				.getData()
				.size() > 0) {
			Map<String, String> data = remoteMessage.getData();

			// Handle Reservation push message
			String reservationTopic = data.get("TOPIC");
			// Matching ignores case, so "Reservation" and "RESERVATION" both count. The null check
			// covers data messages that have no TOPIC key.
			if (reservationTopic != null && reservationTopic.equalsIgnoreCase("reservation")) {
				Gson gson = new Gson();
				// The reservation arrives as a JSON string inside one data value and is parsed
				// with Gson into ReservationRaw.
				ReservationRaw reservationRaw = gson.fromJson(data.get("reservation"), ReservationRaw.class);
				Timber.i("[Reservation] %s", reservationRaw);
				Timber.i("PAYMENT TYPE IN reservationRaw: %d", reservationRaw.getPaymentMethod());

				TripRoute.TripRouteBuilder riderTripBuilder = new TripRoute.TripRouteBuilder();

				riderTripBuilder.setOrigin(Location2.of(reservationRaw.getFrom()
						.getLat(), reservationRaw.getFrom()
						.getLng()));
				riderTripBuilder.setDestination(Location2.of(reservationRaw.getTo()
						.getLat(), reservationRaw.getTo()
						.getLng()));
				// The trip's passenger-count slot receives the reservation's payment method; the
				// log after build reads it back through getPassengerCount.
				riderTripBuilder.setPassengerCount(reservationRaw.getPaymentMethod());

				// The trip label receives the reservation's vehicle type.
				riderTripBuilder.setLabel(reservationRaw.getVehicleType());
				TripRoute riderTrip = riderTripBuilder.build();
				Timber.i("PAYMENT TYPE IN riderTrip: %d", riderTrip.getPassengerCount());
				Notification notification = createReservationNotification(riderTrip);
				// FLAG_AUTO_CANCEL, added after build, takes over from the builder's
				// setAutoCancel(false), so tapping dismisses the notification.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// The id is the thread's CPU time in milliseconds cast to int. A post that gets
				// the same id as a notification still showing replaces that notification.
				notificationManager.notify((int) SystemClock.currentThreadTimeMillis(), notification);
			}
		}

		SoundEffectPlayer.getInstance(this);

		// Only messages that carry a notification block reach this point; the title and body come
		// straight from it.
		if (remoteMessage.getNotification() != null) {
			Notification notification = createFirebaseNotification(remoteMessage.getNotification()
					.getBody(), remoteMessage.getNotification()
					.getTitle());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify((int) SystemClock.currentThreadTimeMillis(), notification);
		}

		if (remoteMessage
				.getData()
				.size() > 0) {
			Map<String, String> data = remoteMessage.getData();
			for (String key : data.keySet()) {
				Timber.d("[%s] %s", key, data.get(key));
			}
			// A single id is taken before handing off, so the invite and cancel broadcasts for
			// this message carry the same notification id.
			final int notificationId = (int) System.currentTimeMillis();
			// Twilio Voice parses the call fields from the data map and reports invites and
			// cancellations through this listener.
			Voice.handleMessage(data, new MessageListener() {
				@Override
				public void onCallInvite(CallInvite callInvite) {
					Timber.i("[FROM] %s", callInvite.getFrom());
					Timber.i("[TO] %s", callInvite.getTo());
					Timber.i("[CALL SID] %s", callInvite.getCallSid());

					// On Android O and later, when VoipCallService is not running, the invite
					// becomes notification 1 plus the ringtone service. In every other case, for
					// example on Android 7 or during a running call service, it is broadcast to
					// in-app receivers.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isServiceRunning(VoipCallService.class) && voipNotificationManager != null) {
						Timber.i("[SEND_CALL_INVITE_TO_NOTIFICATION]");
						voipNotificationManager.notify(1, createIncomingCallNotification(callInvite));

						Intent serviceIntent = new Intent(PassengerMessagingService.this, RingtonePlayingService.class);
						startService(serviceIntent);
					} else {
						Timber.i("[SEND_CALL_INVITE_TO_SERVICE]");
						broadcastIncomingCall(callInvite, notificationId);
					}
				}

				@Override
				public void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite) {
					Timber.i("[FROM] %s", cancelledCallInvite.getFrom());
					Timber.i("[TO] %s", cancelledCallInvite.getTo());
					Timber.i("[CALL SID] %s", cancelledCallInvite.getCallSid());

					// Receivers always get the cancel broadcast and the ringtone service is always
					// stopped. Notification 1 is cleared only when no call service is running.
					broadcastCancelledCall(cancelledCallInvite, notificationId);
					Intent serviceIntent = new Intent(PassengerMessagingService.this, RingtonePlayingService.class);
					stopService(serviceIntent);

					if (!isServiceRunning(VoipCallService.class) && voipNotificationManager != null) {
						voipNotificationManager.cancel(1);
					}
				}
			});
		}
	}

	/**
	 * Runs whenever Firebase issues a token. Besides the registration below, it subscribes the
	 * rider topic and broadcasts ACTION_FCM_TOKEN with no extras, so receivers must fetch the
	 * token themselves.
	 */
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);

		FirebaseMessaging.getInstance()
				.subscribeToTopic("rider")
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						Timber.e("SUBSCRIBED_TOPIC_%s", "rider");
					}
				});

		Intent intent = new Intent("ACTION_FCM_TOKEN");
		LocalBroadcastManager.getInstance(this)
				.sendBroadcast(intent);

		String accessToken = Preferences.getAccessToken(this);
		// The token is registered with the server only when an access token is stored and onCreate
		// has built the repository.
		if (accessToken != null && !accessToken.isEmpty() && tokenRepository != null) {
			// Disposes of any earlier registration still retrying, so only the newest token keeps
			// being sent.
			disposables.clear();
			// Each failure becomes a three-second timer, so the request is retried without limit
			// until it succeeds or is disposed. Results are observed on the main thread.
			tokenRepository.registerToken(token)
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.retryWhen(errors -> errors.flatMap(throwable -> Observable.timer(3000L, TimeUnit.MILLISECONDS))) // retry 3 seconds after each failure
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new Observer<ResponseBody>() {
						@Override
						public void onError(Throwable e) {
							Timber.e(e);
							Timber.e("[PASSENGER_MESSAGING_SERVICE]");
						}

						@Override
						public void onSubscribe(Disposable disposable) {
							// Kept in the static composite so that the next onNewToken can cancel
							// it through clear().
							disposables.add(disposable);
						}

						@Override
						public void onComplete() {

						}

						@Override
						public void onNext(ResponseBody fcmTokenResponse) {

						}
					});
		}
	}


	/**
	 * Prepares everything the callbacks use. On Android O and later it creates the three channels;
	 * creating a channel id that already exists does not add a duplicate.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The repository wraps a Retrofit FcmTokenApi built from the app's default ApiClient
		// service.
		FcmTokenApi fcmTokenApi = ApiClient.createDefaultService(FcmTokenApi.class, this);
		tokenRepository = new FcmTokenRepository(fcmTokenApi);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel messagingChannel = new NotificationChannel("FIREBASE_MESSAGING_SERVICE", "iTaksi Message", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(messagingChannel);
		}

		voipNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;

			// This channel carries the incoming-call notification. Public lock-screen visibility
			// shows the full notification on a locked device.
			NotificationChannel mChannel = new NotificationChannel("ITAKSI_VOIP_CALL", "Notification", importance);

			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			mChannel.setImportance(importance);
			mChannel.enableLights(true);

			if (voipNotificationManager != null) {
				voipNotificationManager.createNotificationChannel(mChannel);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;

			// This channel receives reservation notifications through the setChannelId call in
			// createReservationNotification.
			NotificationChannel mChannel = new NotificationChannel("RESERVATION_CHANNEL_ID", "Reservation", importance);

			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			mChannel.setImportance(importance);
			mChannel.enableLights(true);

			notificationManager.createNotificationChannel(mChannel);
		}
	}
}
