/*
 * Converts one card entry from the card-list response into a CreditCardItem row. It copies the
 * entry's fields through the item builder and picks a brand logo drawable from the leading digits
 * of the masked card number.
 */
package tr.com.garlavio.itaksi.creditcard.list;

import javax.inject.Inject;

import tr.com.garlavio.itaksi.creditcard.CardListResponse;
import tr.gov.ibb.itaksi.R;

public class CreditCardItemMapper implements io.reactivex.functions.Function<CardListResponse.CardInfo, CreditCardItem> {

    @Inject
    public CreditCardItemMapper(CreditCardListDependencies dependencies) {
    }

    /**
     * Prefixes are tested in the order "4", "37", "9", "5". For example, "3712…" gets the second
     * logo, while "36…" or an empty string falls through to a transparent colour; a null number
     * throws NullPointerException.
     */
    private int getCardLogo(String cardNumber) {
        if (cardNumber.startsWith("4"))
            return R.drawable.ic_logo_visa;
        else if (cardNumber.startsWith("37"))
            return R.drawable.ic_logo_american_express;
        else if (cardNumber.startsWith("9"))
            return R.drawable.ic_logo_troy;
        else if (cardNumber.startsWith("5"))
            return R.drawable.ic_logo_mastercard;
        else
            return android.R.color.transparent;
    }

    @Override
    public CreditCardItem apply(CardListResponse.CardInfo item) {
        int brandIconRes = getCardLogo(item.getMaskedCardNo());
        return new CreditCardItem.CreditCardItemBuilder()
                .withCardId(item.getCardId()).withDefault(item.isDefault()).withCardName(item.getAlias())
                .withCardNumber(item.getMaskedCardNo()).withActive(item.isExpired()).withSecure(item.isThreeDValidated())
                .withBrandIconRes(brandIconRes).withBrandCode(item.getCardBrand()).withBankName(item.getBankName()).build();
    }
}
