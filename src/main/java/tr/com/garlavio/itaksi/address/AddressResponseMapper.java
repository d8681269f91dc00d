/*
 * RxJava mapping function that turns the favourites response list into AddressParcel objects;
 * AddressRepository applies it to each emitted list.
 */
package tr.com.garlavio.itaksi.address;

import app.location.Location2;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AddressResponseMapper implements Function<List<AddressResponse>, List<AddressParcel>> {
    @Override
    public List<AddressParcel> apply(List<AddressResponse> addressResponses) {
        List<AddressParcel> addressParcels = new ArrayList<>();

        // A null list maps to an empty list rather than null.
        if (addressResponses != null) {
            for (AddressResponse addressResponse : addressResponses) {
                AddressParcel.Builder addressBuilder = new AddressParcel.Builder();
                addressBuilder.setId(addressResponse.getId());
                addressBuilder.setTitle(addressResponse.getDescription());
                // Only latitude and longitude go into the Location2; no address text is set on it.
                addressBuilder.setLocation(Location2.of(addressResponse.getLocation().getLat(),
                        addressResponse.getLocation().getLng()));
                addressBuilder.setDescription(addressResponse.getTitle());
                addressParcels.add(addressBuilder.build());
            }
        }

        return addressParcels;
    }
}
