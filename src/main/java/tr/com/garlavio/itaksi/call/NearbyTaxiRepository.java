/*
 * Finds nearby taxis of one call type around a point. findNearbyTaxis builds a request, serializes
 * it to JSON itself, posts it through TaxiNearByService and maps each reply with the
 * TaxiNearByMapper passed to the constructor.
 */
package tr.com.garlavio.itaksi.call;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import app.location.Location2;

import tr.com.garlavio.itaksi.call.nearby.TaxiNearBy;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByMapper;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByRequest;
import tr.com.garlavio.itaksi.call.nearby.TaxiNearByService;

public class NearbyTaxiRepository {
    private final TaxiNearByService nearbyService;
    /**
     * Applied with map to every item that searchNearby emits.
     */
    private TaxiNearByMapper resultScheduler;

    public NearbyTaxiRepository(TaxiNearByService service, TaxiNearByMapper mapper) {
        nearbyService = service;
        resultScheduler = mapper;
    }

    public Observable<TaxiNearBy> findNearbyTaxis(Location2 origin, String callType) {
        // The radius of 5000 and the limit of 100 are fixed, and callType is sent as a one-element
        // immutable list.
        TaxiNearByRequest request = new TaxiNearByRequest.Builder()
                .coord(origin)
                .kinds(Collections.singletonList(callType))
                .radius(5000)
                .limit(100)
                .build();
        // Creates a new Gson on every call. HTML escaping is turned off, so characters such as <
        // and = stay literal in the JSON; pretty printing only adds whitespace.
        Gson gsonBuilder = new GsonBuilder()
                .disableHtmlEscaping()
                .setPrettyPrinting()
                .create();
        String serialized = gsonBuilder.toJson(request);
        okhttp3.MediaType jsonType = okhttp3.MediaType.get("application/json");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(jsonType, serialized);
        // The request is built and serialized on the calling thread while this method runs.
        // subscribeOn(io) moves only the network subscription, and map runs on whichever thread
        // emits.
        return nearbyService.searchNearby(body)
                .subscribeOn(Schedulers.io())
                .map(resultScheduler);
    }
}
