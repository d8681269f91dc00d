package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.s;
import androidx.lifecycle.z;

import i.a.w.a;

public class BaseViewModel<T> extends z {

	protected s<T> result = new s<>();
	protected SingleLiveEvent<String> message = new SingleLiveEvent<>();
	protected s progress = new s<>();
	protected SingleLiveEvent<Throwable> error = new SingleLiveEvent<>();
	protected final IntLiveEvent intEvent = new IntLiveEvent();
	protected final a disposables = new a();

	public s<T> getResult() {
		return result;
	}

	/**
	 * Returned as s so callers see only the base type, not SingleLiveEvent.
	 */
	public s<String> getMessage() {
		return message;
	}

	public SingleLiveEvent<Throwable> getError() {
		return error;
	}

	public s getProgress() {
		return progress;
	}

	public IntLiveEvent getIntEvent() {
		return intEvent;
	}

	/**
	 * Goes through IntLiveEvent.m, which marks the value pending so it reaches an observer once.
	 */
	protected void postIntEvent(Integer value) {
		intEvent.m(value);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		if (!disposables.h()) {
			disposables.f();
		}
	}

}
