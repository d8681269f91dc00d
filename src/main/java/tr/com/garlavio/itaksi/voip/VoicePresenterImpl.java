/*
 * Turns call events into calls on the attached view, one fixed sequence per event. Raw status
 * strings are mapped to display text through a map the service fills in the constructor.
 * attachView must run before any other method, because every handler dereferences view.
 */
package tr.com.garlavio.itaksi.voip;

import java.util.HashMap;
import java.util.Map;

public class VoicePresenterImpl implements VoicePresenter {

    private VoiceService service;
    private VoiceView view;

    /**
     * Filled once at construction and not changed afterwards.
     */
    private Map<String, String> statusMap = new HashMap<>();

    public VoicePresenterImpl(VoiceService service) {
        this.service = service;
        loadStatusMap();
    }

    private void loadStatusMap(){
        service.fillStatusMap(statusMap);
    }

    @Override
    public void onStart() {
        view.hideControls();
    }

    @Override
    public void onCallStarted() {
        view.showAnswerControls();
        view.hideControls();
    }

    @Override
    public void onCallRejected() {
        view.showAnswerControls();
        view.hideControls();
    }

    @Override
    public void attachView(VoiceView voiceView) {
        view = voiceView;
    }

    @Override
    public void onCallConnected() {
        view.showIdle();
        view.showEndedState();
    }

    @Override
    public void onDiscardClick() {
        view.showConnecting();
    }

    @Override
    public void onCallEnded() {
        view.showSpeakerState();
        view.hideControls();
    }

    @Override
    public void onTimerStarted(long elapsedTime) {
        view.setElapsedTime(elapsedTime);
        view.showEndedState();
        view.showRinging();
    }

    @Override
    public void onReset() {
        view.showAnswerControls();
        view.hideControls();
    }

    @Override
    public void onStatusChanged(String status) {
        // Looks up the raw status: "ringing" gives the service's ringing text, "" gives the
        // connecting text, and an unlisted status passes null to setStatus.
        view.setStatus(statusMap.get(status));
    }

    @Override
    public void onMuteToggled() {
        view.hideControls();
    }
}
