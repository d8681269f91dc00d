package tr.com.garlavio.itaksi.app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel<T> extends ViewModel {

	protected MutableLiveData<T> result = new MutableLiveData<>();
	protected SingleLiveEvent<String> message = new SingleLiveEvent<>();
	protected MutableLiveData progress = new MutableLiveData<>();
	protected SingleLiveEvent<Throwable> error = new SingleLiveEvent<>();
	protected final IntLiveEvent intEvent = new IntLiveEvent();
	protected final CompositeDisposable disposables = new CompositeDisposable();

	public MutableLiveData<T> getResult() {
		return result;
	}

	/**
	 * Returned as MutableLiveData so callers see only the base type, not SingleLiveEvent.
	 */
	public MutableLiveData<String> getMessage() {
		return message;
	}

	public SingleLiveEvent<Throwable> getError() {
		return error;
	}

	public MutableLiveData getProgress() {
		return progress;
	}

	public IntLiveEvent getIntEvent() {
		return intEvent;
	}

	/**
	 * Goes through IntLiveEvent.setValue, which marks the value pending so it reaches an observer once.
	 */
	protected void postIntEvent(Integer value) {
		intEvent.setValue(value);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		if (!disposables.isDisposed()) {
			disposables.dispose();
		}
	}

}
