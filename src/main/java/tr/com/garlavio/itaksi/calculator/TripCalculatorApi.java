package tr.com.garlavio.itaksi.calculator;

import retrofit2.z.r;

public interface TripCalculatorApi {

  /**
   * Each argument is sent under the name given in its annotation, and the same type later selects
   * the minimum fare.
   */
  @retrofit2.z.f_2("/v1/geo/direction")
  i.a.m_2<DirectionResponse> getDirection(@r("from-lat") double pFromLat, @r("from-lng") double pFromLng, @r("to-lat") double pToLat, @r("to-lng") double pToLng, @r("type") String pType);
}
