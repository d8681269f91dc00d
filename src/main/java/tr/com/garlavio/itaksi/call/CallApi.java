package tr.com.garlavio.itaksi.call;

import i.a.b;
import i.a.h_2;
import i.a.m_2;

import java.util.List;

import retrofit2.s;
import retrofit2.z.a;
import retrofit2.z.c;
import retrofit2.z.e_2;
import retrofit2.z.f_2;
import retrofit2.z.q;
import retrofit2.z.r;

import tr.com.garlavio.itaksi.calculator.DirectionResponse;
import tr.com.garlavio.itaksi.history.HistoryResponse;

/**
 * Call and transfer endpoints of the journey service. Every method returns a stream type and does
 * nothing until that stream is subscribed.
 */
public interface CallApi {
    /**
     * Same path as createCallWithoutDestination. This one also sends to_lat and to_lng.
     */
    @e_2
    @retrofit2.z.m_2("/v1/journey/call")
    m_2<CallResponse> createCall(@c("from_lat") double fromLat, @c("from_lng") double fromLng, @c("to_lat") double toLat, @c("to_lng") double toLng, @c("type") String callKind, @c("paymentMethod") int isCcPayment);

    @e_2
    @retrofit2.z.m_2("/v1/journey/call")
    m_2<CallResponse> createCallWithoutDestination(@c("from_lat") double fromLat, @c("from_lng") double fromLng, @c("type") String callKind, @c("paymentMethod") int isCcPayment);

    @e_2
    @retrofit2.z.m_2("/v1/journey/call/{id}/enterdestination")
    b enterCallDestination(@q("id") String id, @c("to_lat") double toLat, @c("to_lng") double toLng);

    @retrofit2.z.m_2("/v1/journey/transfer/{transferId}/droppassenger")
    i.a.s<j.h0> dropTransferPassenger(@q("transferId") String transferId);

    @e_2
    @retrofit2.z.m_2("/v1/journey/transfer/{transferId}/enterdestination")
    b enterTransferDestination(@q("transferId") String transferId, @c("dest_lat") double destLat, @c("dest_lng") double destLng);

    /**
     * Same path as enterTransferDestination. Each list becomes repeated dest_lat and dest_lng
     * fields, so both lists must be the same size to pair up by position.
     */
    @e_2
    @retrofit2.z.m_2("/v1/journey/transfer/{transferId}/enterdestination")
    b enterTransferDestinations(@q("transferId") String transferId, @c(value = "dest_lat", encoded = true) List<Double> destLat, @c("dest_lng") List<Double> destLng);

    @f_2("/v1/journey/call/{id}")
    m_2<CallDetail> getCall(@q("id") String id);

    /**
     * Pages through history: before is the cursor and limit is the page size.
     */
    @f_2("/v1/journey/transfer/history")
    h_2<s<HistoryResponse>> getTransferHistory(@r("before") long before, @r("limit") int limit);

    @f_2("/v1/journey/taxi/{plate}")
    m_2<TaxiResponse> getTaxiByPlate(@q("plate") String plate);

    @e_2
    @retrofit2.z.m_2("/v1/journey/call/{id}/cancel")
    i.a.s<j.h0> cancelCall(@q("id") String id, @c("cause") String cause);

    @f_2("/v1/journey/transfer/{id}")
    m_2<CallDto> getTransfer(@q("id") String id);

    @retrofit2.z.m_2("/v1/reservations")
    b createReservation(@a ReservationRequest request);

    @f_2("/v2/coord/plate/{plate}")
    m_2<LocationRaw> getPlateLocation(@q("plate") String plate);

    @f_2("/v1/ratings/average/driver/{driverId}")
    m_2<Double> getDriverAverageRating(@q("driverId") String driverId);

    /**
     * The lat_lng=false query is fixed in the path. The annotated parameters are appended to it.
     */
    @f_2("/v1/geo/direction?lat_lng=false")
    m_2<DirectionResponse> getDirections(
            @r("from-lat") double fromLat,
            @r("from-lng") double fromLng,
            @r("to-lat") double toLat,
            @r("to-lng") double toLng,
            @r("type") String type
    );
}
