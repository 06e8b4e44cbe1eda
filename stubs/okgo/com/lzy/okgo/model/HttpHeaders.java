/*
 * Stand-in for OkGo 3: com.lzy.okgo.model.HttpHeaders. Only the members the app calls.
 */
package com.lzy.okgo.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers, in the order they were put.
 */
public class HttpHeaders {

    final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headersMap;
    }

    public String toJSONString() {
        return new JSONObject(headersMap).toString();
    }
}
