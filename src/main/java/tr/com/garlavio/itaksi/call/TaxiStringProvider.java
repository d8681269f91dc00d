/*
 * Gives string resource ids for taxi types and payment options. One method picks a timeout message
 * from the taxi type string. The rest each return a fixed id for a type's name, description and
 * fare lines, or for a payment option's name and description.
 */
package tr.com.garlavio.itaksi.call;

import javax.inject.Inject;

import tr.gov.ibb.itaksi.R;

public class TaxiStringProvider {
    @Inject
    public TaxiStringProvider() {
    }

    /**
     * Matches on hash and then equals, like TaxiIconProvider, but with a different code order:
     * turquoise-taxi sets 0, black-taxi 1 and yellow-taxi 3. Any value other than 0 or 1,
     * including the -1 of an unmatched string, picks the yellow-taxi message. A null variant
     * throws NullPointerException.
     */
    public int getTimeoutMessageId(String variant) {
        String str = variant;
        int c = -1;
        switch (str.hashCode()) {
            case -1684148436:
                if (str.equals("black-taxi")) {
                    c = 1;
                    break;
                }
                break;
            case -561734697:
                if (str.equals("yellow-taxi")) {
                    c = 3;
                    break;
                }
                break;
            case 2105444682:
                if (str.equals("turquoise-taxi")) {
                    c = 0;
                    break;
                }
                break;
        }
        // For example, black-taxi gives c = 1, so the first test passes, the second fails and the
        // black-taxi message is returned.
        return c != 0 ? c != 1 ? R.string.timeout_message_yellow_taxi : R.string.timeout_message_black_taxi : R.string.timeout_message_turquoise_taxi;
    }


    /**
     * Each getter from here on returns one fixed resource id, with no input and no logic.
     */
    public int getAllTurquoiseTaxiId() {
        return R.string.all_turquoise_taxi;
    }

    public int getAllTurquoiseTaxiDistanceCostId() {
        return R.string.all_turquoise_taxi_distance_cost;
    }

    public int getAllTurquoiseTaxiMinimumCostId() {
        return R.string.all_turquoise_taxi_minimum_cost;
    }

    public int getAllTurquoiseTaxiInitialCostId() {
        return R.string.all_turquoise_taxi_initial_cost;
    }

    public int getAllTurquoiseTaxiDescriptionId() {
        return R.string.all_turquoise_taxi_description;
    }

    public int getAllBlackTaxiId() {
        return R.string.all_black_taxi;
    }

    public int getAllBlackTaxiDistanceCostId() {
        return R.string.all_black_taxi_distance_cost;
    }

    public int getAllBlackTaxiDescriptionId() {
        return R.string.all_black_taxi_description;
    }

    public int getAllBlackTaxiInitialCostId() {
        return R.string.all_black_taxi_initial_cost;
    }

    public int getAllBlackTaxiMinimumCostId() {
        return R.string.all_black_taxi_minimum_cost;
    }

    public int getAllYellowTaxiId() {
        return R.string.all_yellow_taxi;
    }

    public int getAllYellowTaxiDistanceCostId() {
        return R.string.all_yellow_taxi_distance_cost;
    }

    public int getAllYellowTaxiMinimumCostId() {
        return R.string.all_yellow_taxi_minimum_cost;
    }

    public int getAllYellowTaxiInitialCostId() {
        return R.string.all_yellow_taxi_initial_cost;
    }

    public int getAllYellowTaxiDescriptionId() {
        return R.string.all_yellow_taxi_description;
    }

    public int getAllIstanbulCardId() {
        return R.string.all_istanbul_card;
    }

    public int getAllIstanbulCardDescriptionId() {
        return R.string.all_istanbul_card_description;
    }

    public int getAllCreditCardId() {
        return R.string.all_credit_card;
    }

    public int getAllCreditCardDescriptionId() {
        return R.string.all_credit_card_description;
    }

    public int getAllCashId() {
        return R.string.all_cash;
    }

    public int getAllCashDescriptionId() {
        return R.string.all_cash_description;
    }
}
