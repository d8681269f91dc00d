/*
 * Binds AddressFragment's root view and add button on top of the base list bindings and routes
 * add-button clicks to onAddClick. unbind undoes all of it.
 */
package tr.com.garlavio.itaksi.address;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tr.com.garlavio.itaksi.base.BaseListFragment_ViewBinding;
import tr.gov.ibb.itaksi.R;

public class AddressFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private AddressFragment target2;

  private View addButton;

  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    super(target, source);
    this.target2 = target;

    View view;
    // Throws if the layout lacks this id; the quoted text names the target in that message.
    view = Utils.findRequiredView(source, R.id.coordinatorlayout_address_root, "field 'rootView'");
    target.rootView = view;

    view = Utils.findRequiredView(source, R.id.button_address_add, "method 'onAddClick'");
    addButton = view;
    // The debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressFragment target = this.target2;
    // A second unbind throws, because target2 is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target.rootView = null;

    addButton.setOnClickListener(null);
    addButton = null;

    super.unbind();
  }
}
