/*
 * Lazily creates one shared instance that loads the incoming and disconnect sounds into a
 * SoundPool limited to one stream. It also records the music stream's current and maximum volume
 * at creation.
 */
package tr.com.garlavio.itaksi.voip;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import tr.gov.ibb.itaksi.R;

public class SoundEffectPlayer {

    private SoundPool soundPool;
    private AudioManager audioManager;

    /**
     * Music stream volume is read once in the constructor, so later system volume changes are not
     * reflected here.
     */
    private float originalVolume;
    private float maxVolume;

    private static SoundEffectPlayer instance;

    /**
     * Set to true by any load-complete callback, whatever its status or sample id.
     */
    private boolean soundsLoaded;

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static SoundEffectPlayer getInstance(Context context) {
        if (instance == null)
            instance = new SoundEffectPlayer(context);

        return instance;
    }

    private SoundEffectPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (Build.VERSION.SDK_INT >= 21) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundsLoaded = true;
            }
        });

        soundPool.load(context, R.raw.incoming, 1);
        soundPool.load(context, R.raw.disconnect, 1);
    }
}
