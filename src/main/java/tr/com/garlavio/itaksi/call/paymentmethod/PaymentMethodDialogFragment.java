package tr.com.garlavio.itaksi.call.paymentmethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import i.a.t;
import i.a.w.a;
import i.a.w.b;

import java.util.List;

import javax.inject.Inject;

import app.network2.ApiClient;
import app.util.Preferences;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.base.BaseChooserDialogFragment;
import tr.com.garlavio.itaksi.base.BaseRecyclerAdapter;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.com.garlavio.itaksi.creditcard.CreditCardService;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.gov.ibb.itaksi.R;

public class PaymentMethodDialogFragment extends BaseChooserDialogFragment {

  @Inject TaxiIconProvider taxiCall;
  @Inject TaxiStringProvider paymentLabels;
  @Inject PreferenceStorage paymentStore;

  private g.a.a.f_2 dialog;
  private PaymentMethodAdapter adapter3;
  private a disposables = new a();

  /**
   * The first dialog is kept in dialog, so finishWithResult and onPause can dismiss it while the
   * card list loads.
   */
  private void checkCreditCards() {

    g.a.a.f_2.d builder = new g.a.a.f_2.d(context);
    builder.G(R.string.all_credit_card);
    builder.g(R.string.chooser_payment_method_credit_card_check_content);
    builder.E(true, 0);
    builder.e(false);

    dialog = builder.F();
    ApiClient.createService(CreditCardService.class, context)
        .getCardList(Preferences.getMsisdn(context))
        .p(i.a.c0.a.b())
        .j(cardListResponse -> cardListResponse.getCards().size())
        .k(i.a.v.c.a.a())
        .b(new t<Integer>() {

          @Override
          public void b(Throwable e) {
            // On failure only the dialog is dismissed; no payment method is stored and the chooser
            // stays open.
            m.a.a.c(e);
            dialog.dismiss();
          }

          @Override
          public void c(b d) {
            disposables.c(d);
          }

          @Override
          public void d(Integer creditCard) {

            // One or more saved cards stores code 2 (credit card). Zero cards prompts the user to
            // add one instead.
            if (creditCard > 0) {
              paymentStore.setPaymentMethod(2);
              finishWithResult();
            } else {

              dialog.dismiss();
              g.a.a.f_2.d resultBuilder = new g.a.a.f_2.d(context);
              resultBuilder.G(R.string.chooser_payment_method_credit_card_title);
              resultBuilder.g(R.string.chooser_payment_method_credit_card_content);
              resultBuilder.C(R.string.all_done);
              resultBuilder.w(R.string.all_cancel);
              resultBuilder.z((dialog1, which) -> {
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException.
                dismissChooser();
                ((MainActivity) context).showFragment(CreditCardFragment.newInstance());
              });
              resultBuilder.F();
            }
          }
        });
  }

  /**
   * Shared exit for all three choices once the code is stored.
   */
  private void finishWithResult() {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    // Without a target fragment the chooser stays open, although the payment method is already
    // stored.
    if (getTargetFragment() != null) {
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
      dismissChooser();
    }
  }

  public static PaymentMethodDialogFragment newInstance() {
    return new PaymentMethodDialogFragment();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops a pending card-list request so its callbacks cannot touch a paused fragment's dialog.
    if (!disposables.h()) {
      disposables.d();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter3 = new PaymentMethodAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {

      // List position is not the stored code: position 1 stores 2 and position 2 stores 1,
      // matching the row order in DefaultPaymentMethodProvider.
      @Override
      public void onItemClick(View view, int position) {
        switch (position) {
          case 0:
            paymentStore.setPaymentMethod(0);
            finishWithResult();
            break;
          case 1:
            checkCreditCards();
            break;
          case 2:
            paymentStore.setPaymentMethod(1);//IstanbulCard
            finishWithResult();
            break;
          default:
            break;
        }
      }
    });

    // The row marked selected comes from this value.
    int defaultPaymentMethod = Preferences.getPaymentMethod(context);

    DefaultPaymentMethodProvider provider = new DefaultPaymentMethodProvider();
    List<PaymentMethod> paymentMethods = provider.loadPaymentMethods(defaultPaymentMethod, paymentLabels);

    adapter3.setItems(paymentMethods);
    setTitleText(getString(R.string.chooser_payment_method_title));

    setupRecyclerView(adapter3);
    adapter3.notifyDataSetChanged();
  }
}
