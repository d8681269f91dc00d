package tr.com.garlavio.itaksi.help.faq;

import java.util.List;

/**
 * Callbacks through which FaqPresenterImpl drives the FAQ screen's loading, error, empty and list
 * states.
 */
public interface FaqView
{
	void showLoading();
	void showError();
	void showEmpty();
	void showFaqs(List<FaqItem> faqs);
}
