/*
 * Builds the application's object graph by hand: the constructor's initialize wires every Provider
 * field, from the application instance through formatters, storage, network services and
 * repositories to the view model providers, each step using only fields assigned before it.
 * viewModelCreators gathers the view model providers into a class-keyed map behind one cached
 * ViewModelFactory. androidInjectorFactories maps each activity, fragment and dialog class to an
 * injector lambda that reads those fields only when it runs. inject gives the application a
 * dispatching injector over that map, and Builder insists on the application before it builds.
 */
package app.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import analytics.AnalyticsLogger;
import analytics.AnalyticsLoggerFactory;
import analytics.FirebaseAnalyticsLogger;
import app.geo.AddressMapper;
import app.geo.AddressMapperFactory;
import app.geo.AddressResolver;
import app.geo.AddressResolverFactory;
import app.geo.GeocodeApi;
import app.network.NetworkModule;
import app.network.ProvideAddressServiceFactory;
import app.network.ProvideCalculatorServiceFactory;
import app.network.ProvideCallServiceFactory;
import app.network.ProvideGeocodeServiceFactory;
import app.network.ProvideLoginServiceFactory;
import app.network.ProvideNearbyCallServiceFactory;
import app.network.ProvidePromotionServiceFactory;
import app.network.ProvideReservationServiceFactory;
import app.network.ProvideVoipServiceFactory;
import app.network2.ApiClient;
import app.notification.NotificationFragment;
import app.ui.JoinFragment;
import app.ui.JoinRideRepository;
import app.ui.JoinRideService;
import app.ui.JoinRideViewModel;
import app.ui.ViewModelInjector;
import app.util.DurationFormatter;
import app.util.KilometerFormatter;
import app.util.PatternFormatter;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import tr.com.garlavio.itaksi.address.AddressApi;
import tr.com.garlavio.itaksi.address.AddressFragment;
import tr.com.garlavio.itaksi.address.AddressFragmentInjector;
import tr.com.garlavio.itaksi.address.AddressRepository;
import tr.com.garlavio.itaksi.address.AddressResponseMapper;
import tr.com.garlavio.itaksi.app.PassengerApplication;
import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.app.PreferenceStorage_Factory;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory;
import tr.com.garlavio.itaksi.app.viewmodel.ViewModelFactory_Factory;
import tr.com.garlavio.itaksi.calculator.CalculatorViewModel;
import tr.com.garlavio.itaksi.calculator.CalculatorViewModel_Factory;
import tr.com.garlavio.itaksi.calculator.FareCalculator;
import tr.com.garlavio.itaksi.calculator.FareCalculator_Factory;
import tr.com.garlavio.itaksi.calculator.RouteNotFoundError;
import tr.com.garlavio.itaksi.calculator.RouteNotFoundError_Factory;
import tr.com.garlavio.itaksi.calculator.TripCalculatorApi;
import tr.com.garlavio.itaksi.calculator.TripCalculatorFragment;
import tr.com.garlavio.itaksi.calculator.TripCalculatorFragmentInjector;
import tr.com.garlavio.itaksi.calculator.TripCalculatorModule;
import tr.com.garlavio.itaksi.calculator.TripCalculatorRepository;
import tr.com.garlavio.itaksi.calculator.TripCalculatorRepository_Factory;
import tr.com.garlavio.itaksi.call.CallApi;
import tr.com.garlavio.itaksi.call.CallFragment;
import tr.com.garlavio.itaksi.call.CallFragmentInjector;
import tr.com.garlavio.itaksi.call.CallManager;
import tr.com.garlavio.itaksi.call.CallManagerFactory;
import tr.com.garlavio.itaksi.call.CallModule;
import tr.com.garlavio.itaksi.call.CallRepositoryFactory;
import tr.com.garlavio.itaksi.call.CallStateMapper;
import tr.com.garlavio.itaksi.call.CallStateMapperFactory;
import tr.com.garlavio.itaksi.call.CallStatusMapper;
import tr.com.garlavio.itaksi.call.CallViewModel;
import tr.com.garlavio.itaksi.call.NearbyCallManagerFactory;
import tr.com.garlavio.itaksi.call.NearbyTaxiRepository;
import tr.com.garlavio.itaksi.call.TaxiCallFactory;
import tr.com.garlavio.itaksi.call.TaxiIconProvider;
import tr.com.garlavio.itaksi.call.TaxiIconProviderFactory;
import tr.com.garlavio.itaksi.call.TaxiStringProvider;
import tr.com.garlavio.itaksi.call.TaxiStringProviderFactory;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapperFactory;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModel;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByViewModelFactory;
import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethodDialogFragment;
import tr.com.garlavio.itaksi.call.paymentmethod.PaymentMethodDialogFragmentInjector;
import tr.com.garlavio.itaksi.call.vehicletype.FareApi;
import tr.com.garlavio.itaksi.call.vehicletype.FareMapper;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeChooserDialog;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeChooserInjector;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeLoader;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModel;
import tr.com.garlavio.itaksi.call.vehicletype.VehicleTypeViewModelFactory;
import tr.com.garlavio.itaksi.creditcard.CardListPresenter;
import tr.com.garlavio.itaksi.creditcard.CardListPresenter_Factory;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository;
import tr.com.garlavio.itaksi.creditcard.CreditCardRepository_Factory;
import tr.com.garlavio.itaksi.creditcard.SecureDialogFragment;
import tr.com.garlavio.itaksi.creditcard.WebViewUrlDialogFragment;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddFragment_MembersInjector;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddViewModel;
import tr.com.garlavio.itaksi.creditcard.add.CreditCardAddViewModel_Factory;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailFragment;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailMemberInjector;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailViewModel;
import tr.com.garlavio.itaksi.creditcard.detail.CreditCardDetailViewModelFactory;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardFragment_MembersInjector;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItemMapper;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardItemMapperFactory;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListMapper;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListMapperFactory;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListViewModel;
import tr.com.garlavio.itaksi.creditcard.list.CreditCardListViewModelFactory;
import tr.com.garlavio.itaksi.help.HelpFragment;
import tr.com.garlavio.itaksi.help.faq.FaqListFragment;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragment;
import tr.com.garlavio.itaksi.help.feedback.FeedbackFragmentMembersInjector;
import tr.com.garlavio.itaksi.help.feedback.FeedbackService;
import tr.com.garlavio.itaksi.help.feedback.FeedbackService_Factory;
import tr.com.garlavio.itaksi.help.feedback.FeedbackViewModel;
import tr.com.garlavio.itaksi.help.feedback.FeedbackViewModel_Factory;
import tr.com.garlavio.itaksi.help.guide.GuideDialogFragment;
import tr.com.garlavio.itaksi.help.info.InfoDialogFragment;
import tr.com.garlavio.itaksi.help.support.SupportDialogFragment;
import tr.com.garlavio.itaksi.history.HistoryDetailFragment;
import tr.com.garlavio.itaksi.history.HistoryDetailFragmentInjector;
import tr.com.garlavio.itaksi.history.HistoryFragment;
import tr.com.garlavio.itaksi.history.HistoryFragmentInjector;
import tr.com.garlavio.itaksi.login.LoginActivity;
import tr.com.garlavio.itaksi.login.LoginActivityMembersInjector;
import tr.com.garlavio.itaksi.login.LoginApi;
import tr.com.garlavio.itaksi.login.LoginFragmentSubcomponent;
import tr.com.garlavio.itaksi.login.LoginMessages;
import tr.com.garlavio.itaksi.login.LoginModule;
import tr.com.garlavio.itaksi.login.LoginModule_ProvideLoginServiceFactory;
import tr.com.garlavio.itaksi.login.LoginModule_ProvideMessagesFactory;
import tr.com.garlavio.itaksi.login.LoginService;
import tr.com.garlavio.itaksi.login.LoginViewModel;
import tr.com.garlavio.itaksi.login.LoginViewModel_Factory;
import tr.com.garlavio.itaksi.login.RegisterFragmentSubcomponent;
import tr.com.garlavio.itaksi.login.RegistrationFragmentSubcomponent;
import tr.com.garlavio.itaksi.login.SmsFragmentSubcomponent;
import tr.com.garlavio.itaksi.login.WelcomeFragment;
import tr.com.garlavio.itaksi.login.WelcomeFragmentSubcomponent;
import tr.com.garlavio.itaksi.login.phone.LoginFragment;
import tr.com.garlavio.itaksi.login.phone.LoginFragment_MembersInjector;
import tr.com.garlavio.itaksi.login.register.RegisterFragment;
import tr.com.garlavio.itaksi.login.register.RegisterFragment_MembersInjector;
import tr.com.garlavio.itaksi.login.register.RegistrationFragment;
import tr.com.garlavio.itaksi.login.register.RegistrationFragment_MembersInjector;
import tr.com.garlavio.itaksi.login.sms.SmsFragment;
import tr.com.garlavio.itaksi.login.sms.SmsFragmentInjector;
import tr.com.garlavio.itaksi.main.AddressSubcomponent;
import tr.com.garlavio.itaksi.main.BaseActivity;
import tr.com.garlavio.itaksi.main.CallDetailSubcomponent;
import tr.com.garlavio.itaksi.main.CallSubcomponent;
import tr.com.garlavio.itaksi.main.CreditCardAddSubcomponent;
import tr.com.garlavio.itaksi.main.CreditCardDetailSubcomponent;
import tr.com.garlavio.itaksi.main.CreditCardListSubcomponent;
import tr.com.garlavio.itaksi.main.CreditCardSubcomponent;
import tr.com.garlavio.itaksi.main.FeedbackFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.HelpContentSubcomponent;
import tr.com.garlavio.itaksi.main.HelpDetailSubcomponent;
import tr.com.garlavio.itaksi.main.HelpFeedbackSubcomponent;
import tr.com.garlavio.itaksi.main.HelpFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.HelpItemSubcomponent;
import tr.com.garlavio.itaksi.main.HistoryDetailFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.HistoryFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.MainActivity;
import tr.com.garlavio.itaksi.main.MainActivityInjectorKt;
import tr.com.garlavio.itaksi.main.NotificationDetailFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.PaymentFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.PaymentMethodFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.ProfileFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.PromotionDetailFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.PromotionFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.ReservationSubcomponent;
import tr.com.garlavio.itaksi.main.ReviewSubcomponent;
import tr.com.garlavio.itaksi.main.RouteFragmentSubcomponent;
import tr.com.garlavio.itaksi.main.SecureDialogSubcomponent;
import tr.com.garlavio.itaksi.main.TripCalculatorSubcomponent;
import tr.com.garlavio.itaksi.main.TripDetailSubcomponent;
import tr.com.garlavio.itaksi.notification.detail.NotificationDetailFragment;
import tr.com.garlavio.itaksi.notification.detail.NotificationDetailFragmentInjector;
import tr.com.garlavio.itaksi.payment.PaymentActivity;
import tr.com.garlavio.itaksi.payment.PaymentManagerFactory;
import tr.com.garlavio.itaksi.payment.PaymentRepository;
import tr.com.garlavio.itaksi.payment.PaymentViewModel;
import tr.com.garlavio.itaksi.payment.PaymentViewModelFactory;
import tr.com.garlavio.itaksi.payment.TipDialogFragment;
import tr.com.garlavio.itaksi.payment.TipDialogFragmentInjector;
import tr.com.garlavio.itaksi.payment.TipDialogFragmentSubcomponent;
import tr.com.garlavio.itaksi.payment.pay.PaymentFragment;
import tr.com.garlavio.itaksi.payment.pay.PaymentFragmentInjector;
import tr.com.garlavio.itaksi.payment.review.ReviewFragment;
import tr.com.garlavio.itaksi.payment.review.ReviewFragmentInjector;
import tr.com.garlavio.itaksi.profile.ProfileFragment;
import tr.com.garlavio.itaksi.profile.ProfileFragmentInjector;
import tr.com.garlavio.itaksi.promotion.AddPromotionUseCase;
import tr.com.garlavio.itaksi.promotion.AddPromotionUseCase_Factory;
import tr.com.garlavio.itaksi.promotion.LoadPromotionsUseCase;
import tr.com.garlavio.itaksi.promotion.LoadPromotionsUseCase_Factory;
import tr.com.garlavio.itaksi.promotion.Promotion;
import tr.com.garlavio.itaksi.promotion.PromotionApi;
import tr.com.garlavio.itaksi.promotion.PromotionFragment;
import tr.com.garlavio.itaksi.promotion.PromotionFragment_MembersInjector;
import tr.com.garlavio.itaksi.promotion.PromotionMapper;
import tr.com.garlavio.itaksi.promotion.PromotionMapper_Factory;
import tr.com.garlavio.itaksi.promotion.PromotionMessageProvider;
import tr.com.garlavio.itaksi.promotion.PromotionMessageProvider_Factory;
import tr.com.garlavio.itaksi.promotion.PromotionModule;
import tr.com.garlavio.itaksi.promotion.PromotionModule_ProvideLocalDataSourceFactory;
import tr.com.garlavio.itaksi.promotion.PromotionModule_ProvidePromotionRepositoryFactory;
import tr.com.garlavio.itaksi.promotion.PromotionModule_ProvideRemoteDataSourceFactory;
import tr.com.garlavio.itaksi.promotion.PromotionRepository;
import tr.com.garlavio.itaksi.promotion.PromotionViewModel;
import tr.com.garlavio.itaksi.promotion.PromotionViewModel_Factory;
import tr.com.garlavio.itaksi.promotion.detail.PromotionDetailFragment;
import tr.com.garlavio.itaksi.promotion.detail.PromotionDetailFragmentInjector;
import tr.com.garlavio.itaksi.reservation.ReservationFragment;
import tr.com.garlavio.itaksi.reservation.ReservationFragmentInjector;
import tr.com.garlavio.itaksi.reservation.ReservationModule;
import tr.com.garlavio.itaksi.reservation.ReservationModule_ProvideReservationFactory;
import tr.com.garlavio.itaksi.reservation.ReservationRepository;
import tr.com.garlavio.itaksi.reservation.ReservationRepositoryFactory;
import tr.com.garlavio.itaksi.reservation.ReservationService;
import tr.com.garlavio.itaksi.reservation.ReservationViewModel;
import tr.com.garlavio.itaksi.search.SearchActivity;
import tr.com.garlavio.itaksi.search.SearchActivityInjector;
import tr.com.garlavio.itaksi.search.SearchFragment;
import tr.com.garlavio.itaksi.search.SearchFragmentInjector;
import tr.com.garlavio.itaksi.search.SearchFragmentSubcomponent;
import tr.com.garlavio.itaksi.search.SearchMapFragment;
import tr.com.garlavio.itaksi.search.SearchModule;
import tr.com.garlavio.itaksi.search.SearchModule_ProvideAddressRepositoryFactory;
import tr.com.garlavio.itaksi.search.SearchModule_ProvideStoreFactory;
import tr.com.garlavio.itaksi.search.SearchSubcomponent;
import tr.com.garlavio.itaksi.search.SearchViewModel;
import tr.com.garlavio.itaksi.search.SearchViewModel_Factory;
import tr.com.garlavio.itaksi.voip.TwilioApi;

