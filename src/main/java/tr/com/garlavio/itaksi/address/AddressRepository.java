package tr.com.garlavio.itaksi.address;

import java.util.List;

/**
 * Repository layer for the {@link AddressResponse}s.
 */
public class AddressRepository {

    private final AddressApi api;
    private final AddressResponseMapper mapper;

    /**
     * Initialize the repository with the API service and
     * {@link AddressResponseMapper}
     *
     * @param api    API service
     */
    public AddressRepository(AddressApi api,
                             AddressResponseMapper mapper) {
        this.api = api;
        this.mapper = mapper;
    }

    /**
     * Gets a stream which will emit a List of {@link AddressParcel}.
     */
    public io.reactivex.Observable<List<AddressParcel>> observeAddresses() {
        // Uses the same GET endpoint as AddressApi.getAddresses, but as a stream of parcels.
        return api.observeAddresses()
                .map(mapper);
    }
}
