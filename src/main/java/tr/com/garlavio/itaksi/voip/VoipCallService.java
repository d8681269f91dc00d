/*
 * Runs a started Android service that handles one Twilio Voice call at a time: it places outgoing
 * calls, accepts or rejects incoming invites, hangs up, and registers or unregisters the device
 * for pushed invites over FCM. Commands arrive as intents to onStartCommand, and invites arrive as
 * the local broadcasts INCOMING_CALL and INCOMING_CALL_CANCELLED. The fields call, callSid,
 * callState and lastAction are shared by the Twilio listeners, a status-polling Runnable on the
 * handler, and the notification builders. Every screen change goes through openCallActivity, which
 * records lastAction so that a later START_SERVICE can reopen the same screen. All notifications
 * use id 1, so each update replaces the foreground notification.
 */
package tr.com.garlavio.itaksi.voip;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network2.Result;
import app.network2.ResultCallback;
import app.network2.ResponseCallback;
import app.util.AmountFormatter;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.ConnectOptions;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import java.util.HashMap;

import timber.log.Timber;

import retrofit2.Response;

import tr.com.garlavio.itaksi.network.firebase.FirebaseTokenFetcher;
import tr.gov.ibb.itaksi.R;

public class VoipCallService extends Service {

	/**
	 * The live Twilio call, or null when there is none. It is set by Voice.connect or by a
	 * listener's onConnected and cleared on every teardown path; START_SERVICE and OUTGOING_CALL
	 * test it to see whether a call is active.
	 */
	private Call call;
	/**
	 * The invite from the last INCOMING_CALL broadcast or ACCEPT_INCOMING_CALL intent; accept and
	 * reject act on whatever is held here.
	 */
	private CallInvite incomingInvite;

	/**
	 * Source of the outgoing dial string, access tokens and call info lookups; requestAccessToken
	 * recreates it if it is null.
	 */
	private VoiceService tokenProvider;

	private Context context;

	private String accessToken;

	/**
	 * Started when an invite rings and stopped on accept, reject, cancel, incoming failure and
	 * disconnect; released in onDestroy.
	 */
	private Ringer vibrator;

	/**
	 * Built at field initialisation, so it runs its work on the looper of the thread that
	 * constructs the service; the status polls and the delayed stopForeground calls are posted
	 * here.
	 */
	private Handler handler = new Handler();

	private String displayName;
	private String displayPhotoId;
	/**
	 * elapsedRealtime at the moment the call was answered, passed as BASE_TIME_CALL so the screen
	 * and the notification chronometer count from the answer.
	 */
	private long baseTime;
	/**
	 * Action last sent to VoiceActivity. Teardown paths reset it to START_SERVICE after
	 * openCallActivity, because openCallActivity overwrites it.
	 */
	private String lastAction;
	private NotificationManager notificationManager;

	/**
	 * Both listeners are created during field initialisation and set to null in onDestroy.
	 */
	private RegistrationListener registrationListener = createRegistrationListener();
	private UnregistrationListener unregistrationListener = createUnregistrationListener();

	// 0 = outgoing call, 1 = incoming call, 2 = accepted incoming call
	private int callState;

	/**
	 * Call status string from the info lookup, used for outgoing calls; onCreate sets it to
	 * "none", so the first real status counts as a change in setCallStatus.
	 */
	private String callStatus;
	private String callSid;
	/**
	 * Sent to Twilio as the call_id connect parameter.
	 */
	private String itaksiCallId;

	/**
	 * Created in onCreate. It is posted once when a call starts and reposted by schedulePoll, and
	 * it reads callSid and callState when it runs rather than when it is posted.
	 */
	private Runnable statusRunnable;

	/**
	 * Shared by the first dial and by the token-refresh redial, so the call_id put here also
	 * reaches the redial.
	 */
	private HashMap<String, String> connectParams = new HashMap<>();

