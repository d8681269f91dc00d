/*
 * Retrofit endpoint that returns an Rx Observable of the pending transfer for one id, queried as
 * passenger.
 */
package tr.com.garlavio.itaksi.payment;

public interface PendingTransferApi {

  @retrofit2.http.GET("/v1/finance/pending/{transferId}?queriedBy=passenger&os=android")
  @retrofit2.http.Headers({"Content-Type: application/json"})
  io.reactivex.Observable<PaymentResponse> getPendingTransfer(@retrofit2.http.Path("transferId") String transferId);
}
