/*
 * Creates the service interface for each backend area through ApiClient, one instance method per
 * type, each called by its matching Provide*ServiceFactory with a module instance.
 * provideLoginService is the only provider here that uses createUnauthenticatedService; all others
 * use createDefaultService with the same Context. When adding a service, add its provider here and
 * a factory that calls it through a null check, as the existing factories do.
 */
package app.network;

import android.content.Context;

import app.geo.GeocodeApi;
import app.network2.ApiClient;
import app.ui.LocationService;

import tr.com.garlavio.itaksi.address.AddressApi;
import tr.com.garlavio.itaksi.call.CallApi;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;
import tr.com.garlavio.itaksi.calculator.TripCalculatorApi;
import tr.com.garlavio.itaksi.login.LoginApi;
import tr.com.garlavio.itaksi.promotion.PromotionApi;
import tr.com.garlavio.itaksi.reservation.ReservationService;
import tr.com.garlavio.itaksi.voip.TwilioApi;

/**
 * Provides the network service interfaces.
 */
public class NetworkModule {

    public AddressApi provideAddressService(Context context) {
        return ApiClient.createDefaultService(AddressApi.class, context);
    }

    /**
     * This is the GeocodeApi that AddressResolverFactory injects into AddressResolver's field
     * after construction.
     */
    public GeocodeApi provideGeocodeService(Context context) {
        return ApiClient.createDefaultService(GeocodeApi.class, context);
    }

    /**
     * This supplies the LocationService type that ProvidePresenterFactory passes into
     * PresenterFactory.createPresenter.
     */
    public LocationService provideLocationService(Context context) {
        return ApiClient.createDefaultService(LocationService.class, context);
    }

    /**
     * This provider departs from the others: it uses createUnauthenticatedService instead of
     * createDefaultService. Switching it to createDefaultService would change how ApiClient builds
     * the login service.
     */
    public LoginApi provideLoginService(Context context) {
        return ApiClient.createUnauthenticatedService(LoginApi.class, context);
    }

    public PromotionApi providePromotionService(Context context) {
        return ApiClient.createDefaultService(PromotionApi.class, context);
    }

    public ReservationService provideReservationService(Context context) {
        return ApiClient.createDefaultService(ReservationService.class, context);
    }

    public CallApi provideCallService(Context context) {
        return ApiClient.createDefaultService(CallApi.class, context);
    }

    public TaxiNearByService provideNearbyCallService(Context context) {
        return ApiClient.createDefaultService(TaxiNearByService.class, context);
    }

    public TripCalculatorApi provideCalculatorService(Context context) {
        return ApiClient.createDefaultService(TripCalculatorApi.class, context);
    }

    public TwilioApi provideVoipService(Context context) {
        return ApiClient.createDefaultService(TwilioApi.class, context);
    }
}
