/*
 * Dagger-style factory that builds a ViewModelFactory from a provider of the class-to-provider
 * map. get goes through newInstance, which reads the map provider anew and makes a new
 * ViewModelFactory on every call. The map is handed to the constructor as is, and nothing here
 * caches the result.
 */
package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements dagger.internal.Factory<ViewModelFactory> {
	private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

	public ViewModelFactory_Factory(
		Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
		this.creatorsProvider = creatorsProvider;
	}

	public static ViewModelFactory_Factory create(
		Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
		return new ViewModelFactory_Factory(creatorsProvider);
	}

	public static ViewModelFactory newInstance(
		Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
		return new ViewModelFactory(creatorsProvider.get());
	}

	@Override
	public ViewModelFactory get() {
		return newInstance(creatorsProvider);
	}
}
