/*
 * Wires VoiceActivity's view fields and click handlers from a root view. The constructor looks up
 * each id in source and assigns the view to the matching field on the target, failing on a missing
 * or mistyped view. It also attaches debounced click listeners that call onMuteClick and
 * onSpeakerClick. unbind may run only once: it nulls every bound field and detaches both
 * listeners.
 */
package tr.com.garlavio.itaksi.voip;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

/**
 * Binds the views and click handlers of {@link VoiceActivity}.
 */
public class VoiceActivity_ViewBinding implements Unbinder {

    private VoiceActivity target;

    /**
     * Kept here because unbind needs them to remove the click listeners after the target's own
     * fields are cleared.
     */
    private View muteView;
    private View speakerView;

    public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field in the exception raised when the id is absent or
        // the view has another type.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.textview_voice_name, "field 'nameTextView'", TextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.textview_voice_status, "field 'statusTextView'", TextView.class);
        target.discardButton = Utils.findRequiredViewAsType(source, R.id.button_voice_discard, "field 'discardButton'", Button.class);
        target.acceptButton = Utils.findRequiredViewAsType(source, R.id.button_voice_accept, "field 'acceptButton'", Button.class);
        target.endButton = Utils.findRequiredViewAsType(source, R.id.button_voice_end, "field 'endButton'", Button.class);
        target.rejectButton = Utils.findRequiredViewAsType(source, R.id.button_voice_reject, "field 'rejectButton'", Button.class);
        // Looked up once as a plain View so that the same instance fills muteImageView by cast and
        // also gets the click listener; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.imageview_voice_mute, "field 'muteImageView' and method 'onMuteClick'");
        target.muteImageView = Utils.castView(view, R.id.imageview_voice_mute, "field 'muteImageView'", ImageView.class);
        muteView = view;
        // Debounced so rapid repeated taps do not each call onMuteClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMuteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageview_voice_speaker, "field 'speakerImageView' and method 'onSpeakerClick'");
        target.speakerImageView = Utils.castView(view, R.id.imageview_voice_speaker, "field 'speakerImageView'", ImageView.class);
        speakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSpeakerClick();
            }
        });
        target.photoImageView = Utils.findRequiredViewAsType(source, R.id.imageview_voice_photo, "field 'photoImageView'", ImageView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer_voice, "field 'chronometer'", Chronometer.class);
        // No type argument here, so these two fields receive the view as a plain View.
        target.blankScreenView = Utils.findRequiredView(source, R.id.voice_blank_screen, "field 'blankScreenView'");
        target.contentView = Utils.findRequiredView(source, R.id.voice_content, "field 'contentView'");
    }

    @Override
    public void unbind() {
        VoiceActivity target = this.target;
        // A second unbind finds target null and throws, because the field is cleared right after
        // this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.statusTextView = null;
        target.discardButton = null;
        target.acceptButton = null;
        target.endButton = null;
        target.rejectButton = null;
        target.muteImageView = null;
        target.speakerImageView = null;
        target.photoImageView = null;
        target.chronometer = null;
        target.blankScreenView = null;
        target.contentView = null;

        // Listeners are removed through the kept references, since the target's image view fields
        // are already null at this point.
        muteView.setOnClickListener(null);
        muteView = null;
        speakerView.setOnClickListener(null);
        speakerView = null;
    }
}
