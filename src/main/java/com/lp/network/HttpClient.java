/*
 * Singleton wrapper around one OkHttpClient that sends form-encoded POST requests and file
 * downloads asynchronously. post reads an HttpBody and reports through StringCallback, while send
 * and postRaw take a url, a map and a code and report through ArrayCallback, which also returns
 * the caller's extra strings. These callbacks run on OkHttp threads; notifySuccess and
 * notifyFailure re-post the results to the main looper as SuccessRunnable and FailRunnable.
 * download fetches a URL into a file under rootPath through FileDownloadCallback. Connections use
 * TlsSocketFactory together with the platform's default X509 trust manager.
 */
package com.lp.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.lp.tool.LogUtil;
import com.lp.tool.Md5Utils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {
    private static volatile HttpClient sSingleton;
    /**
     * Static but assigned in the constructor, which the singleton runs once, so all requests share
     * this client's connection pool and timeouts.
     */
    private static OkHttpClient okHttpClient;
    Handler mainHandler;

    private HttpClient() {
        X509TrustManager trustManager = createTrustManager();
        // Connecting may take up to 20 s; each read or write waits up to 10 s.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .sslSocketFactory(createSslSocketFactory(trustManager), trustManager)
                .build();
        // Every listener callback is posted through this main-looper handler, so listeners run on
        // the UI thread instead of OkHttp's worker threads.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    private void logTrace() {
        System.out.println("com.lp.fgshxa.net");
    }

    private X509TrustManager createTrustManager() {
        X509TrustManager trustManager;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // OkHttp needs exactly one X509TrustManager here; any other arrangement stops
            // construction with IllegalStateException.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            trustManager = (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }

        return trustManager;
    }

    /**
     * Locks on every call, not only the first; sSingleton is also volatile.
     */
    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (sSingleton == null) {
                sSingleton = new HttpClient();
            }

            return sSingleton;
        }
    }

    public void send(HttpBody body, RequestListener requestListener, String... paramArrays) {
        logTrace();
        // Only url, bodyMap and requestType are used; the extra strings come back unchanged in
        // onSuccess through ArrayCallback.
        postRaw(body.getUrl(), body.getBodyMap(), requestListener, body.getRequestType(), paramArrays);
    }

    public void post(HttpBody body, RequestListener requestListener) {
        Map params = body.getBodyMap();
        if (params == null) {
            params = new HashMap();
        }

        FormBody.Builder builder = new FormBody.Builder();
        Iterator entryIterator = params.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            String key = (String) entry.getKey();
            // Null values are sent as empty strings and a null map as an empty form, so the
            // request still goes out.
            String value = entry.getValue() != null ? (String) entry.getValue() : "";
            builder.add(key, value);
        }

        RequestBody requestBody = builder.build();

        try {
            Request request = (new Request.Builder()).url(body.getUrl()).post(requestBody).build();
            // Used only for the log line; the request itself sends params as a form body.
            String sbParams = buildUrl(body.getUrl(), params);
            LogUtil.logVerboseWithTag(" " + sbParams);
            okHttpClient.newCall(request).enqueue(new StringCallback(this, requestListener, body));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.notifyFailure(requestListener, e.getMessage(), body.getRequestType());
        }

    }

    public void postRaw(String url, Map<String, String> params, RequestListener listener, int code, String... ss) {
        logTrace();
        Map reqParams = params == null ? new HashMap() : params;
        FormBody.Builder builder = new FormBody.Builder();
        Iterator entryIterator = reqParams.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            String key = (String) entry.getKey();
            String value = entry.getValue() == null ? "" : (String) entry.getValue();
            builder.add(key, value);
        }

        RequestBody requestBody = builder.build();

        try {
            Request request = (new Request.Builder()).url(url).post(requestBody).build();
            okHttpClient.newCall(request).enqueue(new ArrayCallback(this, listener, code, ss));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.notifyFailure(listener, e.getMessage(), code);
        }

    }

    void notifyFailure(RequestListener listener, String errorMsg, int code) {
        if (listener != null) {
            this.mainHandler.post(new FailRunnable(this, listener, code, errorMsg));
        }

    }

    /**
     * A null listener drops the result; ps arrives as an empty array when no extras were given, as
     * with post.
     */
    void notifySuccess(RequestListener listener, String res, int code, String... ps) {
        logTrace();
        if (listener != null) {
            this.mainHandler.post(new SuccessRunnable(this, listener, code, res, ps));
        }

    }

    /**
     * Example: url '/p' with {a=1, b=2} gives '/p?a=1&b=2', with pairs in map iteration order. A
     * url already containing '?' gets no extra separator, and values are not URL-encoded.
     */
    private static String buildUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        }

        if (params != null && params.size() > 0) {
            int i = 0;
            Iterator keyIterator = params.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                if (i != 0) {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                sb.append(params.get(key));
                ++i;
            }
        }

        return sb.toString();
    }

    public void download(String sourceUrl, String rootPath, DownloadListener listener) {
        if (TextUtils.isEmpty(sourceUrl)) {
            LogUtil.logErrorWithTag("URL is null ? ");
        }

        // The file name is the MD5 hex of the whole URL, so the same URL always maps to the same
        // file under rootPath.
        String name = Md5Utils.toMd5Hex(sourceUrl);
        File file = new File(rootPath, name);
        // The old copy is removed before the request, so after a failure no earlier version
        // remains under that name.
        if (file.exists()) {
            file.delete();
        }

        Request request = (new Request.Builder()).url(sourceUrl).build();
        okHttpClient.newCall(request).enqueue(new FileDownloadCallback(this, listener, file));
    }

    private SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // KeyManagementException and NoSuchAlgorithmException from the TlsSocketFactory
            // constructor are GeneralSecurityExceptions, so they end in the AssertionError below.
            return new TlsSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }

    public interface DownloadListener {
        void onSuccess(File file);

        void onFailure(String error);
    }

    public interface RequestListener {

        /**
         * requestCode echoes the code or requestType given with the request; paramAndValues are
         * the extra strings passed to send or postRaw.
         */
        void onSuccess(int requestCode, String result, String... paramAndValues);

        void onFailure(int requestCode, String errorInfo);
    }
}
