/*
 * Decides whether a WebView SSL error may be overridden by matching a pinned certificate. checkSsl
 * goes on only when the local setting is not false-valued and the primary error is a date, expiry,
 * invalid or untrusted error. It then takes the certificate's encoded bytes from its saved Bundle,
 * parses them as X.509, hashes the encoding with SHA-256 and compares the result with the built-in
 * fingerprint. Every other case, including a missing certificate or any exception, returns false.
 */
package com.pririfen.seller.web.util;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;

import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettingsUtil;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

class SslUtil {
    private static final String LOG_TAG = "SslUtil";
    /**
     * SHA-256 digest of the single accepted certificate, compared byte for byte.
     */
    private final static byte MY_SSL_CNS_SHA_256[] = new byte[]{33, -39, 116, 4, 89, 76, -126, 109, -77, -10, -83, -110, -25, -90, -19, -57, -49, -64, 69, 78, 118, 98, -127, -41, 63, 13, -86, -31, -51, -72, -127, -125,};
    private static final String TYPE_X_509 = "X.509";
    private static final String KEY_X509_CERTIFICATE = "x509-certificate";
    private static final String SHA_256 = "SHA-256";

    // 仅当出错证书的 SHA-256 与内置指纹一致时放行
    static boolean checkSsl(SslError sslError) {
        try {
            String localCheckOnSslError = LocalSettingsUtil.getInstance().getLocalCheckOnSslError();
            if (DVDDebugToggle.DEBUGD) {
                Log.i(LOG_TAG, "checkSsl: localCheckOnSslError = [" + localCheckOnSslError + "]");
            }
            // When the setting counts as false under BooleanPogo, no error is ever accepted.
            if (!BooleanPogo.isFalsePogo(localCheckOnSslError)) {
                // SSL_IDMISMATCH and SSL_NOTYETVALID are never accepted, even for the pinned
                // certificate.
                if (sslError.getPrimaryError() == SslError.SSL_DATE_INVALID || sslError.getPrimaryError() == SslError.SSL_EXPIRED || sslError.getPrimaryError() == SslError.SSL_INVALID || sslError.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                    SslCertificate sslCertificate = sslError.getCertificate();
                    if (sslCertificate != null) {
                        Bundle bundle = SslCertificate.saveState(sslCertificate);
                        if (bundle != null) {
                            byte[] sslCert = bundle.getByteArray(KEY_X509_CERTIFICATE);
                            if (sslCert != null) {
                                CertificateFactory certFactory = CertificateFactory.getInstance(TYPE_X_509);
                                // The hash covers the whole encoded certificate, not just its
                                // public key, so a reissued certificate no longer matches.
                                byte[] digest = MessageDigest.getInstance(SHA_256).digest(certFactory.generateCertificate(new ByteArrayInputStream(sslCert)).getEncoded());
                                return Arrays.equals(digest, MY_SSL_CNS_SHA_256);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached on every path that does not match and after any exception, which is swallowed
        // without logging.
        return false;
    }
}
