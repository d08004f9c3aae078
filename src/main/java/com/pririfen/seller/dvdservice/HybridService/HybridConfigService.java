/*
 * Retrofit interface that GETs the hybrid configuration from a full URL, sending an optional
 * account-check header and a "_" query value.
 */
package com.pririfen.seller.dvdservice.HybridService;

import app.http.call.ResultCall;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HybridConfigService {
    @GET
    ResultCall<HybridConfigBean> fetchConfig(@Url String url,
                                             @Header("HEADER_IGNORE_ACCOUNT_CHECK") String ignoreAccountCheck,
                                             @Query("_") String timestamp);
}
