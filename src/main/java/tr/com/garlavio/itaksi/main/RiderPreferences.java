/*
 * Implements ProfileStore in three ways. Profile fields go through Preferences with the stored
 * Context. The profile is fetched with Retrofit. isTransfered is answered from a live card-list
 * request. fetchProfile is asynchronous and reports through the callback it is given, while
 * isTransfered blocks its caller until the card count arrives or ten seconds pass.
 */
package tr.com.garlavio.itaksi.main;

import android.content.Context;

import app.network2.ApiClient;
import app.network2.ResponseCallback;
import app.util.Preferences;

import timber.log.Timber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.com.garlavio.itaksi.creditcard.CreditCardService;

public class RiderPreferences implements ProfileStore {
	private Context context;
	/**
	 * Set on the RxJava io thread and read by the caller that waits. It keeps its previous value
	 * when a request fails or times out, and it is false before any success.
	 */
	boolean hasCreditCards = false;


	public RiderPreferences(Context context) {
		this.context = context;
	}

	@Override
	public String getLastName() {
		return Preferences.getLastName(context);
	}

	@Override
	public void setName(String name) {
		Preferences.setName(context, name);
	}

	@Override
	public void setEmail(String email) {
		Preferences.setEmail(context, email);
	}

	@Override
	public void setInactiveMail(String inactiveMail) {
		Preferences.setEmailInactive(context, inactiveMail);
	}

	@Override
	public void setLastName(String lastName) {
		Preferences.setLastName(context, lastName);
	}

	@Override
	public void fetchProfile(final ResponseCallback callback) {
		// Retrofit calls onResponse for every HTTP reply, error status codes included, so
		// callback.onSuccess also receives those and has to check the Response itself.
		ApiClient.createDefaultService(RiderApi.class, context).getRiderProfile()
				.enqueue(new Callback<UserProfile>() {
					@Override
					public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
						callback.onSuccess(response);
					}

					@Override
					public void onFailure(Call<UserProfile> call, Throwable t) {
						callback.onError(t);
					}
				});
	}

	@Override
	public String getName() {
		return Preferences.getName(context);
	}

	@Override
	public void setTransfered(String transfered) {
		Preferences.setIsTransfer(context, transfered);
	}

	@Override
	public void setId(String id) {
		Preferences.setUserId(context, id);
	}

	@Override
	public void setPhone(String phone) {
		Preferences.setMsisdn(context, phone);
	}

	@Override
	public boolean isTransfered() {

		// The answer is awaited (on the io thread's callback), so the first call already tells the card count.
		final java.util.concurrent.CountDownLatch answered = new java.util.concurrent.CountDownLatch(1);
		// The msisdn stored through setPhone is the lookup key. A null card list counts as 0, so 3
		// cards give true, and no cards or a null list give false.
		ApiClient.createService(CreditCardService.class, context).getCardList(Preferences.getMsisdn(context))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(result -> result.getCardList() == null ? 0 : result.getCardList()
						.size())
				.subscribe(new io.reactivex.SingleObserver<Integer>() {
					@Override
					public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
					}

					@Override
					public void onSuccess(Integer cardCount) {
						if (cardCount > 0) {
							hasCreditCards = true;
						} else {
							hasCreditCards = false;
						}
						answered.countDown();

					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e);
						answered.countDown();
					}
				});
		try {
			// The result of await is ignored. After ten seconds with no answer the method returns
			// the field's old value, and an answer that comes later still updates the field for
			// the next call.
			answered.await(10, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller, then falls through to return the current
			// field value.
			Thread.currentThread().interrupt();
		}
		return hasCreditCards;
	}
}
