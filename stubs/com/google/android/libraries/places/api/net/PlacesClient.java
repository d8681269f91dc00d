// Stand-in for the Google Places SDK (com.google.android.libraries.places; not served on these machines):
// searches and looks up the well-known Istanbul places listed below (the stand-in ships no other places).
// A query matches a place when each of its words occurs in the place's name or area (case and Turkish
// letters folded); names that start with the query come first, at most five hits.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A class here, while in the Places SDK PlacesClient is an interface whose instances come from
 * Places.createClient; this one answers only from the PLACES table and never calls the Places
 * service.
 */
public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
    // Status code of a place id that is not known (CommonStatusCodes / PlacesStatusCodes NOT_FOUND).
    private static final int NOT_FOUND = 9012;

    /** id, name, area (district/city, country), latitude, longitude; all in Turkey (country TR). */
    private static final Object[][] PLACES = {
            {"ist-taksim", "Taksim Meydanı", "Beyoğlu/İstanbul, Türkiye", 41.0369, 28.9850},
            {"ist-sultanahmet", "Sultanahmet Camii", "Fatih/İstanbul, Türkiye", 41.0054, 28.9768},
            {"ist-ayasofya", "Ayasofya", "Fatih/İstanbul, Türkiye", 41.0086, 28.9802},
            {"ist-topkapi", "Topkapı Sarayı", "Fatih/İstanbul, Türkiye", 41.0115, 28.9834},
            {"ist-kapalicarsi", "Kapalıçarşı", "Fatih/İstanbul, Türkiye", 41.0107, 28.9680},
            {"ist-eminonu", "Eminönü Meydanı", "Fatih/İstanbul, Türkiye", 41.0171, 28.9706},
            {"ist-galata", "Galata Kulesi", "Beyoğlu/İstanbul, Türkiye", 41.0256, 28.9742},
            {"ist-dolmabahce", "Dolmabahçe Sarayı", "Beşiktaş/İstanbul, Türkiye", 41.0391, 29.0003},
            {"ist-besiktas", "Beşiktaş İskelesi", "Beşiktaş/İstanbul, Türkiye", 41.0422, 29.0070},
            {"ist-ortakoy", "Ortaköy Camii", "Beşiktaş/İstanbul, Türkiye", 41.0473, 29.0270},
            {"ist-kanyon", "Kanyon AVM", "Levent, Beşiktaş/İstanbul, Türkiye", 41.0785, 29.0110},
            {"ist-rumelihisari", "Rumelihisarı", "Sarıyer/İstanbul, Türkiye", 41.0846, 29.0563},
            {"ist-kizkulesi", "Kız Kulesi", "Üsküdar/İstanbul, Türkiye", 41.0211, 29.0041},
            {"ist-uskudar", "Üsküdar Meydanı", "Üsküdar/İstanbul, Türkiye", 41.0260, 29.0150},
            {"ist-kadikoy", "Kadıköy İskelesi", "Kadıköy/İstanbul, Türkiye", 40.9917, 29.0230},
            {"ist-haydarpasa", "Haydarpaşa Garı", "Kadıköy/İstanbul, Türkiye", 40.9966, 29.0185},
            {"ist-bagdat", "Bağdat Caddesi", "Kadıköy/İstanbul, Türkiye", 40.9700, 29.0600},
            {"ist-beyazit", "İstanbul Üniversitesi", "Beyazıt, Fatih/İstanbul, Türkiye", 41.0130, 28.9640},
            {"ist-otogar", "Esenler Otogarı", "Bayrampaşa/İstanbul, Türkiye", 41.0390, 28.8950},
            {"ist-airport", "İstanbul Havalimanı", "Arnavutköy/İstanbul, Türkiye", 41.2753, 28.7519},
            {"ist-saw", "Sabiha Gökçen Havalimanı", "Pendik/İstanbul, Türkiye", 40.8986, 29.3092},
    };

    /**
     * The returned task is already complete when this returns, unlike the SDK, whose tasks
     * complete later after a network call.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> source = new TaskCompletionSource<>();
        String query = fold(request.getQuery() == null ? "" : request.getQuery().trim());
        List<AutocompletePrediction> starting = new ArrayList<>();
        List<AutocompletePrediction> containing = new ArrayList<>();
        // An empty query, or any country other than TR, gives an empty response here.
        if (!query.isEmpty() && (request.getCountry() == null || "TR".equalsIgnoreCase(request.getCountry()))) {
            for (Object[] place : PLACES) {
                String name = (String) place[1];
                String area = (String) place[2];
                if (request.getLocationRestriction() != null
                        && !request.getLocationRestriction().contains(latLng(place))) {
                    continue;
                }
                String foldedName = fold(name);
                String text = foldedName + " " + fold(area);
                boolean all = true;
                for (String word : query.split("\\s+")) {
                    all &= text.contains(word);
                }
                if (!all) {
                    continue;
                }
                int start = foldedName.indexOf(query);
                AutocompletePrediction prediction = new AutocompletePrediction((String) place[0], name, area,
                        start, start < 0 ? -1 : start + query.length());
                (start == 0 ? starting : containing).add(prediction);
            }
        }
        starting.addAll(containing);
        source.setResult(new FindAutocompletePredictionsResponse(
                starting.subList(0, Math.min(MAX_PREDICTIONS, starting.size()))));
        return source.getTask();
    }

    /**
     * Only the ids in the PLACES table are found, and the task completes at once; ADDRESS is built
     * from the name and area text, not from a fetched address.
     */
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        for (Object[] place : PLACES) {
            if (place[0].equals(request.getPlaceId())) {
                List<Place.Field> fields = request.getPlaceFields();
                source.setResult(new FetchPlaceResponse(new Place(
                        fields.contains(Place.Field.ID) ? (String) place[0] : null,
                        fields.contains(Place.Field.NAME) ? (String) place[1] : null,
                        fields.contains(Place.Field.LAT_LNG) ? latLng(place) : null,
                        fields.contains(Place.Field.ADDRESS) ? place[1] + ", " + place[2] : null)));
                return source.getTask();
            }
        }
        source.setException(new ApiException(new Status(NOT_FOUND, "Place not found: " + request.getPlaceId())));
        return source.getTask();
    }

    private static LatLng latLng(Object[] place) {
        return new LatLng((Double) place[3], (Double) place[4]);
    }

    /** Lower case with the Turkish letters folded to their plain Latin ones; keeps the length. */
    private static String fold(String text) {
        String lower = text.toLowerCase(new Locale("tr", "TR"));
        StringBuilder folded = new StringBuilder(lower.length());
        for (char c : lower.toCharArray()) {
            int i = "çğıöşüâî".indexOf(c);
            folded.append(i < 0 ? c : "cgiosuai".charAt(i));
        }
        return folded.toString();
    }
}
