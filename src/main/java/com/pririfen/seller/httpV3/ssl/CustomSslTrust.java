package com.pririfen.seller.httpV3.ssl;

import android.content.Context;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.R;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.log.DVDDebugToggle;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 为 HTTP 客户端配置 SSL 信任：可按配置忽略校验，
 * 或在系统信任之外加入资源文件中的证书（仅 SDK 24 以下）
 */
public final class CustomSslTrust {
    static final String TAG = "CustomTrust";
    private HostnameVerifier hostnameVerifier;
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;

    private CustomSslTrust() {
        try {
            final GlobalConfig globalConfig = GlobalConfig.getInstance();
            if (globalConfig.isIgnoreSsl() || globalConfig.isIgnoreSslValue()) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Logger.info(TAG, "ignore ssl");
                }
                trustManager = new AcceptAllTrustManager();
                socketFactory = createSocketFactory(trustManager);
                hostnameVerifier = new AcceptAllHostnameVerifier();
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Logger.info(TAG, "use system ssl trust and sdk_int=" + android.os.Build.VERSION.SDK_INT);
                }
                trustManager = getDefaultTrustManager();
                socketFactory = createSocketFactory(trustManager);
                hostnameVerifier = new LoggingHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
                return;
            }
            X509TrustManager defaultTrustManager = getDefaultTrustManager();
            try {
                int[] bundles = {};
                if (globalConfig.isCharlesSsl() && globalConfig.isDvdSsl()) {
                    if (DVDDebugToggle.LOG_TOGGLE) {
                        Logger.info(TAG, "enable charles and dvd ssl");
                    }
                    bundles = new int[]{R.raw.charles, R.raw.dvdcer};
                } else if (globalConfig.isCharlesSsl()) {
                    if (DVDDebugToggle.LOG_TOGGLE) {
                        Logger.info(TAG, "enable charles ssl");
                    }
                    bundles = new int[]{R.raw.charles};
                } else if (globalConfig.isDvdSsl()) {
                    if (DVDDebugToggle.LOG_TOGGLE) {
                        Logger.info(TAG, "enable dvd ssl");
                    }
                    bundles = new int[]{R.raw.dvdcer};
                } else {
                    if (DVDDebugToggle.LOG_TOGGLE) {
                        Logger.info(TAG, "no ssl selected");
                    }
                }

                if (bundles.length != 0) {
                    Context context = EssentialManager.getInstance().getAppContext();
                    ArrayList<Certificate> certificates = loadCertificates(context, bundles);
                    X509Certificate[] acceptedIssuers = defaultTrustManager.getAcceptedIssuers();
                    if (acceptedIssuers != null && acceptedIssuers.length > 0) {
                        certificates.addAll(0, Arrays.asList(acceptedIssuers));
                    }
                    defaultTrustManager = createTrustManager(certificates);
                }
            } catch (GeneralSecurityException e) {
                if (DVDDebugToggle.LOG_TOGGLE) {
                    Logger.error(TAG, "CustomTrust: ", e);
                }
            }
            trustManager = defaultTrustManager;
            socketFactory = createSocketFactory(trustManager);
            hostnameVerifier = new LoggingHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static void addTrust(OkHttpClient.Builder builder) {
        try {
            CustomSslTrust customTrust = new CustomSslTrust();
            builder.sslSocketFactory(customTrust.socketFactory, customTrust.trustManager);
            builder.hostnameVerifier(customTrust.hostnameVerifier);
        } catch (Exception e) {
            Logger.error(TAG, "addTrust: ", e);
        }
    }

    private ArrayList<Certificate> loadCertificates(Context context, int... raws) throws CertificateException {
        if (raws == null || raws.length == 0) {
            throw new CertificateException("raws is empty");
        }
        int rawCount = raws.length;
        int i = 0;
        InputStream[] inputStreams = new InputStream[rawCount];
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            ArrayList<Certificate> certificates = new ArrayList<>();
            for (; i < raws.length; i++) {
                InputStream rawResource = context.getResources().openRawResource(raws[i]);
                inputStreams[i] = rawResource;
                Collection<? extends Certificate> rawCerts = certificateFactory.generateCertificates(rawResource);
                if (rawCerts != null && rawCerts.size() > 0) {
                    certificates.addAll(rawCerts);
                }
            }
            return certificates;
        } catch (CertificateException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CertificateException("can not read all raws", e);
        } finally {
            for (int index = 0; index < rawCount; index++) {
                FileUtilsKt.closeQuietly(inputStreams[index]);
            }
        }
    }

    private SSLSocketFactory createSocketFactory(X509TrustManager... trustManagers) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    private KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        try {
            String defaultType = KeyStore.getDefaultType();
            KeyStore keystore = KeyStore.getInstance(defaultType);
            keystore.load(null, password);
            return keystore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private X509TrustManager getDefaultTrustManager() {
        try {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = javax.net.ssl.TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw okhttp3.internal.Util.assertionError("No System TLS", e);
        }
    }

    private X509TrustManager createTrustManager(Collection<? extends Certificate> trustedCertificates) throws GeneralSecurityException {
        if (trustedCertificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        } else {
            char[] passwords = "password".toCharArray();
            KeyStore keyStore = createKeyStore(passwords);
            int index = 0;
            for (Certificate certificate : trustedCertificates) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }

            String algorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(algorithm);
            keyManagerFactory.init(keyStore, passwords);
            String trustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm);
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            } else {
                return (X509TrustManager) trustManagers[0];
            }
        }
    }
}
