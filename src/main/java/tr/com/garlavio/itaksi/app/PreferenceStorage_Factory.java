/*
 * Dagger-style factory that makes a PreferenceStorage from a context provider and a
 * preferences-name provider. get calls newInstance, which reads both providers anew and builds a
 * new PreferenceStorage on each call; nothing here caches the result.
 */
package tr.com.garlavio.itaksi.app;

import android.content.Context;

import javax.inject.Provider;

public final class PreferenceStorage_Factory implements dagger.internal.Factory<PreferenceStorage> {
	private final Provider<Context> contextProvider;
	private final Provider<String> nameProvider;

	public PreferenceStorage_Factory(Provider<Context> contextProvider, Provider<String> nameProvider) {
		this.contextProvider = contextProvider;
		this.nameProvider = nameProvider;
	}

	public static PreferenceStorage_Factory create(Provider<Context> contextProvider, Provider<String> nameProvider) {
		return new PreferenceStorage_Factory(contextProvider, nameProvider);
	}

	public static PreferenceStorage newInstance(Provider<Context> contextProvider, Provider<String> nameProvider) {
		return new PreferenceStorage(contextProvider.get(), nameProvider.get());
	}

	@Override
	public PreferenceStorage get() {
		return newInstance(contextProvider, nameProvider);
	}
}
