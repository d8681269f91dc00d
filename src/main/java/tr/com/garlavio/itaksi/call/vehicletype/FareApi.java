/*
 * Retrofit declaration of the GET request that returns the fare list as an RxJava Observable.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import java.util.List;

public interface FareApi {

    @retrofit2.http.GET("/v1/fare")
    io.reactivex.Observable<List<FareItem>> getFares();

}
