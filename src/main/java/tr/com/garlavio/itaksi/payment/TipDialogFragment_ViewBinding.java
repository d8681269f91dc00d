/*
 * Connects TipDialogFragment to its inflated layout. It assigns the four price labels and three
 * radio buttons, and wires the add button and the three tip rows to their click handlers. Each
 * lookup requires the view to exist, and field lookups also require the expected type. A failed
 * lookup reports an error naming the field or method. unbind reverses all of this by nulling the
 * fields and removing the listeners, and it may run only once.
 */
package tr.com.garlavio.itaksi.payment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.gov.ibb.itaksi.R;

public class TipDialogFragment_ViewBinding implements Unbinder {
  private TipDialogFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners; the radio buttons get no
   * listener, only the rows around them.
   */
  private View addButtonView;

  private View noTipView;

  private View tenTipView;

  private View twentyTipView;

  public TipDialogFragment_ViewBinding(final TipDialogFragment target, View source) {
    this.target = target;

    target.mCostTextView = Utils.findRequiredViewAsType(source, R.id.textview_tip_cost, "field 'mCostTextView'", TextView.class);
    target.mCostTotalTextView = Utils.findRequiredViewAsType(source, R.id.textview_tip_cost_total, "field 'mCostTotalTextView'", TextView.class);
    target.mTenPercentTextView = Utils.findRequiredViewAsType(source, R.id.textview_tip_ten_percent_cost, "field 'mTenPercentTextView'", TextView.class);
    target.mTwentyPercentTextView = Utils.findRequiredViewAsType(source, R.id.textview_tip_twenty_percent_cost, "field 'mTwentyPercentTextView'", TextView.class);
    target.mNoTipRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_tip_no_tip, "field 'mNoTipRadioButton'", RadioButton.class);
    target.mTenTipRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_tip_ten_percent, "field 'mTenTipRadioButton'", RadioButton.class);
    target.mTwentyTipRadioButton = Utils.findRequiredViewAsType(source, R.id.radio_button_tip_twenty_percent, "field 'mTwentyTipRadioButton'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_tip_add, "method 'onAddClick'");
    addButtonView = view;
    // A DebouncingOnClickListener drops further clicks on debounced views until it re-enables
    // itself on a later main-thread pass, which keeps one burst of events from running onAddClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_tip_no_tip, "method 'onNoTipClick'");
    noTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoTipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_tip_ten_percent, "method 'onTenTipClick'");
    tenTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTenTipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.framelayout_tip_twenty_percent, "method 'onTwentyTipClick'");
    twentyTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwentyTipClick();
      }
    });
  }

  @Override
  public void unbind() {
    TipDialogFragment target = this.target;
    // A second call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCostTextView = null;
    target.mCostTotalTextView = null;
    target.mTenPercentTextView = null;
    target.mTwentyPercentTextView = null;
    target.mNoTipRadioButton = null;
    target.mTenTipRadioButton = null;
    target.mTwentyTipRadioButton = null;

    // Removing the listeners stops the detached views from calling into the fragment.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    noTipView.setOnClickListener(null);
    noTipView = null;
    tenTipView.setOnClickListener(null);
    tenTipView = null;
    twentyTipView.setOnClickListener(null);
    twentyTipView = null;
  }
}
