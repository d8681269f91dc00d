/*
 * Presenter for a FaqView; loadFaqs starts a fetch whose outcome reaches the attached view.
 */
package tr.com.garlavio.itaksi.help.faq;

import tr.com.garlavio.itaksi.base.e.Presenter;

public interface FaqPresenter extends Presenter<FaqView>
{
	void loadFaqs();
}
