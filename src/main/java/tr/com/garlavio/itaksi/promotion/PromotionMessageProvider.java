/*
 * Supplies the string resource ids the view model posts after adding a promotion, one for success
 * and one for failure, and the fragment shows them as Snackbar text.
 */
package tr.com.garlavio.itaksi.promotion;

import javax.inject.Inject;
import javax.inject.Singleton;

import tr.com.garlavio.itaksi.app.viewmodel.EmptyMarker;
import tr.gov.ibb.itaksi.R;

@Singleton
public class PromotionMessageProvider extends EmptyMarker {

    @Inject
    public PromotionMessageProvider() {

    }

    public int getAddSuccessMessage() {
        return R.string.promotion_add_success;
    }

    public int getAddErrorMessage() {
        return R.string.promotion_add_error;
    }
}
