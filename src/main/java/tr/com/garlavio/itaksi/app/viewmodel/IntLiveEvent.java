/*
 * Integer single-delivery event; observeInt unwraps each value to int for an IntObserver.
 */
package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public class IntLiveEvent extends SingleLiveEvent<Integer> {

	public void observeInt(LifecycleOwner owner, IntObserver observer) {
		super.observe(owner, new Observer<Integer>() {
			@Override
			public void onChanged(Integer integer) {
				// Null, as sent by sendEmpty, is skipped so unboxing cannot throw.
				if (integer == null)
					return;

				observer.onValue(integer);
			}
		});
	}

	public interface IntObserver {
		void onValue(int value);
	}

}
