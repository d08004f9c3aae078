package com.pririfen.seller.httpV3.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Used when the configuration asks to ignore SSL checks: the certificate chain is not checked
 * (see AcceptAllTrustManager), but the host name must still match the server's certificate.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return okhttp3.internal.tls.OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
