/*
 * Drives the phone login flow. submitPhone asks for an SMS code and keeps the phone and SMS id,
 * verifyCode checks the entered code against them, and registerUser sends profile data with the
 * verification token and then trades that token for session tokens. Each call runs its request on
 * the io scheduler, handles the result on the Android main thread, and reports through stepState
 * (2, 4 or 6) or through message events. The fields phone, smsToken and verificationToken carry
 * state from one call to the next. So submitPhone must succeed before verifyCode or requestOtp,
 * and verifyCode must yield a verification token before registerUser.
 */
package tr.com.garlavio.itaksi.login;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

import timber.log.Timber;

import retrofit2.HttpException;

import app.util.DateUtils;
import app.util.JsonMapper;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.login.register.UserProfile;
import tr.com.garlavio.itaksi.login.sms.AuthTokens;
import tr.com.garlavio.itaksi.login.sms.SmsIdResponse;

public class LoginViewModel extends BaseViewModel {

    /**
     * Set by field injection after the constructor returns, so it is still null inside the
     * constructor and must not be used there.
     */
    @Inject
    LoginMessages errorHandler;
    /**
     * Carries the formatted date until which the number is blocked after a 403 from verifyCode, or
     * an empty event when that error body can't be read.
     */
    private SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    /**
     * Holds the step reached. It is 2 after an SMS code is requested, 4 after a verification token
     * arrives, and 6 once access and refresh tokens are saved.
     */
    private MutableLiveData<Integer> stepState = new MutableLiveData<>();
    private LoginService repository;
    /**
     * Set only when submitPhone succeeds, and requestOtp and verifyCode read it, so it stays null
     * until then.
     */
    private String phone;
    /**
     * SMS id from the last successful code request. A resend through requestOtp replaces it, and
     * verifyCode sends it along with the code.
     */
    private String smsToken;
    /**
     * Verification token taken from verifyCode. registerUser sends it with the profile and passes
     * it on to refreshSession.
     */
    private String verificationToken;

    @Inject
    public LoginViewModel(LoginService repository) {
        this.repository = repository;
    }

    // Exchanges the verification token for access and refresh tokens.
    private void refreshSession(String verificationToken) {
        // The request runs on the io scheduler with results on the main thread, and its
        // subscription is added to disposables like every other request here.
        repository.refreshToken(verificationToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TokenResponse>() {
                    @Override
                    public void onSuccess(TokenResponse tokenResponse) {
                        // The access token goes to saveToken and the refresh token to saveLanguage
                        // before 6 is published, so both are stored by the time observers see the
                        // step change.
                        repository.saveToken(tokenResponse.getAccessToken());
                        repository.saveLanguage(tokenResponse.getRefreshToken());
                        stepState.setValue(6);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        // A failure here reports the same registration message as a failed profile
                        // update, and stepState keeps its earlier value.
                        postIntEvent(errorHandler.getRegistrationErrorMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    public SingleLiveEvent<String> getErrorEvent() {
        return errorEvent;
    }

    public MutableLiveData<Integer> getStepState() {
        return stepState;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Sends name, last name and mail with the stored verification token. On success it saves
     * profile fields and chains into refreshSession, so stepState reaches 6 only after both
     * requests succeed.
     */
    public void registerUser(String name, String last, String mail) {
        // Clears disposables before this request adds its own subscription. refreshSession later
        // adds its subscription without clearing.
        disposables.clear();
        repository.updateProfile(name, last, mail, verificationToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        repository.saveEmail(userProfile.getName());
                        repository.saveName(userProfile.getLastName());
                        repository.savePhone(userProfile.getPhone());
                        // Passes the field, so verifyCode must already have stored a verification
                        // token.
                        refreshSession(verificationToken);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        postIntEvent(errorHandler.getRegistrationErrorMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Resends a code to the phone stored by submitPhone. On success only the SMS id changes and
     * stepState is not touched.
     */
    public void requestOtp() {
        disposables.clear();
        repository.requestSmsCode(phone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SmsIdResponse>() {
                    @Override
                    public void onSuccess(SmsIdResponse smsIdResponse) {
                        // Replacing the SMS id makes a later verifyCode check against the new code
                        // request rather than the earlier one.
                        smsToken = smsIdResponse.getSmsId();
                        postIntEvent(errorHandler.getSmsResendSuccessMessage());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        postIntEvent(errorHandler.getSmsResendFailureMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * The parameter shadows the field, hence LoginViewModel.this.phone below. The field changes
     * only after the request succeeds, so a failed submit keeps the earlier number.
     */
    public void submitPhone(final String phone) {
        progress.setValue(null);
        disposables.clear();
        repository.requestSmsCode(phone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SmsIdResponse>() {
                    @Override
                    public void onSuccess(SmsIdResponse smsIdResponse) {
                        LoginViewModel.this.phone = phone;
                        smsToken = smsIdResponse.getSmsId();
                        // Published only after phone and SMS id are both stored, so verifyCode can
                        // run from this point.
                        stepState.setValue(2);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        postIntEvent(errorHandler.getFailureMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Checks the code for the stored phone and SMS id. The response may hold a verification token,
     * session tokens, or both.
     */
    public void verifyCode(String code) {
        progress.setValue(null);
        disposables.clear();
        repository.verifySmsCode(phone, code, smsToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AuthTokens>() {
                    @Override
                    public void onSuccess(AuthTokens tokens) {
                        // The two checks are independent. A response with all three tokens
                        // publishes 4 and then 6, one with only access and refresh tokens goes
                        // straight to 6, and one with neither publishes nothing.
                        if (tokens.getVerificationToken() != null) {
                            verificationToken = tokens.getVerificationToken();
                            stepState.setValue(4);
                        }
                        if (tokens.getAccessToken() != null && tokens.getRefreshToken() != null) {
                            repository.saveToken(tokens.getAccessToken());
                            repository.saveLanguage(tokens.getRefreshToken());
                            stepState.setValue(6);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);
                        // Failures that are not HTTP responses, such as network errors, fall to
                        // the generic branch at the end.
                        if (throwable instanceof HttpException) {
                            final HttpException httpException = (HttpException) throwable;

                            // A 401 posts the SMS failure message and calls error.sendEmpty(). The
                            // 403 branch below sets only errorEvent and skips error.sendEmpty().
                            if (httpException.code() == 401) {
                                postIntEvent(errorHandler.getSmsFailureMessage());
                                error.sendEmpty();
                            } else if (httpException.code() == 403) {
                                // The error body tells until when the number is blocked.
                                try {
                                    // Parses the error body as JSON into BlockInfo. string() can
                                    // throw IOException, which the catch below handles.
                                    final BlockInfo blockInfo = JsonMapper.fromJson(
                                            Objects.requireNonNull(((HttpException) throwable).response().errorBody()).string(), BlockInfo.class);

                                    final String date = DateUtils.formatDateLong(blockInfo.getBlockedUntil());

                                    // errorEvent gets the block date as text, unlike the
                                    // postIntEvent calls, which pass message values from
                                    // errorHandler.
                                    errorEvent.setValue(date);
                                } catch (IOException ex) {
                                    Timber.e(ex);
                                    // An unreadable body still fires errorEvent, only without a
                                    // date.
                                    errorEvent.sendEmpty();
                                }
                            } else {
                                postIntEvent(errorHandler.getFailureMessage());
                                error.sendEmpty();
                            }
                        } else {
                            postIntEvent(errorHandler.getFailureMessage());
                            error.sendEmpty();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }
}
