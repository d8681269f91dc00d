/*
 * Runs the call screen for voice calls. Commands arrive as intent actions through onCreate and
 * onNewIntent, which both pass them to handleIntent. User taps and permission results are sent on
 * to VoipCallService as startService intents with action strings. A VoicePresenter built in
 * onCreate is told about status changes and calls back into the VoiceView methods, which pick
 * which buttons are visible and control the chronometer. Between onStart and onStop, local
 * broadcasts update the status text, timer and caller details. The proximity sensor blanks the
 * screen while the phone is near. The muted and speakerOn flags mirror the AudioManager state.
 */
package tr.com.garlavio.itaksi.voip;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.AnalyticsLogger;
import analytics.FirebaseAnalyticsLogger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.twilio.voice.CallInvite;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tr.com.garlavio.itaksi.app.GlideHelper;
import tr.com.garlavio.itaksi.splash.SplashActivity;
import tr.gov.ibb.itaksi.R;

/**
 * Serves as the VoiceView for the presenter, listens to the proximity sensor, and receives the
 * EasyPermissions results for microphone request code 123.
 */
public class VoiceActivity extends AppCompatActivity implements View.OnClickListener, VoiceView, SensorEventListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.button_voice_discard)
    Button discardButton;

    @BindView(R.id.button_voice_end)
    Button endButton;

    @BindView(R.id.button_voice_accept)
    Button acceptButton;

    @BindView(R.id.button_voice_reject)
    Button rejectButton;

    @BindView(R.id.chronometer_voice)
    Chronometer chronometer;

    @BindView(R.id.mute)
    ImageView muteImageView;

    @BindView(R.id.speaker)
    ImageView speakerImageView;

    @BindView(R.id.text_voice_status)
    TextView statusTextView;

    @BindView(R.id.text_voice_name)
    TextView nameTextView;

    @BindView(R.id.imageview_voice_photo)
    ImageView photoImageView;

    /**
     * Fetched in onCreate before applyAudioState runs; mute and speaker toggles write through it
     * directly.
     */
    private AudioManager audioManager;
    /**
     * Still null while onCreate runs handleIntent, because it is assigned afterwards, so the
     * accept branches create it themselves when it is missing.
     */
    private SensorManager mSensorManager;
    private Sensor mProximity;


    /**
     * Both flags start false in onCreate and are the source of truth that applyAudioState pushes
     * to the system audio and to the icons.
     */
    private boolean muted;
    private boolean speakerOn;
    /**
     * An elapsedRealtime timestamp used as the chronometer base; it defaults to the current time
     * whenever no BASE_TIME_CALL extra is supplied, so the timer then starts at zero.
     */
    private long baseTime;

    private VoicePresenter callPresenter;
    /**
     * Held in a field so the asynchronous permission callbacks can still accept or reject the same
     * invite after the dialog closes.
     */
    private CallInvite incomingInvite;
    private NotificationManager notificationManager;
    private AnalyticsLogger analytics;

    @BindView(R.id.blank_screen)
    View blankScreenView;

    @BindView(R.id.content_view)
    View contentView;

    /**
     * Bound to the looper of the thread that constructs the activity, so the delayed finish in
     * hideControls runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Registered for local broadcasts only between onStart and onStop, so updates sent while the
     * screen is stopped are not received.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            timber.log.Timber.d("[STATUS_CALL] %s", intent.getStringExtra("STATUS_CALL"));

            String action = intent.getAction();

            // Only STATUS_CALL and ACTION_DISPLAY_NAME are in the filter set up in onStart, so the
            // default branch is not expected to run.
            switch (action){

                case "STATUS_CALL":
                    String status = intent.getStringExtra("STATUS_CALL");
                    callPresenter.onStatusChanged(status);
                    // Only the in-progress status starts the timer; the base time comes from the
                    // sender, or from now if the extra is absent.
                    if (status.equals("in-progress")) {
                        baseTime = intent.getLongExtra("BASE_TIME_CALL",SystemClock.elapsedRealtime());
                        callPresenter.onTimerStarted(baseTime);
                    }
                    break;

                case "ACTION_DISPLAY_NAME":
                    timber.log.Timber.d("[ACTION_DISPLAY_NAME]");
                    setDisplayName(intent.getStringExtra("ACTION_DISPLAY_NAME"));
                    loadDriverPhoto(intent.getStringExtra("ACTION_DISPLAY_PHOTO_ID"));
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Re-applies both stored flags to AudioManager and swaps each icon to the hover drawable when
     * its feature is on; called in onCreate and before each new intent is handled.
     */
    private void applyAudioState() {

        if (!muted) {
            // Microphone unmuted
            audioManager.setMicrophoneMute(false);
            muteImageView.setImageResource(R.drawable.ic_microphone);
        } else {

            // Microphone muted.
            audioManager.setMicrophoneMute(true);
            muteImageView.setImageResource(R.drawable.ic_microphone_hover);
        }

        if (!speakerOn) {

            // Speaker off
            audioManager.setSpeakerphoneOn(false);
            speakerImageView.setImageResource(R.drawable.ic_speaker);
        } else {

            // Speaker on
            audioManager.setSpeakerphoneOn(true);
            speakerImageView.setImageResource(R.drawable.ic_speaker_hover);
        }
    }

    private void loadDriverPhoto(String driverPhotoId) {

        if (!TextUtils.isEmpty(driverPhotoId)) {

            String base_url = "https://cdn.example/driverphotos";

            GlideHelper.getGlideForActivity(VoiceActivity.this)
                    .loadUrl(base_url + File.separator + driverPhotoId + "@3x")
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_driver_placeholder)
                    .override(Integer.MIN_VALUE)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks lets Glide do its default handling,
                        // such as setting the resource into the view or keeping the placeholder on
                        // failure.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean firstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {

                            return false;
                        }
                    })
                    .into(photoImageView);
        }
    }

    /**
     * Used while the proximity sensor reports near; it swaps the visible layer without touching
     * the call state.
     */
    private void showBlankScreen() {
        blankScreenView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void showContentScreen() {
        blankScreenView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the intent action. Each branch adjusts the UI, informs the presenter and, for
     * user decisions, sends a matching action to VoipCallService.
     */
    private void handleIntent(Intent intent) {

        if (intent != null) {

            String action = intent.getAction();

            timber.log.Timber.d("[ACTION] %s", action);

            switch (action){

                // Outgoing calls show only the discard button. The name falls back to a generic
                // title unless the intent carries a non-empty display name.
                case "OUTGOING_CALL":

                    timber.log.Timber.d("[OUTGOING_CALL]");

                    showOutgoingCallUi();
                    analytics.logEvent("EVENT_VOIP_OUTGOING");
                    statusTextView.setText(getString(R.string.voice_outgoing_call));
                    nameTextView.setText(getString(R.string.voice_outgoing_call_title));
                    if (!TextUtils.isEmpty(intent.getStringExtra("ACTION_DISPLAY_NAME"))) {
                        nameTextView.setText(intent.getStringExtra("ACTION_DISPLAY_NAME"));
                    }
                    loadDriverPhoto(intent.getStringExtra("ACTION_DISPLAY_PHOTO_ID"));
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    muteImageView.setVisibility(View.VISIBLE);
                    speakerImageView.setVisibility(View.VISIBLE);
                    break;

                // The call has already been accepted elsewhere; this branch restores the timer
                // base, caller details and optional status, then starts proximity blanking.
                case "ACCEPT_INCOMING_CALL":

                    timber.log.Timber.d("[ACCEPT_INCOMING_CALL]");

                    baseTime = intent.getLongExtra("BASE_TIME_CALL",SystemClock.elapsedRealtime());
                    if (!TextUtils.isEmpty(intent.getStringExtra("ACTION_DISPLAY_NAME"))) {
                        nameTextView.setText(intent.getStringExtra("ACTION_DISPLAY_NAME"));
                    }
                    muteImageView.setVisibility(View.VISIBLE);
                    speakerImageView.setVisibility(View.VISIBLE);
                    loadDriverPhoto(intent.getStringExtra("ACTION_DISPLAY_PHOTO_ID"));

                    String status = intent.getStringExtra("STATUS_CALL");
                    if (!TextUtils.isEmpty(status)) {
                        callPresenter.onStatusChanged(status);
                    }
                    callPresenter.onCallConnected();
                    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

                    // This null check is needed because onCreate calls handleIntent before it
                    // assigns mSensorManager.
                    if (mSensorManager != null) {
                        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
                    } else {
                        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

                        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
                    }

                    break;

                // Stops the ringtone first. With microphone permission granted, it hands the
                // invite to VoipCallService with an ACCEPT_INCOMING_CALL action; without it, it
                // asks for permission and falls back to the incoming-call UI until the callbacks
                // decide.
                case "ACCEPT_INCOMING_CALL_VIA_NOTIFICATION":

                    timber.log.Timber.d("[ACCEPT_INCOMING_CALL_VIA_NOTIFICATION]");
                    stopService(new Intent(this, RingtonePlayingService.class));

                    incomingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");
                    nameTextView.setText(getString(R.string.voice_incoming_call_title));

                    muteImageView.setVisibility(View.VISIBLE);
                    speakerImageView.setVisibility(View.VISIBLE);

                    if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {

                        Intent acceptIntent = new Intent(VoiceActivity.this, VoipCallService.class);
                        acceptIntent.setAction("ACCEPT_INCOMING_CALL");
                        acceptIntent.putExtra("INCOMING_CALL_INVITE", incomingInvite);
                        analytics.logEvent("EVENT_VOIP_INCOMING_ACCEPT");
                        startService(acceptIntent);

                        callPresenter.onCallConnected();

                        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

                        if (mSensorManager != null) {
                            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
                        } else {
                            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                            mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

                            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    }
                    else {
                        { // Requesting Microphone Permission
                            String microphoneDescription = getString(R.string.permission_rationale_microphone);
                            String[] perms = {
                                    Manifest.permission.RECORD_AUDIO

                            };
                            // Request code 123 is what onPermissionsGranted and
                            // onPermissionsDenied check for to finish the accept or reject.
                            EasyPermissions.requestPermissions(this, microphoneDescription, 123, perms);
                            // This synthetic intent has no extras, so the INCOMING_CALL branch
                            // shows the generic title, skips the photo and status, and hides the
                            // audio controls while the dialog is up.
                            handleIntent(new Intent("INCOMING_CALL"));
                        }
                    }

                    break;

                // Stops the ringtone, rejects the invite directly if one was passed, cancels the
                // notification with id 1, and also tells the service to reject.
                case "REJECT_INCOMING_CALL_VIA_NOTIFICATION":

                    timber.log.Timber.d("[REJECT_INCOMING_CALL_VIA_NOTIFICATION]");
                    stopService(new Intent(this, RingtonePlayingService.class));

                    incomingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");

                    if (incomingInvite != null)
                        incomingInvite.reject(VoiceActivity.this);

                    notificationManager.cancel(1);

                    muteImageView.setVisibility(View.GONE);
                    speakerImageView.setVisibility(View.GONE);
                    // Disabled so a later tap on the on-screen reject button cannot send a second
                    // rejection.
                    rejectButton.setEnabled(false);

                    Intent rejectIntent = new Intent(this, VoipCallService.class);
                    rejectIntent.putExtra("INCOMING_CALL_INVITE", incomingInvite);
                    rejectIntent.setAction("REJECT_INCOMING_CALL");
                    startService(rejectIntent);
                    // The status is reported before onStart is called on the presenter.
                    callPresenter.onStatusChanged("rejected");
                    callPresenter.onStart();

                    break;

                // Starts the service with an INCOMING_CALL action that carries no invite, then
                // sends the invite as a local broadcast; this activity's own receiver does not
                // listen for INCOMING_CALL.
                case "START_SERVICE":
                    incomingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");

                    Intent startIntent = new Intent(VoiceActivity.this, VoipCallService.class);
                    startIntent.setAction("INCOMING_CALL");
                    startService(startIntent);

                    Intent localIntent = new Intent("INCOMING_CALL");
                    localIntent.putExtra("INCOMING_CALL_INVITE", incomingInvite);
                    LocalBroadcastManager.getInstance(VoiceActivity.this).sendBroadcast(localIntent);

                    break;

                // Shows the incoming-call screen without the mute and speaker controls; a
                // non-empty display name or status from the extras overrides the defaults.
                case "INCOMING_CALL":

                    timber.log.Timber.d("[INCOMING_CALL]");

                    nameTextView.setText(getString(R.string.voice_incoming_call_title));

                    if (!TextUtils.isEmpty(intent.getStringExtra("ACTION_DISPLAY_NAME"))) {
                        nameTextView.setText(intent.getStringExtra("ACTION_DISPLAY_NAME"));
                    }
                    loadDriverPhoto(intent.getStringExtra("ACTION_DISPLAY_PHOTO_ID"));
                    String incomingStatus = intent.getStringExtra("STATUS_CALL");
                    if (!TextUtils.isEmpty(incomingStatus)) {
                        callPresenter.onStatusChanged(incomingStatus);
                    }
                    muteImageView.setVisibility(View.GONE);
                    speakerImageView.setVisibility(View.GONE);
                    callPresenter.onDiscardClick();

                    break;

                // The presenter is told the call ended before it gets the canceled status.
                case "INCOMING_CALL_CANCELLED":

                    timber.log.Timber.d("[INCOMING_CALL_CANCELLED]");

                    callPresenter.onCallEnded();
                    callPresenter.onStatusChanged("canceled");
                    break;

                // Each disconnect action is forwarded to a different presenter method.
                case "ACTION_INCOMING_CALL_DISCONNECTED":

                    timber.log.Timber.d("[ACTION_INCOMING_CALL_DISCONNECTED]");

                    callPresenter.onCallRejected();
                    break;

                case "ACTION_OUTGOING_CALL_DISCONNECTED":

                    timber.log.Timber.d("[ACTION_OUTGOING_CALL_DISCONNECTED]");

                    callPresenter.onReset();
                    break;

                default:
                    break;

            }
        }
        else {
            timber.log.Timber.d("[INTENT NULL]");
        }
    }

    /**
     * Null checks let this run even when the ButterKnife fields are not bound.
     */
    private void hideCallButtons(){

        if (discardButton != null){
            discardButton.setVisibility(View.GONE);
        }

        if (endButton != null){
            endButton.setVisibility(View.GONE);
        }

        if (acceptButton != null){
            acceptButton.setVisibility(View.GONE);
        }

        if (rejectButton != null){
            rejectButton.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE, not GONE, keeps the chronometer's layout space while the call is still
     * connecting.
     */
    public void showOutgoingCallUi() {
        discardButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        chronometer.setVisibility(View.INVISIBLE);
        muteImageView.setVisibility(View.VISIBLE);
        speakerImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setElapsedTime(long time) {
        baseTime = time;
    }

    /**
     * The incoming-call set: only accept and reject are shown, and the timer and audio controls
     * are hidden.
     */
    @Override
    public void showConnecting() {
        discardButton.setVisibility(View.GONE);
        endButton.setVisibility(View.GONE);
        acceptButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
        chronometer.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        speakerImageView.setVisibility(View.GONE);
    }

    /**
     * Leaves only the discard button, with the mute and speaker controls hidden.
     */
    @Override
    public void showSpeakerState() {
        discardButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        speakerImageView.setVisibility(View.GONE);
    }

    /**
     * The in-call set: the end button plus the mute and speaker controls.
     */
    @Override
    public void showIdle() {
        discardButton.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        muteImageView.setVisibility(View.VISIBLE);
        speakerImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires mSensorManager to be set already, since it registers without a null check.
     */
    @Override
    public void showRinging() {

        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Starts the chronometer from baseTime; if baseTime is 10 seconds before now, the display
     * starts at 00:10.
     */
    @Override
    public void showEndedState() {

        if (this.chronometer != null) {

            chronometer.setVisibility(View.VISIBLE);
            chronometer.setBase(baseTime);
            chronometer.start();
        }
    }

    /**
     * Stopping keeps the last shown duration on screen.
     */
    @Override
    public void showAnswerControls() {
        if (this.chronometer != null) {
            this.chronometer.stop();
        }
    }

    /**
     * Clears every pending handler task so only one finish is queued, locks and hides all call
     * buttons, then closes the activity after 2000 ms.
     */
    @Override
    public void hideControls() {

        handler.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);

        disableCallButtons();
        hideCallButtons();

        handler.postDelayed(() -> finish(), 2000);
    }

    @Override
    public void setStatus(String status) {
        statusTextView.setText(status);
    }

    /**
     * Each button sends its action to VoipCallService first and then reports the resulting status
     * to the presenter.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.button_voice_discard: {

                Intent discardIntent = new Intent(this, VoipCallService.class);
                discardIntent.setAction("DISCARD_OUTGOING_CALL");
                startService(discardIntent);
                callPresenter.onMuteToggled();
                callPresenter.onStatusChanged("canceled");
                break;
            }

            case R.id.button_voice_end: {

                Intent endIntent = new Intent(this, VoipCallService.class);
                endIntent.setAction("END_OUTGOING_CALL");
                startService(endIntent);
                callPresenter.onStatusChanged("completed");
                callPresenter.onCallStarted();
                break;
            }

            // Unlike the notification path, this accept sends no invite extra. Without permission,
            // the service is started later from onPermissionsGranted.
            case R.id.button_voice_accept: {

                if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                    Intent acceptIntent = new Intent(VoiceActivity.this, VoipCallService.class);
                    acceptIntent.setAction("ACCEPT_INCOMING_CALL");
                    analytics.logEvent("EVENT_VOIP_INCOMING_ACCEPT");
                    startService(acceptIntent);
                }
                else {
                    { // Requesting Microphone Permission
                        String microphoneDescription = getString(R.string.permission_rationale_microphone);
                        String[] perms = {
                                Manifest.permission.RECORD_AUDIO

                        };
                        EasyPermissions.requestPermissions(this, microphoneDescription, 123, perms);
                    }
                }
                break;
            }

            // Disabled at once so repeated taps send only one reject.
            case R.id.button_voice_reject: {

                rejectButton.setEnabled(false);
                Intent rejectIntent = new Intent(this, VoipCallService.class);
                rejectIntent.setAction("REJECT_INCOMING_CALL");
                startService(rejectIntent);
                callPresenter.onStatusChanged("rejected");
                callPresenter.onStart();
                break;
            }
        }
    }

    /**
     * Schedules SplashActivity to launch 100 ms later with an RTC alarm and then ends the process.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with id 100. The super call is
     * reached only when no AlarmManager is available. Android calls this only for configuration
     * changes the activity declares that it handles.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Intent mStartActivity = new Intent(this, SplashActivity.class);
        int mPendingIntentId = 100;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId,    mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        if(mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: the views, presenter and audioManager must exist before applyAudioState
     * and handleIntent use them, and the sensor fields are set after the first intent has been
     * handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        analytics = new FirebaseAnalyticsLogger(this);

        // These flags let the call screen appear over the lock screen, wake the display and keep
        // it on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_voice);
        ButterKnife.bind(this);

        //Get the notification manager for later use
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward; the channel is created here with
        // high importance and public lock-screen visibility.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "ITAKSI_VOIP_CALL",
                    "Notification", NotificationManager.IMPORTANCE_HIGH);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        muted = false;
        speakerOn = false;
        baseTime = SystemClock.elapsedRealtime();

        // The presenter is attached to this view at once, so its callbacks can run during the
        // handleIntent call below.
        callPresenter = new VoicePresenterImpl(new TwilioVoiceService(this));
        callPresenter.attachView(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        discardButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        applyAudioState();

        handleIntent(getIntent());

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Makes sure the content layer, not the blank layer, is showing when the activity starts.
        showContentScreen();
    }

    /**
     * Dropping the notification manager here means nothing may use it after destruction.
     */
    @Override
    protected void onDestroy() {
        timber.log.Timber.w("onDestroy");

        notificationManager = null;

            if(statusReceiver != null){
            statusReceiver.clearAbortBroadcast();
            statusReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Flips the flag and applies only the microphone half of what applyAudioState does, leaving
     * the speaker alone.
     */
    @OnClick(R.id.mute)
    public void onMuteClick() {
        if (!muted) {
            muted = true;
            audioManager.setMicrophoneMute(true);
            muteImageView.setImageResource(R.drawable.ic_microphone_hover);
        } else {
            muted = false;
            audioManager.setMicrophoneMute(false);
            muteImageView.setImageResource(R.drawable.ic_microphone);
        }

    }

    /**
     * The activity can be reused for a new command, so the audio flags are re-applied before the
     * new action is handled.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyAudioState();

        timber.log.Timber.w("[onNewIntent] %s", intent.getAction());

        handleIntent(intent);
    }

    /**
     * Stops proximity updates. They resume only through showRinging or the accept branches of
     * handleIntent; onResume does not register them.
     */
    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(null);

        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
    }

    /**
     * Forwards the result so EasyPermissions can call onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Any value from -4 to 4 counts as near: a reading of 0 blanks the screen, and a reading of 5
     * shows the content again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if(event.sensor.getType() == Sensor.TYPE_PROXIMITY){

            if(event.values[0] >= -4 && event.values[0] <= 4){
                // near
                showBlankScreen();
            }
            else{
                // far
                showContentScreen();
            }
        }
    }

    /**
     * Mirrors onMuteClick for the speakerphone: it flips speakerOn, routes the audio and swaps the
     * icon.
     */
    @OnClick(R.id.speaker)
    public void onSpeakerClick() {

        if (!speakerOn) {
            speakerOn = true;
            audioManager.setSpeakerphoneOn(true);
            speakerImageView.setImageResource(R.drawable.ic_speaker_hover);
        } else {
            speakerOn = false;
            audioManager.setSpeakerphoneOn(false);
            speakerImageView.setImageResource(R.drawable.ic_speaker);
        }

    }

    /**
     * Pairs with the unregister call in onStop; registering in both places would stop matching.
     */
    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("STATUS_CALL");
        intentFilter.addAction("ACTION_DISPLAY_NAME");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);

        timber.log.Timber.d("[onStop]");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Null-safe like hideCallButtons; disabling before hiding blocks taps that arrive during the
     * 2000 ms before finish.
     */
    public void disableCallButtons() {

        if (this.discardButton != null) {
            this.discardButton.setEnabled(false);
        }
        if (this.endButton != null) {
            this.endButton.setEnabled(false);
        }
        if (this.acceptButton != null) {
            this.acceptButton.setEnabled(false);
        }
        if (this.rejectButton != null) {
            this.rejectButton.setEnabled(false);
        }
    }

    public void setDisplayName(String name) {
        nameTextView.setText(name);
    }

    /**
     * Completes the accept delayed by request 123. The invite is attached only if a notification
     * or START_SERVICE intent stored one.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 123) {

            if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                Intent acceptIntent = new Intent(VoiceActivity.this, VoipCallService.class);
                acceptIntent.setAction("ACCEPT_INCOMING_CALL");
                if (incomingInvite != null)
                    acceptIntent.putExtra("INCOMING_CALL_INVITE", incomingInvite);
                startService(acceptIntent);
            }
        }
    }

    /**
     * If the permission is permanently denied, it points the user to app settings. In every denial
     * case for request 123, it asks the service to reject, reports rejected to the presenter, and
     * rejects a stored invite directly.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 123) {

            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

                AppSettingsDialog.Builder appSettingsDialog = new AppSettingsDialog.Builder(this);
                appSettingsDialog.setTitle(R.string.permission_microphone_title);
                appSettingsDialog.setRationale(R.string.permission_rationale_microphone);
                appSettingsDialog
                        .setPositiveButton(R.string.all_settings)
                        .build()
                        .show();
            }

            Intent rejectIntent = new Intent(this, VoipCallService.class);
            rejectIntent.setAction("REJECT_INCOMING_CALL");
            startService(rejectIntent);
            callPresenter.onStatusChanged("rejected");
            callPresenter.onStart();
            if (incomingInvite != null)
                incomingInvite.reject(VoiceActivity.this);
        }
    }
}
