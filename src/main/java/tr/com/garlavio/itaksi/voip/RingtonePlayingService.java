/*
 * Plays the device's default ringtone in a loop as a started, unbound service. Each start command
 * replaces any existing player with a new one, and destroying the service stops and frees it.
 */
package tr.com.garlavio.itaksi.voip;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import timber.log.Timber;

public class RingtonePlayingService extends Service {
    /**
     * Holds the one active player between start commands; it is null before the first start and
     * after destruction.
     */
    private MediaPlayer player;

    @Override
    public void onDestroy() {
        // Stop the player only if it is playing, then always release it so its media resources are
        // freed.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            // A repeated start would otherwise leak the earlier player; releasing it also silences
            // a ringtone that is already looping.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(this, alert);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Only ring when the ringer stream is audible
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                player.setAudioStreamType(AudioManager.STREAM_RING);
                player.setLooping(true);
                player.prepare();
                player.start();
            }
        } catch (Exception e){
            Timber.d("[RINGTONE_NOT_INITIALIZED]");
        }

        return Service.START_NOT_STICKY;
    }

}
