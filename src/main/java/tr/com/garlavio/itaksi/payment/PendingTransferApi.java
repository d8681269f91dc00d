package tr.com.garlavio.itaksi.payment;

public interface PendingTransferApi {

  /**
   * queriedBy and os are fixed query values; only transferId varies per request.
   */
  @retrofit2.z.f_2("/v1/finance/pending/{transferId}?queriedBy=passenger&os=android")
  @retrofit2.z.j_2({"Content-Type: application/json"})
  i.a.m_2<PaymentResponse> getPendingTransfer(@retrofit2.z.q("transferId") String transferId);
}
