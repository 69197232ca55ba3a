package com.welvavia.fielco.comm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * One HTTP request to an API: method, URL, headers, params (in insertion order), path params (in
 * key order) and an optional JSON body. The setters return this so that calls can be chained.
 */
public class Request {

    public enum Method {
        GET, POST
    }

    private Method method;
    private String url;
    /**
     * Headers have no order. Params keep insertion order, so re-adding a name keeps its first
     * position but takes the last value.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Sorted by position: adding 2 and then 1 still yields 1, 2. Adding at a position that is
     * already taken replaces its value.
     */
    private final SortedMap<Integer, String> pathParams = new TreeMap<Integer, String>();
    /**
     * There is no adder for the body; fill it through getRequestBody.
     */
    private final Map<String, Object> requestBody = new LinkedHashMap<String, Object>();

    public Request setMethod(Method method) {
        this.method = method;
        return this;
    }

    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    public Request addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Request addPathParam(int position, String value) {
        pathParams.put(position, value);
        return this;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The getters return the live maps, not copies, so changes made through them change this
     * request.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public SortedMap<Integer, String> getPathParams() {
        return pathParams;
    }

    public Map<String, Object> getRequestBody() {
        return requestBody;
    }
}
