/*
 * Serves the voice screen's network and text needs through a TwilioApi built by ApiClient. Call
 * info is fetched with a Retrofit Call and handed to a ResponseCallback. The token is fetched as
 * an RxJava Single on the io scheduler and delivered on the Android main thread, wrapped in a
 * Result. The status map is filled with localized strings from the held context.
 */
package tr.com.garlavio.itaksi.voip;

import android.content.Context;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import app.network2.ApiClient;
import app.network2.Result;
import app.network2.ResponseCallback;
import app.network2.ResultCallback;

import app.util.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.gov.ibb.itaksi.R;

public class TwilioVoiceService implements VoiceService {

    private String token;

    private Context context;

    public TwilioVoiceService(Context context) {
        this.context = context;
    }

    @Override
    public void fetchCallInfo(String callSid, ResponseCallback callback) {
        // A new service is created per request. Any HTTP reply, including error status codes,
        // reaches onSuccess as the raw Response; only transport or conversion failures reach
        // onError.
        ApiClient.createDefaultService(TwilioApi.class, context).getCallInfo(callSid).enqueue(new Callback<TwilioInfoResponse>() {
            @Override
            public void onResponse(Call<TwilioInfoResponse> call, Response<TwilioInfoResponse> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<TwilioInfoResponse> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        return Preferences.getTwilioToken(context);
    }

    @Override
    public void fillStatusMap(Map<String, String> statusMap){
        // A null map is left alone instead of throwing.
        if(statusMap == null)
            return;

        // The empty key covers a status not yet reported, so a blank status shows the connecting
        // text; any key not listed here gives null from a lookup.
        statusMap.put("", context.getString(R.string.voice_call_status_connecting));
        statusMap.put("initiated", context.getString(R.string.voice_call_status_initiated));
        statusMap.put("ringing", context.getString(R.string.voice_call_status_ringing));
        statusMap.put("in-progress", context.getString(R.string.voice_call_status_in_progress));
        statusMap.put("completed", context.getString(R.string.voice_call_status_completed));
        statusMap.put("busy", context.getString(R.string.voice_call_status_busy));
        statusMap.put("failed", context.getString(R.string.voice_call_status_failed));
        statusMap.put("no-answer", context.getString(R.string.voice_call_status_no_answer));
        statusMap.put("canceled", context.getString(R.string.voice_call_status_cancelled));
        statusMap.put("rejected", context.getString(R.string.voice_call_status_rejected));
    }

    @Override
    public void fetchToken(final ResultCallback<String> callback) {
        ApiClient.createDefaultService(TwilioApi.class, context).getVoiceToken().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<TwilioTokenResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(TwilioTokenResponse response) {
                token = response.getToken();
                // Code 0 marks success and carries the token as data, e.g. Result(0, "abc", null)
                // for the token "abc".
                callback.onResult(new Result<>(0, token, null));
            }

            @Override
            public void onError(Throwable e) {
                // Code 1 marks failure and carries the error's localized message where the token
                // would go.
                callback.onResult(new Result<>(1, e.getLocalizedMessage(), null));
            }
        });
    }
}
