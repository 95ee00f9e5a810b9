/*
 * Gives Hessian proxies their connections: open creates the URL connection, gives an https one a
 * socket factory from a TLS 1.2 context, applies the proxy factory's connect and read timeouts,
 * and wraps the result in a HessianURLConnection. setHessianProxyFactory must run before open,
 * which reads both timeouts from that factory.
 */
package com.caucho.hessian.client;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Opens connections as Hessian's HessianURLConnectionFactory does, with the proxy factory's
 * timeouts, but speaks TLS 1.2 on https connections. Plain http connections are unchanged.
 * It lives in Hessian's package since HessianURLConnection's constructor is package-private.
 */
public class TLSHessianConnectionFactory implements HessianConnectionFactory {

    private HessianProxyFactory proxyFactory;

    public TLSHessianConnectionFactory() {
    }

    @Override
    public void setHessianProxyFactory(HessianProxyFactory factory) {
        this.proxyFactory = factory;
    }

    @Override
    public HessianConnection open(URL url) throws IOException {
        URLConnection conn = url.openConnection();

        if (conn instanceof HttpsURLConnection) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // Null key managers, trust managers and random source make init use the platform
                // defaults, so only the protocol changes.
                sslContext.init(null, null, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                throw new IOException("Unable to use TLS 1.2", e);
            }
        }

        long connectTimeout = proxyFactory.getConnectTimeout();
        // Negative values leave the connection's default; zero passes through and means no connect
        // timeout.
        if (connectTimeout >= 0) {
            conn.setConnectTimeout((int) connectTimeout);
        }

        conn.setDoOutput(true);

        long readTimeout = proxyFactory.getReadTimeout();
        // Unlike the connect timeout, zero here also leaves the default.
        if (readTimeout > 0) {
            conn.setReadTimeout((int) readTimeout);
        }

        return new HessianURLConnection(url, conn);
    }
}
