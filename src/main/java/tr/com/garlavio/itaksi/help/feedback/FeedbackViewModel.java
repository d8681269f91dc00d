/*
 * Runs a feedback submission and publishes its outcome. send subscribes to FeedbackService on the
 * io scheduler, keeps only the response's message, and delivers it on the main thread to result.
 * Failures are logged and signalled through error without a payload. The fragment observes both
 * streams.
 */
package tr.com.garlavio.itaksi.help.feedback;

import io.reactivex.SingleObserver;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;

public class FeedbackViewModel extends BaseViewModel<String>
{
    private FeedbackService service;

    @Inject public FeedbackViewModel(FeedbackService service)
    {
        this.service = service;
    }

    public void send(String message, String county, String category)
    {
        // Clearing disposables drops an earlier send's subscription, so only the latest send can
        // update result or error.
        disposables.clear();
        service.submitFeedback(message, county, category).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(FeedbackResponse::getMessage).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>()
        {
            @Override public void onSuccess(String message) { result.setValue(message); }

            @Override public void onError(Throwable t)
            {
                timber.log.Timber.e(t);
                error.sendEmpty();
            }

            // Each subscription is tracked so the next send can dispose of it.
            @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) { disposables.add(disposable); }
        });
    }
}
