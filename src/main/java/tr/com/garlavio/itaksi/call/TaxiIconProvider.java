/*
 * Maps a taxi type string to its big or small map icon, and a payment type number to a pay icon,
 * all as drawable resource ids. The last three methods each return one fixed 72dp icon.
 */
package tr.com.garlavio.itaksi.call;

import javax.inject.Inject;

import tr.gov.ibb.itaksi.R;

public class TaxiIconProvider {
    @Inject
    public TaxiIconProvider() {
    }

    /**
     * Switches on the string's hash first, and equals then confirms the match, since different
     * strings can share a hash. black-taxi gives the black icon, turquoise-taxi the turquoise one,
     * and yellow-taxi or any other string the yellow one. A null variant throws
     * NullPointerException at hashCode.
     */
    public int getBigTaxiIcon(String variant) {
        String str = variant;
        int c = -1;
        switch (str.hashCode()) {
            case -1684148436:
                if (str.equals("black-taxi")) {
                    c = 0;
                    break;
                }
                break;
            case -561734697:
                if (str.equals("yellow-taxi")) {
                    c = 2;
                    break;
                }
                break;
            case 2105444682:
                if (str.equals("turquoise-taxi")) {
                    c = 1;
                    break;
                }
                break;
        }
        // c is 0 for black, 1 for turquoise, and otherwise 2 or -1, both of which fall to yellow.
        // For example, an unknown string keeps -1 and gets the yellow icon.
        return c != 0 ? c != 1 ? R.drawable.ic_taxi_big_yellow : R.drawable.ic_taxi_big_turquoise : R.drawable.ic_taxi_big_black;
    }

    /**
     * Uses the same matching as getBigTaxiIcon but returns the small icons.
     */
    public int getSmallTaxiIcon(String variant) {
        String str = variant;
        int c = -1;
        switch (str.hashCode()) {
            case -1684148436:
                if (str.equals("black-taxi")) {
                    c = 0;
                    break;
                }
                break;
            case -561734697:
                if (str.equals("yellow-taxi")) {
                    c = 2;
                    break;
                }
                break;
            case 2105444682:
                if (str.equals("turquoise-taxi")) {
                    c = 1;
                    break;
                }
                break;
        }
        return c != 0 ? c != 1 ? R.drawable.ic_taxi_small_yellow : R.drawable.ic_taxi_small_turquoise : R.drawable.ic_taxi_small_black;
    }

    /**
     * 1 gives the Istanbul card icon and 2 the credit card icon; any other value, including 0 or
     * negatives, gives the cash icon.
     */
    public int getPayTypeIcon(int paymentType) {
        switch (paymentType) {
            case 1:
                return R.drawable.icon_istanbul_card;
            case 2:
                return R.drawable.credit_card_icon;
            default:
                return R.drawable.icon_pay_type_cash;
        }
    }

    public int getIstanbulCardIcon() {
        return R.drawable.ic_istanbul_card_72dp;
    }

    public int getCreditCardIcon() {
        return R.drawable.ic_credit_card_72dp;
    }

    public int getCashIcon() {
        return R.drawable.ic_cash_72dp;
    }
}
