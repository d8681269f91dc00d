package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Delivers each set value to observers only once.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void observe(LifecycleOwner owner, Observer<? super T> observer) {
		if (hasActiveObservers())
			Timber.w("Multiple observers registered but only one will be notified of changes.");

		// The first wrapped observer to run clears pending, so any others skip that value.
		super.observe(owner, t -> {
			if (pending.compareAndSet(true, false))
				observer.onChanged(t);
		});
	}

	@Override
	public void setValue(T t) {
		// pending is set before super.setValue so the wrapper sees true when the value arrives.
		pending.set(true);
		super.setValue(t);
	}

	public void sendEmpty() {
		setValue(null);
	}

	/**
	 * Marks a value as pending without setting a new one.
	 */
	public void markPending() {
		pending.set(true);
	}

}
