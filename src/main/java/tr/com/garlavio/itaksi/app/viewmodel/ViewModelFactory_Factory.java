package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.z;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements h.a.d<ViewModelFactory> {
	private final Provider<Map<Class<? extends z>, Provider<z>>> creatorsProvider;

	public ViewModelFactory_Factory(
		Provider<Map<Class<? extends z>, Provider<z>>> creatorsProvider) {
		this.creatorsProvider = creatorsProvider;
	}

	public static ViewModelFactory_Factory create(
		Provider<Map<Class<? extends z>, Provider<z>>> creatorsProvider) {
		return new ViewModelFactory_Factory(creatorsProvider);
	}

	/**
	 * Takes the provider and resolves it on each call.
	 */
	public static ViewModelFactory newInstance(
		Provider<Map<Class<? extends z>, Provider<z>>> creatorsProvider) {
		return new ViewModelFactory(creatorsProvider.get());
	}

	@Override
	public ViewModelFactory get() {
		// Each get builds a new ViewModelFactory from a freshly fetched map; nothing is cached
		// here.
		return newInstance(creatorsProvider);
	}
}
