package tr.com.garlavio.itaksi.help.feedback;

import i.a.t;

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
        disposables.d();
        // FeedbackResponse::getMessage reduces the reply to its message string before it reaches
        // result.
        service.submitFeedback(message, county, category).p(i.a.c0.a.b())
                .j(FeedbackResponse::getMessage).k(i.a.v.c.a.a()).b(new t<String>()
        {
            @Override public void d(String message) { result.m(message); }

            @Override public void b(Throwable t)
            {
                m.a.a.c(t);
                // The fragment's error observer re-enables the send button.
                error.call();
            }

            @Override public void c(i.a.w.b disposable) { disposables.c(disposable); }
        });
    }
}