/**
 * The application's component, written by hand in the form Dagger generates: no annotation
 * processor runs, so it joins the checked-in factories, members injectors and subcomponents.
 */
public final class PassengerAppComponent implements AppComponent {

    private Provider<PassengerApplication> applicationProvider;
    /**
     * Not a separate provider: initialize casts applicationProvider to this type, so get() returns
     * the application itself.
     */
    private Provider<Context> contextProvider;
    /**
     * Built with no inputs; its value and the context together make the PreferenceStorage.
     */
    private Provider<String> preferencesNameProvider;
    /**
     * The three formatters are not wrapped in DoubleCheck, so each get() calls its factory again;
     * fares, calls, history, payment and tips all draw on them.
     */
    private Provider<PatternFormatter> currencyFormatterProvider;
    private Provider<KilometerFormatter> distanceFormatterProvider;
    private Provider<DurationFormatter> durationFormatterProvider;
    /**
     * Same object under two types: analyticsLoggerProvider is a cast of this DoubleCheck provider,
     * so both return one cached logger.
     */
    private Provider<FirebaseAnalyticsLogger> firebaseAnalyticsLoggerProvider;
    private Provider<AnalyticsLogger> analyticsLoggerProvider;
    /**
     * Cached by DoubleCheck, so every injector, repository and view model that takes storage
     * shares one instance per component.
     */
    private Provider<PreferenceStorage> preferenceStorageProvider;
    /**
     * One cached ViewModelFactory for every screen; assigned near the end of initialize because it
     * reads all view model providers.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    // Modules, one instance each.
    private NetworkModule networkModule;
    private LoginModule loginModule;
    private TripCalculatorModule tripCalculatorModule;
    private CallModule callModule;
    private PromotionModule promotionModule;
    private SearchModule searchModule;
    private ReservationModule reservationModule;

    // Network services (ApiClient keeps the clients).
    private Provider<AddressApi> addressApiProvider;
    /**
     * Each service provider passes the module and context provider to its factory on every get();
     * none is wrapped in DoubleCheck.
     */
    private Provider<GeocodeApi> geocodeApiProvider;
    private Provider<LoginApi> loginApiProvider;
    private Provider<PromotionApi> promotionApiProvider;
    private Provider<ReservationService> reservationServiceProvider;
    private Provider<CallApi> callApiProvider;
    private Provider<TaxiNearByService> taxiNearByServiceProvider;
    private Provider<TripCalculatorApi> tripCalculatorApiProvider;
    private Provider<TwilioApi> twilioApiProvider;
    /**
     * Unlike the services above, a lambda over ApiClient assigned in initialize.
     */
    private Provider<JoinRideService> joinRideServiceProvider;

