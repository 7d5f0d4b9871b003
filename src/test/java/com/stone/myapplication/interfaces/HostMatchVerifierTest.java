/*
 * Checks HostMatchVerifier with a fixed self-signed certificate and a proxied SSLSession whose
 * only working method, getPeerCertificates, returns that certificate. Each verifier is built with
 * one name and asked about another host. The assertions show it accepts when either the configured
 * name or the asked host is in the certificate's subjectAltName, and rejects when neither is, even
 * when the configured name equals the certificate's CN.
 */
package com.stone.myapplication.interfaces;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class HostMatchVerifierTest {

    /** Self-signed, subjectAltName DNS:expected.test, CN other.test. */
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBXTCCAQSgAwIBAgIJAMgmouNohZSvMAoGCCqGSM49BAMCMBUxEzARBgNVBAMT\n"
            + "Cm90aGVyLnRlc3QwIBcNMjYxMjE3MjAwNTM0WhgPMjEyNjExMjMyMDA1MzRaMBUx\n"
            + "EzARBgNVBAMTCm90aGVyLnRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAARE\n"
            + "SisHjPzd+dZVkddrlC21V4rnTzSgRYS4HvK7ZceyUj1e25P2wKsfUVHYunrWFrsh\n"
            + "0ienmoq79ZhJrZWBXfhXozswOTAdBgNVHQ4EFgQUT5bG4s4xIEAcEpfg2uUS2LRJ\n"
            + "COswGAYDVR0RBBEwD4INZXhwZWN0ZWQudGVzdDAKBggqhkjOPQQDAgNHADBEAiBR\n"
            + "1JO2p0liG0JYKtkjSlpxbLGHk3WObS+2X6NLx7+t+wIgEUawuKSpivmZ49dFi1hL\n"
            + "QOWg0l7JGhff7H6HPfuFHJM=\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void acceptsTheExpectedHostAndRefusesACertificateCoveringNeitherName() throws Exception {
        final Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes("US-ASCII")));
        // Every other method returns null, so verification can depend only on the peer
        // certificates.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getPeerCertificates")
                                ? new Certificate[]{cert} : null;
                    }
                });

        assertTrue(new HostMatchVerifier("expected.test").verify("10.0.0.1", session));
        // The match also holds with the roles swapped: the asked host is in the subjectAltName.
        assertTrue(new HostMatchVerifier("10.0.0.1").verify("expected.test", session));
        assertFalse(new HostMatchVerifier("wrong.test").verify("10.0.0.1", session));
        // other.test appears only as the CN, and a CN match alone is refused.
        assertFalse(new HostMatchVerifier("other.test").verify("10.0.0.1", session));
    }
}
