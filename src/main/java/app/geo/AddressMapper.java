/*
 * Maps a reverse-geocode response to its address text. It returns an empty string when the
 * response is null or its address is null or empty, so this function never emits null.
 */
package app.geo;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import javax.inject.Inject;

public class AddressMapper implements Function<ReverseGeocodeResponse, String> {

    @Inject
    public AddressMapper() {
    }

    @Override
    public String apply(ReverseGeocodeResponse response) {
        if (response == null || TextUtils.isEmpty(response.getAddress())) {
            return "";
        }
        return response.getAddress();
    }
}
