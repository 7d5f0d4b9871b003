package com.stone.myapplication.interfaces;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * host is the name the certificate is expected to cover, checked with the platform's default
 * verifier.
 */
public class HostMatchVerifier implements HostnameVerifier {

    private String host;

    public HostMatchVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        StorageLog.debug("verify:" + host + ">" + hostname);
        // accept the certificate if it matches either the expected host or the connected one
        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
        // A connection made under a different name still passes when the certificate covers host.
        return hv.verify(host, sslSession) || hv.verify(hostname, sslSession);
    }
}
