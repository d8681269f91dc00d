package tr.com.garlavio.itaksi.voip;

/**
 * Represents the UI representation of the
 * voip screen
 */
public interface VoiceView {

    /**
     * Updates the view for connecting state
     */
    void showConnecting();

    /**
     * Updates the view for ringing state
     */
    void showRinging();

    /**
     * Hides useless controls in certain call state
     */
    void hideControls();

    /**
     * Sets the text for call status
     * @param status the text for call status
     */
    void setStatus(String status);

    /**
     * Shows the controls for answer screen
     */
    void showAnswerControls();

    /**
     * Updates UI for speaker state
     */
    void showSpeakerState();

    /**
     * Updates the UI for ended state
     */
    void showEndedState();

    /**
     * Updates the UI for idle state
     */
    void showIdle();

    /**
     * Sets the elapsed time between
     * call started and ended
     */
    void setElapsedTime(long time);
}
