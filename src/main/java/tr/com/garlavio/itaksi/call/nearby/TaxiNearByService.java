package tr.com.garlavio.itaksi.call.nearby;

import j.f0;

import retrofit2.z.a;
import retrofit2.z.m_2;

public interface TaxiNearByService {

  /**
   * The header declares JSON, so body must already hold serialized JSON.
   */
  @retrofit2.z.j_2("Content-Type: application/json")
  @m_2("/v2/coord/search")
  i.a.m_2<TaxiNearByResponse> searchNearby(@a f0 body);

}
