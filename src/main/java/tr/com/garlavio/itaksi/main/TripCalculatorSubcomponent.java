/*
 * Dagger Android injector for TripCalculatorFragment; its abstract Builder creates the
 * subcomponent that injects that fragment.
 */
package tr.com.garlavio.itaksi.main;

import dagger.android.AndroidInjector;

import tr.com.garlavio.itaksi.calculator.TripCalculatorFragment;

public interface TripCalculatorSubcomponent extends AndroidInjector<TripCalculatorFragment> {

  abstract class Builder extends AndroidInjector.Builder<TripCalculatorFragment> {
  }
}
