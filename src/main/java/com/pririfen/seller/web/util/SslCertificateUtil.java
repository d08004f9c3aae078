/*
 * Decides whether a WebView certificate error may be accepted by pinning. Unless a global override
 * flag is set, only four certificate-validity error kinds are considered. Such an error is
 * accepted only when the SHA-256 digest of the served certificate's encoding equals the stored
 * fingerprint. Both verify methods run the same steps, one for the smtt SslError type and one for
 * the platform type, and both share equalBytes and the pinned digest. Any failure on the way, from
 * a missing certificate to a parse or digest exception, yields false.
 */
package com.pririfen.seller.web.util;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.Log;

import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.util.LocalSettings;
import com.tencent.smtt.export.external.interfaces.SslError;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class SslCertificateUtil {
    // 受信任证书的 SHA-256 指纹
    private static final byte[] expectedCertHash = {
            (byte) 0x21, (byte) 0xd9, (byte) 0x74, (byte) 0x04, (byte) 0x59, (byte) 0x4c, (byte) 0x82, (byte) 0x6d,
            (byte) 0xb3, (byte) 0xf6, (byte) 0xad, (byte) 0x92, (byte) 0xe7, (byte) 0xa6, (byte) 0xed, (byte) 0xc7,
            (byte) 0xcf, (byte) 0xc0, (byte) 0x45, (byte) 0x4e, (byte) 0x76, (byte) 0x62, (byte) 0x81, (byte) 0xd7,
            (byte) 0x3f, (byte) 0x0d, (byte) 0xaa, (byte) 0xe1, (byte) 0xcd, (byte) 0xb8, (byte) 0x81, (byte) 0x83
    };

    /**
     * Returns true to accept the error. Override flags accept it outright. A mismatched digest,
     * any other error kind, a stored setting judged false by BooleanPogo, or any thrown exception
     * all give false.
     */
    public static boolean verifySslError(SslError sslErr) {
        try {
            String localCheckOnSslError = LocalSettings.getInstance().getLocalCheckOnSslError();
            if (DVDDebugToggle.DEBUGD) {
                Log.i("SslUtil", "checkSsl: localCheckOnSslError = [" + localCheckOnSslError + "]");
            }
            // 0. isCharlesSsl 或 isIgnoreSsl 为 true 时, 忽略后续检查
            if (GlobalConfig.getInstance().isCharlesSsl()
                    || GlobalConfig.getInstance().isIgnoreSsl()) {
                // Either GlobalConfig flag accepts every error of every kind, before any
                // certificate check.
                return true;
            }

            // 1. 如果用户选择不检查，则不检查
            if (BooleanPogo.isFalsePogo(localCheckOnSslError)) return false;

            // 2. 仅对以下错误类型, 比对证书的 SHA-256 指纹
            if (sslErr.getPrimaryError() == android.net.http.SslError.SSL_INVALID
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_UNTRUSTED
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_EXPIRED
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_DATE_INVALID) {
                // Only the four validity errors reach the digest check. The certificate comes from
                // the error itself, and a null one gives false.
                SslCertificate sslCert = sslErr.getCertificate();
                if (sslCert == null) return false;

                // The certificate is turned into a Bundle so that its X.509 encoding can be read
                // out under the x509-certificate key.
                Bundle bundle = SslCertificate.saveState(sslCert);
                if (bundle == null) return false;

                byte bytes[] = bundle.getByteArray("x509-certificate");
                if (bytes == null) return false;

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Parsing can throw CertificateException, which the catch below turns into false.
                Certificate ca = cf.generateCertificate(new ByteArrayInputStream(bytes));


                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                // The digest covers the whole re-encoded certificate, not just its public key, so
                // any change to the certificate, renewal included, changes it and fails the match.
                byte[] foundCertHash = sha256.digest(ca.getEncoded());

                if (!equalBytes(foundCertHash, expectedCertHash)) return false;
            } else {
                // Errors of any other kind, such as a host-name mismatch, are never accepted here.
                return false;
            }

            return true;

        } catch (Exception e) {
            // Exceptions from settings access, parsing or digest creation all count as a rejected
            // error.
            return false;

        }
    }

    /**
     * Same steps and results as verifySslError but for the platform SslError type, so a change to
     * one must be mirrored in the other.
     */
    public static boolean verifyPlatformSslError(android.net.http.SslError sslErr) {
        try {
            String localCheckOnSslError = LocalSettings.getInstance().getLocalCheckOnSslError();
            if (DVDDebugToggle.DEBUGD) {
                Log.i("SslUtil", "checkSsl: localCheckOnSslError = [" + localCheckOnSslError + "]");
            }
            // 0. isCharlesSsl 或 isIgnoreSsl 为 true 时, 忽略后续检查
            if (GlobalConfig.getInstance().isCharlesSsl()
                    || GlobalConfig.getInstance().isIgnoreSsl()) {
                return true;
            }

            // 1. 如果用户选择不检查，则不检查
            if (BooleanPogo.isFalsePogo(localCheckOnSslError)) return false;

            // 2. 仅对以下错误类型, 比对证书的 SHA-256 指纹
            if (sslErr.getPrimaryError() == android.net.http.SslError.SSL_INVALID
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_UNTRUSTED
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_EXPIRED
                    || sslErr.getPrimaryError() == android.net.http.SslError.SSL_DATE_INVALID) {
                SslCertificate sslCert = sslErr.getCertificate();
                if (sslCert == null) return false;

                Bundle bundle = SslCertificate.saveState(sslCert);
                if (bundle == null) return false;

                byte bytes[] = bundle.getByteArray("x509-certificate");
                if (bytes == null) return false;

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca = cf.generateCertificate(new ByteArrayInputStream(bytes));


                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                byte[] foundCertHash = sha256.digest(ca.getEncoded());

                if (!equalBytes(foundCertHash, expectedCertHash)) return false;
            } else {
                return false;
            }

            return true;

        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Null-tolerant comparison: the same reference, including both null, is equal, and one null is
     * not. Differing lengths fail before the loop, e.g. a 31-byte array against the 32-byte
     * fingerprint returns false at the length check.
     */
    public static boolean equalBytes(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == bytes2) return true;
        if (bytes1 == null || bytes2 == null) return false;
        if (bytes1.length != bytes2.length) return false;

        for (int i = 0, len = bytes1.length; i < len; ++i) {
            if (bytes1[i] != bytes2[i]) return false;
        }
        return true;
    }
}