	private Call.Listener outgoingCallListener;
	private Call.Listener incomingCallListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void broadcastAction(String action, Bundle extras) {
		Timber.i("[ACTION] %s", action);
		Intent intent = new Intent(action);
		if (extras != null) {
			intent.putExtras(extras);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Both branches use request code 1 with FLAG_UPDATE_CURRENT, so the extras of any earlier
	 * pending intent for VoiceActivity are replaced. Any other param returns null.
	 */
	private Notification buildCallNotification(String param) {

		Intent intent = new Intent(this, VoiceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		switch (param) {
			case "INCOMING_CALL": {
				intent.setAction("INCOMING_CALL");
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Bundle extras = new Bundle();

				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ITAKSI_VOIP_CALL");

				builder.setSmallIcon(R.drawable.ic_call_end_white_24px)
						.setContentTitle(getString(R.string.voice_incoming_call_title))
						.setOngoing(true)
						.setOnlyAlertOnce(true)
						.addExtras(extras)
						.setChannelId("ITAKSI_VOIP_CALL")
						.setContentIntent(pendingIntent)
						.setGroup("itaksi_notification")
						.setColor(Color.rgb(43, 126, 229));
				return builder.build();
			}
			case "OUTGOING_CALL": {
				intent.setAction("OUTGOING_CALL");
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ITAKSI_VOIP_CALL");

				builder.setSmallIcon(R.drawable.ic_call_end_white_24px)
						.setContentTitle(getString(R.string.voice_outgoing_call))
						.setOngoing(true)
						.setOnlyAlertOnce(true)
						.setChannelId("ITAKSI_VOIP_CALL")
						.setContentIntent(pendingIntent)
						.setGroup("itaksi_notification")
						.setColor(Color.rgb(43, 126, 229));
				return builder.build();
			}
		}
		return null;
	}

	/**
	 * Registered in onCreate for INCOMING_CALL and INCOMING_CALL_CANCELLED, and unregistered in
	 * onDestroy.
	 */
	public BroadcastReceiver callReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Timber.w("[onReceive] %s", intent.getAction());
			if (intent.getAction() != null) {
				switch (intent.getAction()) {
					case "INCOMING_CALL":
						Timber.w("[INCOMING_CALL]");

						incomingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");

						callSid = incomingInvite.getCallSid();
						// State 1 makes the poll look up the caller and open the ring screen with
						// the caller's name and photo.
						callState = 1;
						handler.post(statusRunnable);

						showForegroundNotification("INCOMING_CALL");

						if (vibrator != null) {
							vibrator.start();
						}
						break;
					case "INCOMING_CALL_CANCELLED":
						Timber.w("[INCOMING_CALL_CANCELLED]");
						// Teardown runs only while lastAction is INCOMING_CALL. That value is set
						// once the state-1 poll has opened the ring screen. After an accept,
						// lastAction is ACCEPT_INCOMING_CALL, so a late cancel leaves the call up;
						// the ringer is stopped in either case.
						if (lastAction != null && !lastAction.isEmpty()
								&& lastAction.equals("INCOMING_CALL")) {
							openCallActivity("INCOMING_CALL_CANCELLED", null);
							updateCallNotification("INCOMING_CALL_CANCELLED");

							stopForeground(true);
							call = null;
							// Set after openCallActivity, which just wrote INCOMING_CALL_CANCELLED
							// into lastAction.
							lastAction = "START_SERVICE";
						}
						if (vibrator != null) {
							vibrator.stop();
						}
						break;
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;
		displayName = "";

		vibrator = new RingerPlayer(this, getSystemService(VIBRATOR_SERVICE));

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from Android O; on older versions the channel id set on
		// the builders has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel("ITAKSI_VOIP_CALL", "VOIP Call",
					NotificationManager.IMPORTANCE_HIGH);
			// Configure the notification channel.
			notificationManager.createNotificationChannel(mChannel);
		}

		tokenProvider = new TwilioVoiceService(context);

		callStatus = "none";

		IntentFilter callActionIntentFilter = new IntentFilter();
		callActionIntentFilter.addAction("INCOMING_CALL");
		callActionIntentFilter.addAction("INCOMING_CALL_CANCELLED");
		LocalBroadcastManager.getInstance(context).registerReceiver(callReceiver, callActionIntentFilter);

		statusRunnable = new Runnable() {
			@Override
			public void run() {
				fetchCallInfo(callSid, callState);
			}
		};

		// Listener for calls placed through Voice.connect, both the first dial and the
		// token-refresh redial.
		outgoingCallListener = new Call.Listener() {
			@Override
			public void onRinging(Call call) {
				Timber.d("[onRinging]");
			}

			@Override
			public void onConnected(Call twilioCall) {
				Timber.d("[onConnected]");
				call = twilioCall;

				callSid = call.getSid();
				callState = 0;
				handler.post(statusRunnable);
			}

			@Override
			public void onConnectFailure(Call call, CallException error) {
				handleCallError(error);
				Timber.e(error);
			}

			@SuppressLint("TimberExceptionLogging")
			@Override
			public void onDisconnected(Call call, CallException error) {
				if (error != null) {
					Timber.e(error, AmountFormatter.format("Call Error: %d, %s", error.getErrorCode(), error.getMessage()));
				}
				openCallActivity("ACTION_OUTGOING_CALL_DISCONNECTED", null);

				stopForeground(true);
				VoipCallService.this.call = null;
				lastAction = "START_SERVICE";

				Timber.e(error);
			}
		};

		// Listener passed to CallInvite.accept. Its onConnected sets state 2 but does not post a
		// poll, because the ACCEPT_INCOMING_CALL branch already posted one.
		incomingCallListener = new Call.Listener() {
			@Override
			public void onRinging(Call call) {
				Timber.d("[onRinging]");
			}

			@Override
			public void onConnected(Call twilioCall) {
				Timber.w("[INCOMING CALL ON CONNECTED]");

				call = twilioCall;

				callSid = call.getSid();
				callState = 2;
			}

			@Override
			public void onConnectFailure(Call call, CallException error) {
				Timber.e(error);

				Timber.w("[INCOMING CALL ON FAILURE]");

				if (vibrator != null) {
					vibrator.stop();
				}
			}

			@SuppressLint("TimberExceptionLogging")
			@Override
			public void onDisconnected(Call call, CallException error) {
				Timber.w("[INCOMING CALL ON DISCONNECTED]");

				if (error != null) {
					Timber.e(error, AmountFormatter.format("Call Error: %d, %s", error.getErrorCode(), error.getMessage()));
				}

				// Teardown for an answered incoming call, in the same order as the outgoing one,
				// and it also silences the ringer.
				stopForeground(true);

				openCallActivity("ACTION_INCOMING_CALL_DISCONNECTED", null);

				if (vibrator != null) {
					vibrator.stop();
				}

				VoipCallService.this.call = null;
				lastAction = "START_SERVICE";

				Timber.e(error);
			}
		};
	}

	@Override
	public void onDestroy() {
		Timber.d("[onDestroy]");

		handler.removeCallbacks(null);
		// Passing null removes every pending callback and message, which covers status polls and
		// the delayed stopForeground runnables.
		handler.removeCallbacksAndMessages(null);

		// Uses the context saved in onCreate, the same one the receiver was registered with.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(callReceiver);

		if (vibrator != null) {
			vibrator.release();
		}

		incomingCallListener = null;
		outgoingCallListener = null;
		registrationListener = null;
		unregistrationListener = null;

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			Timber.d("[ACTION] %s", intent.getAction());
			switch (intent.getAction()) {
				case "START_SERVICE":
				default:
					Timber.w("[SERVICE STARTED]");
					// Only a live call is resumed. The saved time base, name, photo and status are
					// re-sent under lastAction so the same screen comes back, and polling
					// restarts.
					if (call != null) {
						Bundle bundle = new Bundle();
						bundle.putLong("BASE_TIME_CALL", baseTime);
						bundle.putString("ACTION_DISPLAY_NAME", displayName);
						bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);
						bundle.putString("STATUS_CALL", callStatus);

						openCallActivity(lastAction, bundle);
						handler.post(statusRunnable);
					}

					return START_STICKY;
				//Outgoing Call
				case "OUTGOING_CALL":
					Timber.i("[OUTGOING_CALL]");

					// Stored before dialling, so both placeOutgoingCall and a later redial send
					// it.
					itaksiCallId = intent.getStringExtra("ITAKSI_CALL_ID");
					connectParams.put("call_id", itaksiCallId);

					// An existing call is never replaced; the screen is reopened only if that call
					// is already CONNECTED.
					if (call != null) {
						if (call.getState() == Call.State.CONNECTED) {
							openCallActivity(lastAction, null);
						}
						return START_STICKY;
					}

					placeOutgoingCall();

					return START_STICKY;
				// Discard shows a cancelled notification and stops polling, then falls through to
				// the same teardown as END_OUTGOING_CALL.
				case "DISCARD_OUTGOING_CALL":
					updateCallNotification("DISCARD_OUTGOING_CALL");

					handler.removeCallbacks(statusRunnable);

					// falls through
				case "END_OUTGOING_CALL":
					if (vibrator != null) {
						vibrator.stop();
					}
					if (notificationManager != null) {
						// Id 1 is the shared id of every notification this service posts.
						notificationManager.cancel(1);
					}
					disconnectCall();

					stopForeground(true);

					return START_STICKY;
				case "REGISTER_INCOMING_CALL":
					String accessToken = intent.getStringExtra("TOKEN_TWILIO");
					registerForIncomingCalls(accessToken);
					return START_STICKY;
				case "UNREGISTER_INCOMING_CALL":
					String token = intent.getStringExtra("TOKEN_TWILIO");
					unregisterFromIncomingCalls(token);
					return START_STICKY;
				case "ACCEPT_INCOMING_CALL":
					Timber.i("[ACCEPT_INCOMING_CALL]");

					// An invite in the intent takes precedence. If there is none, an invite kept
					// from an earlier INCOMING_CALL broadcast is still accepted below.
					CallInvite callInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");
					if (callInvite != null) {
						callState = 2;
						incomingInvite = callInvite;
						callSid = incomingInvite.getCallSid();
						handler.post(statusRunnable);

						lastAction = "ACCEPT_INCOMING_CALL";

						Timber.e("[ACTIVE CALL INVITE NOT NULL] %s", new Gson().toJson(incomingInvite));
					} else {
						Timber.e("[ACTIVE CALL INVITE NULL]");
					}

					if (incomingInvite != null) {
						incomingInvite.accept(context, incomingCallListener);
					}

					// Must come before updateCallNotification, which copies baseTime into the
					// notification's extras and pending intent.
					baseTime = SystemClock.elapsedRealtime();

					updateCallNotification("ACCEPT_INCOMING_CALL");
					openCallActivity("ACCEPT_INCOMING_CALL", null);

					if (vibrator != null) {
						vibrator.stop();
					}
					return START_STICKY;
				// Rejects the held invite, then shows a cancelled notification that is removed two
				// seconds later, silences the ringer and stops polling.
				case "REJECT_INCOMING_CALL":
					Timber.i("[REJECT_INCOMING_CALL]");

					if (incomingInvite != null) {
						incomingInvite.reject(context);
					}

					stopForeground(true);

					updateCallNotification("INCOMING_CALL_CANCELLED");

					if (vibrator != null) {
						vibrator.stop();
					}

					handler.removeCallbacks(statusRunnable);

					return START_STICKY;
			}
		}

		return START_STICKY;
	}

