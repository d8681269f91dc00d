package tr.com.garlavio.itaksi.login;

import androidx.lifecycle.s;

import i.a.t;
import i.a.w.b;

import java.io.IOException;
import java.util.Objects;

import javax.inject.Inject;

import m.a.a;

import retrofit2.HttpException;

import app.util.DateUtils;
import app.util.JsonMapper;

import tr.com.garlavio.itaksi.app.viewmodel.BaseViewModel;
import tr.com.garlavio.itaksi.app.viewmodel.SingleLiveEvent;
import tr.com.garlavio.itaksi.login.register.UserProfile;
import tr.com.garlavio.itaksi.login.sms.AuthTokens;
import tr.com.garlavio.itaksi.login.sms.SmsIdResponse;

/**
 * Drives the phone → SMS code → registration flow. Each step reads state saved by the one before
 * it: phone and smsToken from submitPhone, and verificationToken from verifyCode.
 */
public class LoginViewModel extends BaseViewModel {

    /**
     * Set by LoginViewModel_MembersInjector after the constructor runs, so it is still null inside
     * the constructor.
     */
    @Inject
    LoginMessages errorHandler;
    /**
     * Carries the formatted end date of a block after a 403 from verifyCode, or an empty event
     * when that date cannot be read.
     */
    private SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    private s<Integer> stepState = new s<>();
    private LoginService repository;
    private String phone;
    /**
     * Replaced by every successful submitPhone or requestOtp, so verifyCode always sends the most
     * recent SMS id.
     */
    private String smsToken;
    /**
     * Set only by verifyCode. registerUser sends it, and refreshSession exchanges it for tokens.
     */
    private String verificationToken;

    @Inject
    public LoginViewModel(LoginService repository) {
        this.repository = repository;
    }

    // Exchanges the verification token for access and refresh tokens.
    private void refreshSession(String verificationToken) {
        // The step value 6 set here is the same one verifyCode sets when it receives both tokens
        // directly.
        repository.refreshToken(verificationToken)
                .p(i.a.c0.a.b())
                .k(i.a.v.c.a.a())
                .b(new t<TokenResponse>() {
                    @Override
                    public void d(TokenResponse tokenResponse) {
                        repository.saveToken(tokenResponse.getAccessToken());
                        repository.saveLanguage(tokenResponse.getRefreshToken());
                        stepState.m(6);
                    }

                    @Override
                    public void b(Throwable throwable) {
                        a.c(throwable);
                        // A failed token exchange shows the same message as a failed profile
                        // update, because registration has no usable session either way.
                        postIntEvent(errorHandler.getRegistrationErrorMessage());
                    }

                    @Override
                    public void c(b d) {
                        disposables.c(d);
                    }
                });
    }

    public SingleLiveEvent<String> getErrorEvent() {
        return errorEvent;
    }

    public s<Integer> getStepState() {
        return stepState;
    }

    public String getPhone() {
        return phone;
    }

    public void registerUser(String name, String last, String mail) {
        disposables.d();
        // Needs verificationToken from an earlier verifyCode call. The same token is passed on to
        // refreshSession once the profile is saved.
        repository.updateProfile(name, last, mail, verificationToken)
                .p(i.a.c0.a.b())
                .k(i.a.v.c.a.a())
                .b(new t<UserProfile>() {
                    @Override
                    public void d(UserProfile userProfile) {
                        repository.saveEmail(userProfile.getName());
                        repository.saveName(userProfile.getLastName());
                        repository.savePhone(userProfile.getPhone());
                        refreshSession(verificationToken);
                    }

                    @Override
                    public void b(Throwable throwable) {
                        a.c(throwable);
                        postIntEvent(errorHandler.getRegistrationErrorMessage());
                    }

                    @Override
                    public void c(b d) {
                        disposables.c(d);
                    }
                });
    }

    /**
     * Resends the code to the phone saved by the last successful submitPhone. The step value is
     * left as it is, and only a message is posted.
     */
    public void requestOtp() {
        disposables.d();
        repository.requestSmsCode(phone)
                .p(i.a.c0.a.b())
                .k(i.a.v.c.a.a())
                .b(new t<SmsIdResponse>() {
                    @Override
                    public void d(SmsIdResponse smsIdResponse) {
                        smsToken = smsIdResponse.getSmsId();
                        postIntEvent(errorHandler.getSmsResendSuccessMessage());
                    }

                    @Override
                    public void b(Throwable throwable) {
                        a.c(throwable);
                        postIntEvent(errorHandler.getSmsResendFailureMessage());
                    }

                    @Override
                    public void c(b d) {
                        disposables.c(d);
                    }
                });
    }

    /**
     * The phone number is saved only once the SMS request succeeds, so a failed attempt keeps the
     * earlier number.
     */
    public void submitPhone(final String phone) {
        errorState.m(null);
        disposables.d();
        repository.requestSmsCode(phone)
                .p(i.a.c0.a.b())
                .k(i.a.v.c.a.a())
                .b(new t<SmsIdResponse>() {
                    @Override
                    public void d(SmsIdResponse smsIdResponse) {
                        LoginViewModel.this.phone = phone;
                        smsToken = smsIdResponse.getSmsId();
                        stepState.m(2);
                    }

                    @Override
                    public void b(Throwable throwable) {
                        a.c(throwable);
                        postIntEvent(errorHandler.getFailureMessage());
                    }

                    @Override
                    public void c(b d) {
                        disposables.c(d);
                    }
                });
    }

    public void verifyCode(String code) {
        errorState.m(null);
        disposables.d();
        repository.verifySmsCode(phone, code, smsToken)
                .p(i.a.c0.a.b())
                .k(i.a.v.c.a.a())
                .b(new t<AuthTokens>() {
                    @Override
                    public void d(AuthTokens tokens) {
                        // These two checks are independent. A response with a verification token
                        // and both session tokens sets step 4 and then step 6. A response with
                        // neither changes nothing.
                        if (tokens.getVerificationToken() != null) {
                            verificationToken = tokens.getVerificationToken();
                            stepState.m(4);
                        }
                        // Both tokens must be present. An access token on its own is not saved.
                        if (tokens.getAccessToken() != null && tokens.getRefreshToken() != null) {
                            repository.saveToken(tokens.getAccessToken());
                            repository.saveLanguage(tokens.getRefreshToken());
                            stepState.m(6);
                        }
                    }

                    @Override
                    public void b(Throwable throwable) {
                        a.c(throwable);
                        if (throwable instanceof HttpException) {
                            final HttpException httpException = (HttpException) throwable;

                            // 401 gets a code-specific message. 403 means the number is blocked.
                            // Any other status, and any non-HTTP error, gets the generic failure
                            // message.
                            if (httpException.a() == 401) {
                                postIntEvent(errorHandler.getSmsFailureMessage());
                                error.sendEmpty();
                            } else if (httpException.a() == 403) {
                                // The error body tells until when the number is blocked.
                                try {
                                    // The error body must be JSON that maps to BlockInfo. If
                                    // reading it fails, an empty event is sent instead of a date.
                                    final BlockInfo blockInfo = JsonMapper.fromJson(
                                            Objects.requireNonNull(((HttpException) throwable).c().d()).s(), BlockInfo.class);

                                    final String date = DateUtils.formatDateLong(blockInfo.getBlockedUntil());

                                    errorEvent.m(date);
                                } catch (IOException ex) {
                                    a.c(ex);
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
                    public void c(b d) {
                        disposables.c(d);
                    }
                });
    }
}
