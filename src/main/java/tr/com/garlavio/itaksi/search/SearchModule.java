/*
 * Supplies the address repository and its response mapper for search.
 */
package tr.com.garlavio.itaksi.search;

import javax.inject.Singleton;

import tr.com.garlavio.itaksi.address.AddressApi;
import tr.com.garlavio.itaksi.address.AddressRepository;
import tr.com.garlavio.itaksi.address.AddressResponseMapper;

public class SearchModule {

    /**
     * Returns a new AddressRepository on each call, wrapping whichever mapper is passed in.
     */
    public AddressRepository provideAddressRepository(AddressApi api, AddressResponseMapper store) {
        return new AddressRepository(api, store);
    }


    /**
     * Marked as a singleton so that one mapper can be shared within its scope.
     */
    @Singleton
    public AddressResponseMapper provideAddressStore() {
        return new AddressResponseMapper();
    }
}
