/*
 * Response type for the card add call; it adds no fields of its own.
 */
package tr.com.garlavio.itaksi.creditcard.add;

import tr.com.garlavio.itaksi.creditcard.CreditCardResponse;

public class CreditCardAddBase extends CreditCardResponse {
}
