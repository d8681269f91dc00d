package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.n_2;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import java.util.concurrent.atomic.AtomicBoolean;

import m.a.a;

/**
 * Delivers each set value to observers only once.
 */
public class SingleLiveEvent<T> extends s<T> {

	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void g(n_2 owner, t<? super T> observer) {
		if (f())
			a.h("Multiple observers registered but only one will be notified of changes.");

		// The first wrapped observer to run clears pending, so any others skip that value.
		super.g(owner, t -> {
			if (pending.compareAndSet(true, false))
				observer.onChanged(t);
		});
	}

	@Override
	public void m(T t) {
		// pending is set before super.m so the wrapper sees true when the value arrives.
		pending.set(true);
		super.m(t);
	}

	public void sendEmpty() {
		m(null);
	}

	/**
	 * Marks a value as pending without setting a new one.
	 */
	public void markPending() {
		pending.set(true);
	}

}