    private Provider<AddressMapper> addressMapperProvider;
    private Provider<AddressResolver> addressResolverProvider;
    private Provider<LoginService> loginServiceProvider;
    private Provider<LoginMessages> loginMessagesProvider;
    private Provider<FareCalculator> fareCalculatorProvider;
    private Provider<RouteNotFoundError> routeNotFoundErrorProvider;
    private Provider<TripCalculatorRepository> tripCalculatorRepositoryProvider;
    /**
     * These two and promotionMessageProvider drop the Provider suffix from their names but are
     * providers like the rest.
     */
    private Provider<TaxiIconProvider> taxiIconProvider;
    private Provider<TaxiStringProvider> taxiStringProvider;
    private Provider<CallStateMapper> callStateMapperProvider;
    private Provider<CallStatusMapper> callStatusMapperProvider;
    private Provider<CallManager> callManagerProvider;
    private Provider<TaxiNearByMapper> taxiNearByMapperProvider;
    private Provider<NearbyTaxiRepository> nearbyTaxiRepositoryProvider;
    private Provider<CreditCardRepository> creditCardRepositoryProvider;
    private Provider<CardListPresenter> cardListPresenterProvider;
    private Provider<CreditCardItemMapper> creditCardItemMapperProvider;
    private Provider<CreditCardListMapper> creditCardListMapperProvider;
    private Provider<FeedbackService> feedbackServiceProvider;
    private Provider<PaymentRepository> paymentRepositoryProvider;
    private Provider<PromotionMapper> promotionMapperProvider;
    private Provider<PromotionMessageProvider> promotionMessageProvider;
    /**
     * Two fields of one type: swapping them still compiles, so the argument order in the promotion
     * repository call is the only guard.
     */
    private Provider<CachedListRepository<Promotion>> remotePromotionDataSourceProvider;
    private Provider<CachedListRepository<Promotion>> localPromotionDataSourceProvider;
    private Provider<PromotionRepository> promotionRepositoryProvider;
    private Provider<LoadPromotionsUseCase> loadPromotionsUseCaseProvider;
    private Provider<AddPromotionUseCase> addPromotionUseCaseProvider;
    private Provider<AddressResponseMapper> addressResponseMapperProvider;
    private Provider<AddressRepository> addressRepositoryProvider;
    private Provider<ReservationRepository> reservationRepositoryProvider;
    private Provider<JoinRideRepository> joinRideRepositoryProvider;

