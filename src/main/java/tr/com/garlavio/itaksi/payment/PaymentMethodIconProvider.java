/*
 * Maps a payment type code to its drawable: 0 to the cash icon and 1 and 2 to their own icons. Any
 * other code, 4 included, falls back to the cash icon. It also supplies the star drawable for
 * highlighted cards.
 */
package tr.com.garlavio.itaksi.payment;

import javax.inject.Inject;

import tr.gov.ibb.itaksi.R;

public class PaymentMethodIconProvider {

    @Inject
    public PaymentMethodIconProvider() {
    }

    public int getPaymentTypeIcon(int type) {
        switch (type) {
            case 0:
                return R.drawable.icon_pay_type_cash;
            case 2:
                return R.drawable.credit_card_icon;
            case 1:
                return R.drawable.icon_istanbul_card;
        }

        return R.drawable.icon_pay_type_cash;
    }

    public int getStarIcon() {
        return R.drawable.ic_star_24dp;
    }
}
