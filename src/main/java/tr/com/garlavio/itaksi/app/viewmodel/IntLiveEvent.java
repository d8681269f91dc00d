package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.n_2;
import androidx.lifecycle.t;

public class IntLiveEvent extends SingleLiveEvent<Integer> {

	public void observeInt(n_2 owner, IntObserver observer) {
		super.g(owner, new t<Integer>() {
			@Override
			public void onChanged(Integer integer) {
				// Null values, such as those from sendEmpty, are dropped before unboxing to int.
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