    // View models, a new one per get().
    private Provider<LoginViewModel> loginViewModelProvider;
    private Provider<CallViewModel> callViewModelProvider;
    private Provider<TaxiNearByViewModel> taxiNearByViewModelProvider;
    private Provider<VehicleTypeViewModel> vehicleTypeViewModelProvider;
    private Provider<CalculatorViewModel> calculatorViewModelProvider;
    private Provider<SearchViewModel> searchViewModelProvider;
    private Provider<PaymentViewModel> paymentViewModelProvider;
    private Provider<CreditCardAddViewModel> creditCardAddViewModelProvider;
    private Provider<CreditCardDetailViewModel> creditCardDetailViewModelProvider;
    private Provider<CreditCardListViewModel> creditCardListViewModelProvider;
    private Provider<PromotionViewModel> promotionViewModelProvider;
    private Provider<FeedbackViewModel> feedbackViewModelProvider;
    private Provider<ReservationViewModel> reservationViewModelProvider;
    private Provider<JoinRideViewModel> joinRideViewModelProvider;

    /**
     * Filled once at the end of initialize, unmodifiable, and read by every
     * dispatchingAndroidInjector() call.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories;

    /**
     * Private: instances come only from Builder.build, after the application has been checked for
     * null.
     */
    private PassengerAppComponent(PassengerApplication application) {
        initialize(application);
    }

