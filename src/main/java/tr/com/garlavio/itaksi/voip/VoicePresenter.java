package tr.com.garlavio.itaksi.voip;

/**
 * Represents the operations between {@link VoiceView}
 * and the {@link VoiceService}
 */

public interface VoicePresenter {

    /**
     * Initializes the screen for idle state
     */
    void onStart();

    /**
     * Updates the UI in call is started
     */
    void onCallStarted();

    /**
     * Updates the UI once the call is rejected
     */
    void onCallRejected();

    /**
     * Sets the view object inside the presenter
     * @param voiceView the UI reference
     */
    void attachView(VoiceView voiceView);

    /**
     * Updates the UI once the call is connected
     */
    void onCallConnected();

    /**
     * Updates the UI once discard is clicked
     */
    void onDiscardClick();

    /**
     * Updates the UI once the call ends
     */
    void onCallEnded();

    /**
     * Sets the time elapsed between
     * call started and ended
     */
    void onTimerStarted(long elapsedTime);

    /**
     * Reverts the UI for idle state
     */
    void onReset();

    /**
     * Adds the status to the view
     * as text
     * @param status the status of the call
     */
    void onStatusChanged(String status);

    /**
     * Updates the UI once mute is toggled
     */
    void onMuteToggled();
}
