/*
 * Wraps another hostname verifier, logging the host name and the session's local certificates
 * before each check when the debug toggle is on, and returns the wrapped verifier's result.
 */
package com.pririfen.seller.httpV3.ssl;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.log.DVDDebugToggle;

import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class LoggingHostnameVerifier implements HostnameVerifier {
    private HostnameVerifier delegate;

    LoggingHostnameVerifier(HostnameVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (DVDDebugToggle.LOG_TOGGLE) {
            Logger.info(CustomSslTrust.TAG, "verify() called with: hostname = [" + hostname + "], " +
                    "session = [" + Arrays.toString(session.getLocalCertificates()) + "]");
        }
        // With no delegate, every host name is rejected rather than accepted.
        return delegate != null && delegate.verify(hostname, session);
    }
}
