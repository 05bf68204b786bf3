/*
 * SSLSocketFactory wrapper that creates sockets through the platform's default TLS context and
 * limits each resulting SSLSocket to TLSv1.1 and TLSv1.2. Every createSocket overload delegates
 * and passes its result through enableTls, so the limit holds whichever overload a caller uses.
 * Cipher-suite queries go straight to the delegate. HttpClient installs it in its OkHttpClient.
 */
package com.lp.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException,
            NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    private Socket enableTls(Socket socket) {
        logTrace();
        // Null and non-TLS sockets pass through unchanged. A socket enabled for TLSv1, TLSv1.1,
        // TLSv1.2 and TLSv1.3 leaves with only TLSv1.1 and TLSv1.2. setEnabledProtocols throws
        // IllegalArgumentException if either protocol is unsupported.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        logTrace();
        // An unconnected socket gets its protocols set here, before any handshake happens on
        // connect.
        return enableTls(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        logTrace();
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        logTrace();
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // OkHttp uses this layered overload to wrap its plain connection; with autoClose true,
        // closing the TLS socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    private void logTrace() {
        System.out.println("com.lp.fgshxa.net");
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException {
        logTrace();
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        logTrace();
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress,
                localPort));
    }
}
