/*
 * Builds the list of three payment options, taking labels from TaxiStringProvider and icons from
 * drawable resources, and checks the one whose code matches selectedType.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import java.util.ArrayList;
import java.util.List;

import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.gov.ibb.itaksi.R;

public class DefaultPaymentMethodProvider implements PaymentMethodProvider {

  /**
   * The list order (cash, credit card, then the getAllIstanbulCardId option) differs from the
   * codes (0, 2, 1). So selectedType 2 checks the second entry and 1 checks the third, while a
   * code such as 5 checks none. PaymentMethodDialogFragment maps clicks by this order.
   */
  @Override public List<PaymentMethod> loadPaymentMethods(int selectedType, TaxiStringProvider stringProvider) {
    List<PaymentMethod> list = new ArrayList<>();

    PaymentMethod.Builder builder = new PaymentMethod.Builder();
    builder.setTitle(stringProvider.getAllCashId());
    builder.setDescription(stringProvider.getAllCashDescriptionId());
    builder.setIconRes(R.drawable.icon_pay_type_cash);
    builder.setSelected(selectedType == 0);
    list.add(builder.build());

    PaymentMethod.Builder builder2 = new PaymentMethod.Builder();
    builder2.setTitle(stringProvider.getAllCreditCardId());
    builder2.setDescription(stringProvider.getAllCreditCardDescriptionId());
    builder2.setIconRes(R.drawable.icon_pay_type_credit_card);
    builder2.setSelected(selectedType == 2);
    list.add(builder2.build());

    PaymentMethod.Builder builder3 = new PaymentMethod.Builder();
    builder3.setTitle(stringProvider.getAllIstanbulCardId());
    builder3.setDescription(stringProvider.getAllIstanbulCardDescriptionId());
    builder3.setIconRes(R.drawable.icon_istanbul_card);
    builder3.setSelected(selectedType == 1);
    list.add(builder3.build());

    return list;
  }
}