    /**
     * Returns a new Builder on each call; application(...) must be called on it before build().
     */
    public static AppComponent.Factory builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(PassengerApplication application) {
        // InstanceFactory wraps the given application as a provider that always returns that
        // instance.
        applicationProvider = InstanceFactory.create(application);
        // Generic providers are invariant, so the cast goes through Provider<?>; it is unchecked,
        // hence the suppressed warning on the method, and get() yields the application typed as
        // Context.
        contextProvider = (Provider<Context>) (Provider<?>) applicationProvider;
        preferencesNameProvider = PreferencesNameFactory.create();
        // Formatters take the context provider rather than a context, so the application is read
        // only when a formatter is made.
        currencyFormatterProvider = CurrencyFormatterFactory.create(contextProvider);
        distanceFormatterProvider = DistanceFormatterFactory.create(contextProvider);
        durationFormatterProvider = DurationFormatterFactory.create(contextProvider);
        // AnalyticsLogger and FirebaseAnalyticsLogger are one singleton.
        firebaseAnalyticsLoggerProvider = DoubleCheck.provider(AnalyticsLoggerFactory.create(contextProvider));
        // A cast, not a second DoubleCheck: a second wrapper would cache its own logger, and the
        // two types would stop sharing one instance.
        analyticsLoggerProvider = (Provider<AnalyticsLogger>) (Provider<?>) firebaseAnalyticsLoggerProvider;
        // DoubleCheck keeps the first storage made, so the preferences name and context are read
        // only once per component.
        preferenceStorageProvider = DoubleCheck.provider(PreferenceStorage_Factory.create(contextProvider, preferencesNameProvider));

        // Modules come before the providers that take them. Every create below receives a field's
        // current value, and a field not yet assigned is still null, so assignments must follow
        // each provider's inputs.
        networkModule = new NetworkModule();
        loginModule = new LoginModule();
        tripCalculatorModule = new TripCalculatorModule();
        callModule = new CallModule();
        promotionModule = new PromotionModule();
        searchModule = new SearchModule();
        reservationModule = new ReservationModule();

        // Each network provider is reused further down, e.g. geocodeApiProvider by the address
        // resolver and callApiProvider by the call manager.
        addressApiProvider = ProvideAddressServiceFactory.create(networkModule, contextProvider);
        geocodeApiProvider = ProvideGeocodeServiceFactory.create(networkModule, contextProvider);
        loginApiProvider = ProvideLoginServiceFactory.create(networkModule, contextProvider);
        promotionApiProvider = ProvidePromotionServiceFactory.create(networkModule, contextProvider);
        reservationServiceProvider = ProvideReservationServiceFactory.create(networkModule, contextProvider);
        callApiProvider = ProvideCallServiceFactory.create(networkModule, contextProvider);
        taxiNearByServiceProvider = ProvideNearbyCallServiceFactory.create(networkModule, contextProvider);
        tripCalculatorApiProvider = ProvideCalculatorServiceFactory.create(networkModule, contextProvider);
        twilioApiProvider = ProvideVoipServiceFactory.create(networkModule, contextProvider);
        // app/ui's service and repository have no factory: provided here.
        joinRideServiceProvider = () -> ApiClient.createDefaultService(JoinRideService.class, contextProvider.get());
        // Each get() builds a new repository around a service fetched from joinRideServiceProvider
        // at that moment.
        joinRideRepositoryProvider = () -> new JoinRideRepository(joinRideServiceProvider.get());

        addressMapperProvider = AddressMapperFactory.create();
        // The calculator, call and search view models all take this one address resolver provider.
        addressResolverProvider = AddressResolverFactory.create(addressMapperProvider, geocodeApiProvider);

        // Not cached: each get() asks the module for a LoginService, so the login view model and
        // the login and register fragments fetch theirs separately.
        loginServiceProvider = LoginModule_ProvideLoginServiceFactory.create(loginModule, loginApiProvider, preferenceStorageProvider);
        // Cached, so all login screens share one LoginMessages.
        loginMessagesProvider = DoubleCheck.provider(LoginModule_ProvideMessagesFactory.create(loginModule));
        loginViewModelProvider = LoginViewModel_Factory.create(loginServiceProvider, loginMessagesProvider);

        // Cached: every trip calculator repository uses this one FareCalculator, built from the
        // duration, distance and currency formatters.
        fareCalculatorProvider = DoubleCheck.provider(FareCalculator_Factory.create(tripCalculatorModule,
                durationFormatterProvider, distanceFormatterProvider, currencyFormatterProvider));
        routeNotFoundErrorProvider = DoubleCheck.provider(RouteNotFoundError_Factory.create(tripCalculatorModule));
        // Not wrapped in DoubleCheck; besides the calculator view model, the call view model
        // provider also takes it.
        tripCalculatorRepositoryProvider = TripCalculatorRepository_Factory.create(tripCalculatorModule,
                tripCalculatorApiProvider, fareCalculatorProvider);
        calculatorViewModelProvider = CalculatorViewModel_Factory.create(tripCalculatorRepositoryProvider,
                addressResolverProvider, routeNotFoundErrorProvider);

        // The icon and string providers are not cached and reach beyond calls: the main activity,
        // history, reservation and dialog injectors all draw on them.
        taxiIconProvider = TaxiIconProviderFactory.create();
        taxiStringProvider = TaxiStringProviderFactory.create();
        callStateMapperProvider = CallStateMapperFactory.create();
        callStatusMapperProvider = TaxiCallFactory.create(durationFormatterProvider, distanceFormatterProvider);
        // CallManager joins the call and voice services, storage, both call mappers and two
        // formatters; each argument's type must fit the factory's create signature.
        callManagerProvider = CallManagerFactory.create(callModule, callApiProvider, twilioApiProvider,
                preferenceStorageProvider, callStateMapperProvider, callStatusMapperProvider,
                durationFormatterProvider, distanceFormatterProvider);
        // callViewModelProvider comes from CallRepositoryFactory and gathers the call manager,
        // address resolution, trip fares, taxi icons and strings, and storage.
        callViewModelProvider = CallRepositoryFactory.create(callManagerProvider, addressResolverProvider,
                tripCalculatorRepositoryProvider, taxiIconProvider, taxiStringProvider, preferenceStorageProvider);
        taxiNearByMapperProvider = TaxiNearByMapperFactory.create(durationFormatterProvider);
        // Nearby taxis: the module, service and mapper feed the repository, which alone feeds its
        // view model.
        nearbyTaxiRepositoryProvider = NearbyCallManagerFactory.create(callModule, taxiNearByServiceProvider,
                taxiNearByMapperProvider);
        taxiNearByViewModelProvider = TaxiNearByViewModelFactory.create(nearbyTaxiRepositoryProvider);
        // The vehicle type view model's own factory, with the loader built as the screens build it.
        vehicleTypeViewModelProvider = () -> new VehicleTypeViewModelFactory(new VehicleTypeLoader(
                ApiClient.createDefaultService(FareApi.class, contextProvider.get()),
                new FareMapper(currencyFormatterProvider.get()), taxiStringProvider.get(),
                preferenceStorageProvider.get())).create(VehicleTypeViewModel.class);

        // Not cached; the list, detail, add and payment view models each draw a
        // CreditCardRepository from this provider.
        creditCardRepositoryProvider = CreditCardRepository_Factory.create(contextProvider);
        cardListPresenterProvider = CardListPresenter_Factory.create();
        // A method reference to the presenter provider's get, so each use calls get() rather than
        // being handed the provider object.
        creditCardItemMapperProvider = CreditCardItemMapperFactory.create(cardListPresenterProvider::get);
        creditCardListMapperProvider = CreditCardListMapperFactory.create(creditCardItemMapperProvider);
        creditCardListViewModelProvider = CreditCardListViewModelFactory.create(creditCardRepositoryProvider,
                creditCardListMapperProvider);
        creditCardDetailViewModelProvider = CreditCardDetailViewModelFactory.create(creditCardRepositoryProvider);
        // The add and payment view models take the FirebaseAnalyticsLogger provider directly; it
        // returns the same cached object as analyticsLoggerProvider.
        creditCardAddViewModelProvider = CreditCardAddViewModel_Factory.create(creditCardRepositoryProvider,
                firebaseAnalyticsLoggerProvider);

        paymentRepositoryProvider = PaymentManagerFactory.create(contextProvider);
        // The payment view model joins the payment repository, the credit card repository and the
        // cached logger.
        paymentViewModelProvider = PaymentViewModelFactory.create(paymentRepositoryProvider,
                creditCardRepositoryProvider, firebaseAnalyticsLoggerProvider);

        feedbackServiceProvider = FeedbackService_Factory.create(contextProvider);
        // Feedback needs only its service, which takes the context provider.
        feedbackViewModelProvider = FeedbackViewModel_Factory.create(feedbackServiceProvider);

        // Cached, so every remote source and promotion view model uses one mapper and one message
        // provider.
        promotionMapperProvider = DoubleCheck.provider(PromotionMapper_Factory.create());
        promotionMessageProvider = DoubleCheck.provider(PromotionMessageProvider_Factory.create());
        // Both sources are CachedListRepository<Promotion>: each goes to the parameter named for it.
        remotePromotionDataSourceProvider = PromotionModule_ProvideRemoteDataSourceFactory.create(promotionModule,
                promotionApiProvider, promotionMapperProvider);
        // Takes only the module: the local source needs neither service nor mapper.
        localPromotionDataSourceProvider = PromotionModule_ProvideLocalDataSourceFactory.create(promotionModule);
        // Not wrapped in DoubleCheck; the load and add use cases both draw their repository from
        // this provider.
        promotionRepositoryProvider = PromotionModule_ProvidePromotionRepositoryFactory.create(promotionModule,
                remotePromotionDataSourceProvider, localPromotionDataSourceProvider);
        loadPromotionsUseCaseProvider = LoadPromotionsUseCase_Factory.create(promotionRepositoryProvider);
        addPromotionUseCaseProvider = AddPromotionUseCase_Factory.create(promotionRepositoryProvider);
        promotionViewModelProvider = PromotionViewModel_Factory.create(loadPromotionsUseCaseProvider,
                addPromotionUseCaseProvider, promotionMessageProvider, firebaseAnalyticsLoggerProvider);

        // SearchModule's store factory provides the AddressResponseMapper; cached so every address
        // repository shares it.
        addressResponseMapperProvider = DoubleCheck.provider(SearchModule_ProvideStoreFactory.create(searchModule));
        addressRepositoryProvider = SearchModule_ProvideAddressRepositoryFactory.create(searchModule,
                addressApiProvider, addressResponseMapperProvider);
        // The search view model joins the shared address resolver with the address repository.
        searchViewModelProvider = SearchViewModel_Factory.create(addressResolverProvider, addressRepositoryProvider);

        // The module and service feed the repository; ReservationRepositoryFactory then provides
        // the view model from it.
        reservationRepositoryProvider = ReservationModule_ProvideReservationFactory.create(reservationModule,
                reservationServiceProvider);
        reservationViewModelProvider = ReservationRepositoryFactory.create(reservationRepositoryProvider);

        // A lambda like the join-ride service and repository: each get() makes a new view model
        // over a new repository.
        joinRideViewModelProvider = () -> new JoinRideViewModel(joinRideRepositoryProvider.get());

        // Assigned after every view model provider, which viewModelCreators reads;
        // this::viewModelCreators is passed as a provider, so the map is built only when that
        // provider is called.
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(this::viewModelCreators));
        // Last, so the injector lambdas it builds run against a component whose providers are all
        // set; dispatchingAndroidInjector reads this field only when an injector runs.
        androidInjectorFactories = androidInjectorFactories();
    }

    /** Every view model of the app by its class, each made anew by its checked-in factory. */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
        // Each value is a method reference to the provider's get, which adapts Provider<X> to
        // Provider<ViewModel>, since generic providers are invariant.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
        creators.put(LoginViewModel.class, loginViewModelProvider::get);
        creators.put(CallViewModel.class, callViewModelProvider::get);
        creators.put(TaxiNearByViewModel.class, taxiNearByViewModelProvider::get);
        // put replaces an earlier value under the same key, so each view model class must appear
        // once or the later creator wins.
        creators.put(VehicleTypeViewModel.class, vehicleTypeViewModelProvider::get);
        creators.put(CalculatorViewModel.class, calculatorViewModelProvider::get);
        creators.put(SearchViewModel.class, searchViewModelProvider::get);
        creators.put(PaymentViewModel.class, paymentViewModelProvider::get);
        creators.put(CreditCardAddViewModel.class, creditCardAddViewModelProvider::get);
        creators.put(CreditCardDetailViewModel.class, creditCardDetailViewModelProvider::get);
        creators.put(CreditCardListViewModel.class, creditCardListViewModelProvider::get);
        creators.put(PromotionViewModel.class, promotionViewModelProvider::get);
        creators.put(FeedbackViewModel.class, feedbackViewModelProvider::get);
        creators.put(ReservationViewModel.class, reservationViewModelProvider::get);
        creators.put(JoinRideViewModel.class, joinRideViewModelProvider::get);
        // Unmodifiable, so the ViewModelFactory cannot add or remove creators.
        return Collections.unmodifiableMap(creators);
    }

    /**
     * The injectors of the activities, fragments and dialogs, by their class. Each sets the
     * inherited androidInjector first (so fragments find theirs through the activity and dialogs
     * through their parent fragment), then the class's own fields through its checked-in injector.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> androidInjectorFactories() {
        // Insertion ordered; each bind puts one class key, and a second bind for the same class
        // would replace the first.
        Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories = new LinkedHashMap<>();

        // Activities
        LoginActivitySubcomponent loginActivity = activity -> {
            // dispatchingAndroidInjector() builds a new dispatcher on each injection, all over the
            // same androidInjectorFactories map.
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjector());
            // viewModelFactoryProvider is cached, so this activity and every fragment below share
            // one ViewModelFactory.
            LoginActivityMembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
            LoginActivityMembersInjector.injectAnalytics(activity, analyticsLoggerProvider.get());
        };
        bind(factories, LoginActivity.class, loginActivity);
        // Only the inherited injector is set: BaseActivity, PaymentActivity and SearchActivity get
        // no fields of their own here.
        BaseActivitySubcomponent baseActivity = activity ->
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjector());
        bind(factories, BaseActivity.class, baseActivity);
        MainActivitySubcomponent mainActivity = activity -> {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjector());
            // MainActivityInjectorKt's setters receive the logger, the taxi string provider and
            // the preference storage, each fetched at injection time.
            MainActivityInjectorKt.setAnalytics(activity, analyticsLoggerProvider.get());
            MainActivityInjectorKt.setCallDataSource(activity, taxiStringProvider.get());
            MainActivityInjectorKt.setAppRepository(activity, preferenceStorageProvider.get());
        };
        bind(factories, MainActivity.class, mainActivity);
        PaymentActivitySubcomponent paymentActivity = activity ->
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjector());
        bind(factories, PaymentActivity.class, paymentActivity);
        SearchActivitySubcomponent searchActivity = activity ->
                DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, dispatchingAndroidInjector());
        bind(factories, SearchActivity.class, searchActivity);

        // Login fragments
        WelcomeFragmentSubcomponent welcome = fragment ->
                DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
        // Fragments follow the activity pattern with DaggerFragment_MembersInjector; the welcome
        // fragment gets only the inherited injector.
        bind(factories, WelcomeFragment.class, welcome);
        LoginFragmentSubcomponent login = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // A fresh get() on the login service provider, separate from the one the login view
            // model receives.
            LoginFragment_MembersInjector.injectRepository(fragment, loginServiceProvider.get());
            LoginFragment_MembersInjector.injectTracker(fragment, analyticsLoggerProvider.get());
            LoginFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, LoginFragment.class, login);
        SmsFragmentSubcomponent sms = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            SmsFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            SmsFragmentInjector.injectEventTracker(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, SmsFragment.class, sms);
        RegisterFragmentSubcomponent register = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            RegisterFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            RegisterFragment_MembersInjector.injectRepository(fragment, loginServiceProvider.get());
            RegisterFragment_MembersInjector.injectTracker(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, RegisterFragment.class, register);
        RegistrationFragmentSubcomponent registration = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            RegistrationFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, RegistrationFragment.class, registration);

        // Main screen fragments
        CallSubcomponent call = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // CallFragmentInjector receives the string provider, storage, logger and view model
            // factory; each inject method's parameter type decides which provider can go where.
            CallFragmentInjector.injectCallPresenter(fragment, taxiStringProvider.get());
            CallFragmentInjector.injectAppPreferences(fragment, preferenceStorageProvider.get());
            CallFragmentInjector.injectAnalyticsTracker(fragment, analyticsLoggerProvider.get());
            CallFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, CallFragment.class, call);
        AddressSubcomponent address = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            AddressFragmentInjector.injectAnalytics(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, AddressFragment.class, address);
        TripCalculatorSubcomponent tripCalculator = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // All three values passed here are cached, so injecting this fragment builds no new
            // object.
            TripCalculatorFragmentInjector.injectRouteListener(fragment, viewModelFactoryProvider.get());
            TripCalculatorFragmentInjector.injectSessionStore(fragment, firebaseAnalyticsLoggerProvider.get());
            TripCalculatorFragmentInjector.injectNavigator(fragment, preferenceStorageProvider.get());
        };
        bind(factories, TripCalculatorFragment.class, tripCalculator);
        HistoryFragmentSubcomponent history = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // History takes the icon and string providers, and history detail two formatters and
            // the logger; all but the logger are made anew per injection.
            HistoryFragmentInjector.injectTaxiColors(fragment, taxiIconProvider.get());
            HistoryFragmentInjector.injectTaxiIcons(fragment, taxiStringProvider.get());
        };
        bind(factories, HistoryFragment.class, history);
        HistoryDetailFragmentSubcomponent historyDetail = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            HistoryDetailFragmentInjector.injectDetailDataStore(fragment, durationFormatterProvider.get());
            HistoryDetailFragmentInjector.injectDetailPresenter(fragment, distanceFormatterProvider.get());
            HistoryDetailFragmentInjector.injectDetailTracker(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, HistoryDetailFragment.class, historyDetail);
        TripDetailSubcomponent notification = fragment ->
                DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
        bind(factories, NotificationFragment.class, notification);
        NotificationDetailFragmentSubcomponent notificationDetail = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // Notification detail, profile, promotion and promotion detail use the
            // FirebaseAnalyticsLogger provider, the same cached object as analyticsLoggerProvider.
            NotificationDetailFragmentInjector.injectAnalytics(fragment, firebaseAnalyticsLoggerProvider.get());
        };
        bind(factories, NotificationDetailFragment.class, notificationDetail);
        ProfileFragmentSubcomponent profile = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // Profile takes the cached storage together with that logger.
            ProfileFragmentInjector.injectTripSession(fragment, preferenceStorageProvider.get());
            ProfileFragmentInjector.injectAnalytics(fragment, firebaseAnalyticsLoggerProvider.get());
        };
        bind(factories, ProfileFragment.class, profile);
        PromotionFragmentSubcomponent promotion = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            PromotionFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            PromotionFragment_MembersInjector.injectAnalytics(fragment, firebaseAnalyticsLoggerProvider.get());
        };
        bind(factories, PromotionFragment.class, promotion);
        PromotionDetailFragmentSubcomponent promotionDetail = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            PromotionDetailFragmentInjector.injectAnalytics(fragment, firebaseAnalyticsLoggerProvider.get());
        };
        bind(factories, PromotionDetailFragment.class, promotionDetail);
        ReservationSubcomponent reservation = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            ReservationFragmentInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
            // Reservation gets the shared view model factory plus the icon and string providers,
            // the latter two made anew per injection.
            ReservationFragmentInjector.injectCallManager(fragment, taxiIconProvider.get());
            ReservationFragmentInjector.injectCallSession(fragment, taxiStringProvider.get());
        };
        bind(factories, ReservationFragment.class, reservation);
        RouteFragmentSubcomponent join = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // ViewModelInjector sets the factory on JoinFragment, whose view model comes from the
            // join-ride lambdas in initialize.
            ViewModelInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, JoinFragment.class, join);
        HelpFragmentSubcomponent help = fragment ->
                DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
        // The help screen and the FAQ list need only the inherited injector.
        bind(factories, HelpFragment.class, help);
        HelpDetailSubcomponent faqList = fragment ->
                DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
        bind(factories, FaqListFragment.class, faqList);
        FeedbackFragmentSubcomponent feedback = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // Feedback gets only the shared factory, which creates its FeedbackViewModel.
            FeedbackFragmentMembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, FeedbackFragment.class, feedback);

        // Credit card and payment fragments (main/ and payment/ name some of them twice: main/'s are used)
        CreditCardListSubcomponent creditCardList = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // The credit card list and detail fragments get the shared view model factory; detail
            // also takes the logger.
            CreditCardFragment_MembersInjector.injectRouter(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, CreditCardFragment.class, creditCardList);
        CreditCardDetailSubcomponent creditCardDetail = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            CreditCardDetailMemberInjector.setViewModelFactory(fragment, viewModelFactoryProvider.get());
            CreditCardDetailMemberInjector.setPresenter(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, CreditCardDetailFragment.class, creditCardDetail);
        PaymentFragmentSubcomponent payment = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            PaymentFragmentInjector.injectAnalytics(fragment, analyticsLoggerProvider.get());
            // Of the four values passed here, only the currency formatter is made anew per
            // injection; logger, factory and storage are cached.
            PaymentFragmentInjector.injectRouter(fragment, currencyFormatterProvider.get());
            PaymentFragmentInjector.injectSession(fragment, viewModelFactoryProvider.get());
            PaymentFragmentInjector.injectPreferences(fragment, preferenceStorageProvider.get());
        };
        bind(factories, PaymentFragment.class, payment);
        ReviewSubcomponent review = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // Review takes only the logger.
            ReviewFragmentInjector.injectAnalytics(fragment, analyticsLoggerProvider.get());
        };
        bind(factories, ReviewFragment.class, review);

        // Search fragments
        SearchFragmentSubcomponent search = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            // Both search fragments get the shared view model factory, the map fragment through
            // SearchActivityInjector.
            SearchFragmentInjector.injectRepository(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, SearchFragment.class, search);
        SearchSubcomponent searchMap = fragment -> {
            DaggerFragment_MembersInjector.injectAndroidInjector(fragment, dispatchingAndroidInjector());
            SearchActivityInjector.injectRepository(fragment, viewModelFactoryProvider.get());
        };
        bind(factories, SearchMapFragment.class, searchMap);

        // Dialogs
        CallDetailSubcomponent vehicleType = dialog -> {
            // Dialogs set their inherited injector with DaggerDialogFragment_MembersInjector
            // instead of the fragment one; otherwise the pattern is unchanged.
            DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
            VehicleTypeChooserInjector.injectPreferences(dialog, preferenceStorageProvider.get());
            VehicleTypeChooserInjector.injectCallConfig(dialog, taxiIconProvider.get());
            VehicleTypeChooserInjector.injectFareRepository(dialog, taxiStringProvider.get());
        };
        bind(factories, VehicleTypeChooserDialog.class, vehicleType);
        PaymentMethodFragmentSubcomponent paymentMethod = dialog -> {
            DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
            // The payment method dialog takes the icon and string providers and the storage,
            // fetched at injection.
            PaymentMethodDialogFragmentInjector.injectTaxiCall(dialog, taxiIconProvider.get());
            PaymentMethodDialogFragmentInjector.injectPaymentLabels(dialog, taxiStringProvider.get());
            PaymentMethodDialogFragmentInjector.injectPaymentStore(dialog, preferenceStorageProvider.get());
        };
        bind(factories, PaymentMethodDialogFragment.class, paymentMethod);
        CreditCardAddSubcomponent creditCardAdd = dialog -> {
            DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
            // Injected as a dialog: its inherited injector is set through the dialog members
            // injector, then its view model factory.
            CreditCardAddFragment_MembersInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
        };
        bind(factories, CreditCardAddFragment.class, creditCardAdd);
        SecureDialogSubcomponent secure = dialog ->
                DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
        bind(factories, SecureDialogFragment.class, secure);
        CreditCardSubcomponent webViewUrl = dialog ->
                DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
        bind(factories, WebViewUrlDialogFragment.class, webViewUrl);
        TipDialogFragmentSubcomponent tip = dialog -> {
            DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
            // Receives only the currency formatter, made anew per injection.
            TipDialogFragmentInjector.inject(dialog, currencyFormatterProvider.get());
        };
        bind(factories, TipDialogFragment.class, tip);
        HelpContentSubcomponent guide = dialog ->
                DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
        // The guide, info and support dialogs need only the inherited injector.
        bind(factories, GuideDialogFragment.class, guide);
        HelpItemSubcomponent info = dialog ->
                DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
        bind(factories, InfoDialogFragment.class, info);
        HelpFeedbackSubcomponent support = dialog ->
                DaggerDialogFragment_MembersInjector.injectAndroidInjector(dialog, dispatchingAndroidInjector());
        bind(factories, SupportDialogFragment.class, support);
        // Unmodifiable, so neither the dispatcher nor anything later can change which classes are
        // injectable.
        return Collections.unmodifiableMap(factories);
    }

    /** Registers the injector's factory, which hands out the one injector for every instance. */
    private static <T> void bind(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> factories,
            Class<T> type, AndroidInjector<T> injector) {
        // The factory ignores the instance and returns the one injector; every screen of a class
        // runs the same lambda, which makes fresh get() calls each time.
        AndroidInjector.Factory<T> factory = instance -> injector;
        // Wrapped in a provider that always returns the same factory, as the map's value type
        // requires.
        factories.put(type, () -> factory);
    }

    /**
     * Built anew per call over androidInjectorFactories and an empty string-keyed map; it needs
     * that field set, which initialize does before any injector can run.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjector() {
        return dagger.android.DispatchingAndroidInjector_Factory.newInstance(
                androidInjectorFactories, Collections.emptyMap());
    }

    @Override
    public void inject(PassengerApplication instance) {
        // Called once the component is built; the application then holds a dispatcher through
        // which activities, and through them fragments, find their injectors.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjector());
    }

    private static final class Builder implements AppComponent.Factory {
        /**
         * Null until application(...) is called; build refuses to proceed without it.
         */
        private PassengerApplication application;

        @Override
        public AppComponent.Factory application(PassengerApplication instance) {
            // checkNotNull throws NullPointerException on null, so a null application is refused
            // here rather than at build.
            this.application = Preconditions.checkNotNull(instance);
            return this;
        }

        @Override
        public AppComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming PassengerApplication if
            // application(...) was never called.
            Preconditions.checkBuilderRequirement(application, PassengerApplication.class);
            // Each build makes a new component with its own DoubleCheck singletons; cached objects
            // are per component, not per process.
            return new PassengerAppComponent(application);
        }
    }
}
