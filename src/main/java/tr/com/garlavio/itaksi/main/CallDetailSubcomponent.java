/*
 * Dagger Android injector for VehicleTypeChooserDialog; its abstract Builder creates the
 * subcomponent that injects that dialog.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeChooserDialog;

public interface CallDetailSubcomponent extends AndroidInjector<VehicleTypeChooserDialog> {

  abstract class Builder extends AndroidInjector.Builder<VehicleTypeChooserDialog> {
  }
}
