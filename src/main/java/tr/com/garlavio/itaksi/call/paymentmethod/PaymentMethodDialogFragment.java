/*
 * Lets the user pick a payment method from a chooser list and reports the pick to the target
 * fragment. Cash and the third option are stored at once. Credit card is stored only if a server
 * check finds at least one saved card; otherwise the user is offered the card screen. A progress
 * dialog covers that check, and onPause cancels the request and closes the dialog.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.afollestad.materialdialogs.MaterialDialog;
import timber.log.Timber;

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

  /**
   * Progress dialog for the card check; it is null until checkCreditCards first runs and is closed
   * by finishWithResult or onPause.
   */
  private MaterialDialog dialog;
  private PaymentMethodAdapter adapter3;
  /**
   * Holds the card-check subscription so onPause can cancel it.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private void checkCreditCards() {

    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
    builder.title(R.string.all_credit_card);
    builder.content(R.string.chooser_payment_method_credit_card_check_content);
    // The dialog is indeterminate and not cancelable, so the user waits until the request ends.
    builder.progress(true, 0);
    builder.cancelable(false);

    dialog = builder.show();
    // The request for the stored msisdn runs on the io scheduler; the card count, 0 when the list
    // is null, arrives on the main thread.
    ApiClient.createService(CreditCardService.class, context)
        .getCardList(Preferences.getMsisdn(context))
        .subscribeOn(Schedulers.io())
        .map(cardListResponse -> cardListResponse.getCardList() == null ? 0 : cardListResponse.getCardList().size())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<Integer>() {

          @Override
          public void onError(Throwable e) {
            // On failure nothing is stored or reported, and the chooser stays open.
            Timber.e(e);
            dialog.dismiss();
          }

          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onSuccess(Integer creditCard) {

            // Code 2 is the one DefaultPaymentMethodProvider checks in the credit-card entry.
            if (creditCard > 0) {
              paymentStore.setPaymentMethod(2);
              finishWithResult();
            } else {

              // With no saved cards, the progress dialog is replaced by a prompt whose positive
              // button closes the chooser and opens CreditCardFragment; the cast requires the host
              // to be MainActivity.
              dialog.dismiss();
              MaterialDialog.Builder resultBuilder = new MaterialDialog.Builder(context);
              resultBuilder.title(R.string.chooser_payment_method_credit_card_title);
              resultBuilder.content(R.string.chooser_payment_method_credit_card_content);
              resultBuilder.positiveText(R.string.all_done);
              resultBuilder.negativeText(R.string.all_cancel);
              resultBuilder.onPositive((dialog1, which) -> {
                dismissChooser();
                ((MainActivity) context).showFragment(CreditCardFragment.newInstance());
              });
              resultBuilder.show();
            }
          }
        });
  }

  /**
   * Sends RESULT_OK with an empty Intent to the target fragment and then closes the chooser;
   * without a target fragment the chooser stays open.
   */
  private void finishWithResult() {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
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
    // Drops a pending card check so its callbacks cannot run after the pause.
    if (!disposables.isDisposed()) {
      disposables.clear();
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    adapter3 = new PaymentMethodAdapter(context, new BaseRecyclerAdapter.OnItemClickListener() {

      @Override
      public void onItemClick(View view, int position) {
        // Positions follow DefaultPaymentMethodProvider's order: 0 is cash, 1 is the credit card
        // check, and 2 is the option stored as code 1.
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

    // Decides which row shows as checked.
    int defaultPaymentMethod = Preferences.getPaymentMethod(context);

    DefaultPaymentMethodProvider provider = new DefaultPaymentMethodProvider();
    List<PaymentMethod> paymentMethods = provider.loadPaymentMethods(defaultPaymentMethod, paymentLabels);

    adapter3.setItems(paymentMethods);
    setTitleText(getString(R.string.chooser_payment_method_title));

    setupRecyclerView(adapter3);
    adapter3.notifyDataSetChanged();
  }
}
