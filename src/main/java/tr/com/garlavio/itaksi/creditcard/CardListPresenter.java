/*
 * Empty injectable implementation of CreditCardListDependencies, built by Dagger through its
 * no-argument constructor.
 */
package tr.com.garlavio.itaksi.creditcard;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.creditcard.list.CreditCardListDependencies;

public class CardListPresenter implements CreditCardListDependencies {

    @Inject
    public CardListPresenter() {
    }

}
