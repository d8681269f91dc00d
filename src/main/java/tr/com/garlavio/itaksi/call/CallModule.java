/*
 * Builds the call package's two services. Each method creates a new object from the dependencies
 * it is handed and keeps no state between calls. CallManagerFactory and NearbyCallManagerFactory
 * call these methods with values resolved from their providers.
 */
package tr.com.garlavio.itaksi.call;

import app.util.DurationFormatter;
import app.util.KilometerFormatter;

import tr.com.garlavio.itaksi.app.PreferenceStorage;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;
import tr.com.garlavio.itaksi.voip.TwilioApi;

public class CallModule {

    public CallManager provideCallManager(CallApi repository,
                                          TwilioApi voipService,
                                          PreferenceStorage appSession,
                                          CallStateMapper stateMapper,
                                          CallStatusMapper routeProvider,
                                          DurationFormatter preferences,
                                          KilometerFormatter connectionState) {
        return new CallManager(repository, voipService,
                appSession, stateMapper, routeProvider, preferences, connectionState);
    }

    public NearbyTaxiRepository provideNearbyCallManager(TaxiNearByService nearbyStore,
                                                         TaxiNearByMapper nearbyLocation) {
        return new NearbyTaxiRepository(nearbyStore, nearbyLocation);
    }
}
