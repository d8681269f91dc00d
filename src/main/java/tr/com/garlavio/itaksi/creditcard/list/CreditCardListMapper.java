package tr.com.garlavio.itaksi.creditcard.list;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.creditcard.CardListResponse;

/**
 * Turns the whole card list response into row items, with the first default card placed first.
 */
public class CreditCardListMapper implements io.reactivex.functions.Function<CardListResponse, List<CreditCardItem>> {

    private CreditCardItemMapper itemMapper;

    @Inject
    public CreditCardListMapper(CreditCardItemMapper itemMapper) {
        this.itemMapper = itemMapper;
    }

    @Override
    public List<CreditCardItem> apply(CardListResponse item) {
        // A null card list counts as empty: nothing to reorder and no rows.
        List<CardListResponse.CardInfo> cards = item.getCardList() != null ? item.getCardList()
                : Collections.<CardListResponse.CardInfo>emptyList();
        // Move the default card to the top of the list
        if (!cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).isDefault()) {
                    // This swaps rather than moves, so the old first card takes the default card's
                    // slot. [A, B, C*] becomes [C*, B, A]. Only the first default found is moved.
                    Collections.swap(cards, i, 0);
                    break;
                }
            }
        }

        return Observable.fromIterable(cards).map(itemMapper).toList().blockingGet();
    }

}
