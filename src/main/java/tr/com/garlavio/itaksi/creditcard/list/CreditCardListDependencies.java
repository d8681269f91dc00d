/*
 * Empty interface whose instance CreditCardItemMapper's constructor requests.
 */
package tr.com.garlavio.itaksi.creditcard.list;

public interface CreditCardListDependencies {}
