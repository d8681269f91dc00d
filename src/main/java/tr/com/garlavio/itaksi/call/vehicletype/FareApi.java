package tr.com.garlavio.itaksi.call.vehicletype;

import java.util.List;

public interface FareApi {

    /**
     * Relative path "/v1/fare"; FareItem's serialized names must match this endpoint's JSON keys.
     */
    @retrofit2.z.f_2("/v1/fare")
    i.a.m_2<List<FareItem>> getFares();

}
