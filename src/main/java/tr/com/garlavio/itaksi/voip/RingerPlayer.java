/*
 * Plays the default ringtone on a loop on the ring stream and vibrates in a repeating pattern,
 * unless the ring volume is zero. start builds a fresh MediaPlayer on each call, and stop halts
 * sound and vibration but keeps the player. release tears the player down and clears the
 * reference, so the next start begins from scratch.
 */
package tr.com.garlavio.itaksi.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import timber.log.Timber;

public class RingerPlayer implements Ringer {

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private Context context;
    /**
     * Kept as a plain Object and cast to Vibrator only inside start, so a wrong type fails there
     * and is logged by the catch.
     */
    private Object vibratorService;

    public RingerPlayer(Context context, Object vibratorService) {
        this.context = context;
        this.vibratorService = vibratorService;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();

        if (vibrator != null)
            vibrator.cancel();
    }

    @Override
    public void start() {
        try {
            vibrator = (Vibrator) vibratorService;

            // Off 0 ms, on 400 ms, off 200 ms; with repeat index 0 the whole pattern loops until
            // cancel.
            long[] vibratePattern = {0, 400, 200};

            Uri ringtoneUri = RingtoneManager.getDefaultUri(1);
            // Releases any player left by an earlier start so its audio resources are freed before
            // the reference is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, ringtoneUri);

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // With the ring stream at volume zero, neither sound nor vibration starts, and the new
            // player stays unprepared until release.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();

                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, 0));
                    } else {
                        vibrator.vibrate(vibratePattern, 0);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad data source or a failed prepare, is only logged, and
            // start returns without ringing.
            Timber.e(e);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        if (vibrator != null)
            vibrator.cancel();

        // With the reference cleared, a later stop skips the player.
        mediaPlayer = null;
    }
}
