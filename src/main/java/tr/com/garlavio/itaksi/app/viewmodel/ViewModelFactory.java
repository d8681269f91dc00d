/*
 * Creates view models from an injected map of class-to-provider entries, looking up the exact
 * class first and then the first key assignable to the requested class.
 */
package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
public class ViewModelFactory implements ViewModelProvider.Factory {
	private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

	@Inject
	public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
		this.creators = creators;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		Provider<? extends ViewModel> creator = creators.get(modelClass);
		if (creator == null) {
			for (Map.Entry<Class<? extends ViewModel>, Provider<ViewModel>> creatorEntry : creators.entrySet()) {
				// Map iteration order decides which key wins when several fit; for example, asking
				// for BaseViewModel matches any subclass key.
				if (modelClass.isAssignableFrom(creatorEntry.getKey())) {
					creator = creatorEntry.getValue();
					break;
				}
			}
		}
		if (creator == null)
			throw new IllegalArgumentException("unknown model class " + modelClass);

		try {
			return (T) creator.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
