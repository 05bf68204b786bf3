/*
 * Holds the description of one request, filled in by the nested Builder and read by
 * HttpClient.post and send. It carries the target url, the form fields in bodyMap, and
 * requestType, which HttpClient hands back to listeners as the request code. The maps are stored
 * by reference, so changes made to them after build() show up in the request. The Builder has no
 * setters for headerMap or secureFlag, so those stay null and false.
 */
package com.lp.network;

import java.util.Map;

public class HttpBody {
    private final Map<String, String> bodyMap;
    private final Map<String, Object> dataMap;
    private final Map<String, String> headerMap;
    private final String url;
    private final int requestType;
    private final boolean secureFlag;
    private boolean retryEnabled;

    @Override
    public String toString() {
        return "LPHttpBody{" +
                "bodyMap=" + bodyMap +
                ", dataMap=" + dataMap +
                ", headerMap=" + headerMap +
                ", requestType=" + requestType +
                ", url='" + url + '\'' +
                '}';
    }

    HttpBody(Builder builder) {
        this.bodyMap = builder.bodyMap;
        this.dataMap = builder.dataMap;
        this.headerMap = builder.headerMap;
        this.retryEnabled = builder.retryEnabled;
        this.requestType = builder.requestType;
        this.secureFlag = builder.secureFlag;
        this.url = builder.url;
    }

    private void logTrace() {
        System.out.println("com.lp.fgshxa.net");
    }

    public Map<String, String> getBodyMap() {
        return this.bodyMap;
    }

    public Map<String, Object> getDataMap() {
        logTrace();
        return this.dataMap;
    }

    /**
     * Defaults to 0 when the Builder never set it, so all such requests report code 0.
     */
    public int getRequestType() {
        logTrace();
        return this.requestType;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    /**
     * Each setter returns the same Builder for chaining; any field left unset is null, false or 0
     * when build() runs.
     */
    public static final class Builder {
        String url;
        Map<String, Object> dataMap;
        Map<String, String> bodyMap;
        Map<String, String> headerMap;
        boolean secureFlag;
        boolean retryEnabled;
        int requestType;

        public HttpBody.Builder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public HttpBody.Builder setDataMap(Map<String, Object> dataMap) {
            this.dataMap = dataMap;
            return this;
        }

        public HttpBody.Builder setBodyMap(Map<String, String> bodyMap) {
            this.bodyMap = bodyMap;
            return this;
        }

        public HttpBody.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpBody.Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public HttpBody build() {
            return new HttpBody(this);
        }
    }
}