	/**
	 * Dials through Twilio with region gll and connectParams, using the string from
	 * tokenProvider.getPhoneNumber as the builder argument. The returned call is stored at once,
	 * so a START_SERVICE or a second OUTGOING_CALL during dialling sees an active call.
	 */
	private void placeOutgoingCall() {
		String serverUrl = tokenProvider.getPhoneNumber();
		ConnectOptions connectOptions = new ConnectOptions.Builder(serverUrl)
				.region("gll")
				.params(connectParams)
				.build();

		call = Voice.connect(context, connectOptions, outgoingCallListener);
		showForegroundNotification("OUTGOING_CALL");
		openCallActivity("OUTGOING_CALL", null);
	}

	/**
	 * Does nothing when there is no call. It clears the display name, so the next call does not
	 * show the previous person.
	 */
	private void disconnectCall() {
		if (call != null) {
			call.disconnect();
			call = null;
			displayName = "";
			lastAction = "START_SERVICE";
		}
	}

	// Twilio access token errors: 20101 invalid, 20104 expired
	private void handleCallError(CallException error) {
		// Only these two token errors trigger a token refresh and redial. Other connect failures
		// end the call.
		if (error != null && (error.getErrorCode() == 20101
				|| error.getErrorCode() == 20104)) {
			requestAccessToken();
		} else {
			openCallActivity("ACTION_OUTGOING_CALL_DISCONNECTED", null);
			stopForeground(true);
			call = null;
			lastAction = "START_SERVICE";
		}
	}

