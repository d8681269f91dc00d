/*
 * Contract for starting a card add from a request and a user identifier.
 */
package tr.com.garlavio.itaksi.creditcard.add;

public interface CreditCardAddActions {
  void addCard(CreditCardAddRequest request, String userIdentifier);
}