	/**
	 * Called only from setCallStatus when the status changes. Empty, initiated and ringing only
	 * refresh the notification. In-progress restarts the time base and opens the in-call screen
	 * under the ACCEPT_INCOMING_CALL action. Any other status only goes out in the STATUS_CALL
	 * broadcast, which is sent every time.
	 */
	private void broadcastCallStatus() {
		Bundle bundle = new Bundle();
		bundle.putString("STATUS_CALL", callStatus);
		bundle.putString("ACTION_DISPLAY_NAME", displayName);
		bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);

		switch (callStatus) {
			case "":
			case "initiated":
			case "ringing":
				updateOutgoingNotification(callStatus);
				break;
			case "in-progress":
				baseTime = SystemClock.elapsedRealtime();
				bundle.putLong("BASE_TIME_CALL", baseTime);
				openCallActivity("ACCEPT_INCOMING_CALL", bundle);
				updateOutgoingNotification(callStatus);
				break;
		}

		Intent intent = new Intent("STATUS_CALL");
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(VoipCallService.this).sendBroadcast(intent);
	}

	/**
	 * One-second delay; each poll result decides whether another one is scheduled.
	 */
	private void schedulePoll() {
		handler.postDelayed(statusRunnable, 1000L);
	}

	/**
	 * Status 0 with a non-empty token registers and redials, then falls through to case 1, so
	 * accessToken is cleared in both cases. If tokenProvider is null, it is created and the method
	 * runs again; the recursion stops because the field is then non-null.
	 */
	private void requestAccessToken() {
		if (tokenProvider != null) {
			tokenProvider.fetchToken(new ResultCallback<String>() {
				@Override
				public void onResult(Result<String> result) {
					switch (result.getStatus()) {
						case 0:
							accessToken = result.getData();

							if (accessToken != null && !accessToken.isEmpty()) {
								registerForIncomingCalls(accessToken);

								ConnectOptions connectOptions = new ConnectOptions.Builder(accessToken)
										.region("gll")
										.params(connectParams)
										.build();

								call = Voice.connect(context, connectOptions, outgoingCallListener);
							}

							// falls through
						case 1:
							accessToken = null;
					}
				}
			});
		} else {
			tokenProvider = new TwilioVoiceService(context);
			requestAccessToken();
		}
	}

	/**
	 * Fetches the FCM token on the io scheduler and registers with Twilio on the main thread. If
	 * the token is null, no registration happens; failures in registration come back through
	 * registrationListener.
	 */
	private void registerForIncomingCalls(String accessToken) {
		new FirebaseTokenFetcher().fetchToken()
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<String>() {
					@Override
					public void accept(String token) {
						if (token != null) {
							Voice.register(accessToken, Voice.RegistrationChannel.FCM, token, registrationListener);
						}
					}
				});
	}

	/**
	 * Reads the FCM token synchronously from FirebaseInstanceId and unregisters only when it is
	 * non-null; errors are only logged.
	 */
	private void unregisterFromIncomingCalls(String accessToken) {
		String fcmToken = FirebaseInstanceId.getInstance().getToken();
		if (fcmToken != null) {
			Voice.unregister(accessToken, Voice.RegistrationChannel.FCM, fcmToken, unregistrationListener);
		}
	}

	private RegistrationListener createRegistrationListener() {
		return new RegistrationListener() {
			@Override
			public void onRegistered(String accessToken, String fcmToken) {
				Timber.w("[TWILIO FCM REGISTERED]");
			}

			@SuppressLint("TimberExceptionLogging")
			@Override
			public void onError(RegistrationException error, String accessToken, String fcmToken) {
				String message = AmountFormatter.format("Registration Error: %d, %s", error.getErrorCode(), error.getMessage());

				Timber.e(error, message);

				// A registration failure other than an invalid or expired token starts another
				// registration attempt with the same access token.
				if (error.getErrorCode() != 20101 && error.getErrorCode() != 20104) {
					registerForIncomingCalls(accessToken);
				}
			}
		};
	}

	/**
	 * Unlike registration, unregistration failures are logged and never retried.
	 */
	private UnregistrationListener createUnregistrationListener() {
		return new UnregistrationListener() {
			@Override
			public void onUnregistered(String accessToken, String fcmToken) {
				Timber.w("[TWILIO FCM UNREGISTERED]");
			}

			@SuppressLint("TimberExceptionLogging")
			@Override
			public void onError(RegistrationException error, String accessToken, String fcmToken) {
				String message = AmountFormatter.format("Registration Error: %d, %s", error.getErrorCode(), error.getMessage());

				Timber.e(error, message);
			}
		};
	}

	/**
	 * Every call records lastAction, even when the bundle is null. NEW_TASK is required to start
	 * an activity from a service, and SINGLE_TOP hands the intent to a VoiceActivity already on
	 * top instead of stacking a new one.
	 */
	private void openCallActivity(String action, Bundle bundle) {
		Timber.i("[LAST ACTION] %s", action);
		lastAction = action;
		Intent intent = new Intent(context, VoiceActivity.class);

		intent.setAction(action);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void showForegroundNotification(String param) {
		// Uses id 1, which updateCallNotification and updateOutgoingNotification reuse, so their
		// notify calls replace this foreground notification.
		startForeground(1, buildCallNotification(param));
	}

	/**
	 * Builds a notification with the shared base settings and adds title, intent and flags by
	 * param. Both cancelled variants post stopForeground(true) two seconds later so the cancelled
	 * title stays visible briefly. Any other param posts the base notification with no title.
	 */
	private void updateCallNotification(String param) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ITAKSI_VOIP_CALL");

		builder.setSmallIcon(R.drawable.ic_call_end_white_24px)
				.setChannelId("ITAKSI_VOIP_CALL")
				.setGroup("itaksi_notification")
				.setOnlyAlertOnce(true)
				.setColor(Color.rgb(43, 126, 229));

		switch (param) {
			case "ACCEPT_INCOMING_CALL":
				Bundle bundle = new Bundle();
				bundle.putLong("BASE_TIME_CALL", baseTime);
				bundle.putString("ACTION_DISPLAY_NAME", displayName);
				bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);

				Intent intent = new Intent(this, VoiceActivity.class);
				intent.setAction("ACCEPT_INCOMING_CALL");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				builder.setContentTitle(getString(R.string.voice_call_status_in_progress))
						.setAutoCancel(false)
						.addExtras(bundle)
						.setUsesChronometer(true)
						.setContentIntent(pendingIntent)
						.setOngoing(true);

				break;
			case "INCOMING_CALL_CANCELLED":
				builder.setContentTitle(getString(R.string.voice_call_status_cancelled))
						.setAutoCancel(true)
						.setOngoing(false);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopForeground(true);
					}
				}, 2000L);
				break;
			case "DISCARD_OUTGOING_CALL":
				builder.setContentTitle(getString(R.string.voice_call_status_cancelled))
						.setAutoCancel(true)
						.setOngoing(false);

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						stopForeground(true);
					}
				}, 2000L);
				break;
		}

		Notification notification = builder.build();

		notificationManager.notify(1, notification);
	}

	/**
	 * Maps a server status to the notification title. Only initiated, ringing, the empty status
	 * and in-progress get a tap target. In-progress switches the action to ACCEPT_INCOMING_CALL
	 * and adds the time base, so a tap opens the in-call screen with a running timer; "none"
	 * leaves the title empty.
	 */
	private void updateOutgoingNotification(String status) {
		Timber.d("[UPDATE STATUS] %s", status);

		Intent intent = new Intent(this, VoiceActivity.class);
		intent.setAction("OUTGOING_CALL");
		intent.putExtra("ACTION_DISPLAY_NAME", displayName);
		intent.putExtra("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String displayStatus = "";

		Bundle bundle = new Bundle();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ITAKSI_VOIP_CALL");

		builder.setSmallIcon(R.drawable.ic_call_end_white_24px)
				.setChannelId("ITAKSI_VOIP_CALL")
				.setGroup("itaksi_notification")
				.setColor(Color.rgb(43, 126, 229))
				.setAutoCancel(false)
				.setOnlyAlertOnce(true)
				.setOngoing(true);

		switch (status) {
			case "initiated":
				displayStatus = getString(R.string.voice_call_status_initiated);
				builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setUsesChronometer(false);
				break;
			case "ringing":
				displayStatus = getString(R.string.voice_call_status_ringing);
				intent.putExtra("BASE_TIME_CALL", baseTime);
				builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setUsesChronometer(false);
				break;
			case "no-answer":
				displayStatus = getString(R.string.voice_call_status_no_answer);
				builder.setUsesChronometer(false);
				break;
			case "busy":
				displayStatus = getString(R.string.voice_call_status_busy);
				builder.setUsesChronometer(false);
				break;
			case "":
				displayStatus = getString(R.string.voice_call_status_connecting);
				builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setUsesChronometer(false);
				break;
			case "failed":
				displayStatus = getString(R.string.voice_call_status_failed);
				builder.setUsesChronometer(false);
				break;
			case "canceled":
				displayStatus = getString(R.string.voice_call_status_cancelled);
				builder.setUsesChronometer(false);
				break;
			case "completed":
				displayStatus = getString(R.string.voice_call_status_completed);
				builder.setUsesChronometer(false);
				break;
			case "in-progress":
				displayStatus = getString(R.string.voice_call_status_in_progress);
				intent.setAction("ACCEPT_INCOMING_CALL");
				intent.putExtra("BASE_TIME_CALL", baseTime);
				intent.putExtra("STATUS_CALL", callStatus);
				builder.setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setUsesChronometer(true);
				break;
			case "none":
				break;
		}

		intent.putExtras(bundle);

		builder.setContentTitle(displayStatus);

		Notification notification = builder.build();

		notificationManager.notify(1, notification);
	}

	/**
	 * The first parameter receives callSid from statusRunnable and hides the field of the same
	 * name. On an unsuccessful response or an error, it polls again after one second whatever the
	 * state; a successful response ends polling for states 1 and 2.
	 */
	public void fetchCallInfo(final String itaksiCallId, final int state) {
		tokenProvider.fetchCallInfo(itaksiCallId, new ResponseCallback<TwilioInfoResponse>() {
			@Override
			public void onSuccess(Response<TwilioInfoResponse> response) {
				if (response.isSuccessful()) {
					TwilioInfoResponse twilioInfoResponse = response.body();

					Bundle bundle = new Bundle();
					if (state == 0) {
						// outgoing call: show the callee and keep polling while not answered
						setCallStatus(twilioInfoResponse.getStatus());

						// Outgoing calls show the callee (the to party). For example, status
						// ringing schedules the next poll, while in-progress stops polling because
						// broadcastCallStatus has already opened the in-call screen.
						displayName = AmountFormatter.format("%s %s", twilioInfoResponse.getTo().getName(),
								twilioInfoResponse.getTo().getLastName());
						displayPhotoId = twilioInfoResponse.getTo().getId();
						bundle.putString("ACTION_DISPLAY_NAME", displayName);
						bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);

						if (callStatus.equals("") || callStatus.equals("initiated")
								|| callStatus.equals("ringing")) {
							schedulePoll();
						}
					} else if (state == 1) {
						// incoming call: show the caller
						displayName = AmountFormatter.format("%s %s", twilioInfoResponse.getFrom().getName(),
								twilioInfoResponse.getFrom().getLastName());
						displayPhotoId = twilioInfoResponse.getFrom().getId();
						bundle.putString("ACTION_DISPLAY_NAME", displayName);
						bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);

						openCallActivity("INCOMING_CALL", bundle);
					} else if (state == 2) {
						// accepted incoming call
						displayName = AmountFormatter.format("%s %s", twilioInfoResponse.getFrom().getName(),
								twilioInfoResponse.getFrom().getLastName());
						displayPhotoId = twilioInfoResponse.getFrom().getId();
						bundle.putString("ACTION_DISPLAY_NAME", displayName);
						bundle.putString("ACTION_DISPLAY_PHOTO_ID", displayPhotoId);
					}

					// Every successful lookup sends the name and photo; for state 2, this
					// broadcast is the only update.
					broadcastAction("ACTION_DISPLAY_NAME", bundle);
				} else {
					schedulePoll();
				}
			}

			@Override
			public void onError(Throwable error) {
				Timber.e(error);
				schedulePoll();
			}
		});
	}

	/**
	 * The broadcast fires only on a change: none to initiated broadcasts, while initiated to
	 * initiated does nothing.
	 */
	public void setCallStatus(String status) {
		String prevCallState = callStatus;
		callStatus = status;
		Timber.d("[TW CALL STATE] [%s] --> [%s]", prevCallState, callStatus);
		if (!callStatus.equals(prevCallState)) {
			broadcastCallStatus();
		}
	}
}
