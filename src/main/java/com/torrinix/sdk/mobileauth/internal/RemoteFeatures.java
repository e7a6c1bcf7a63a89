/*
 * Extracts a feature map from a URL's pfcfg query parameter. The value is decoded from URL-safe
 * Base64 and parsed as a JSON object, and each top-level key is copied with its value. Null is
 * returned for a null URL, a missing parameter, or any decode or parse failure.
 */
package com.torrinix.sdk.mobileauth.internal;

import android.util.Base64;

import com.torrinix.sdk.mobileauth.internal.http.HttpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parses a URL's query in search for any remote features data, 'pfcfg' key.
 */
public class RemoteFeatures {

    public static Map<String, Object> parseRemoteFeatures(String location) {
        if (location == null) {
            return null;
        }

        String pfcfg = (String) HttpUtils.getQueryParameters(location).get("pfcfg");
        if (pfcfg == null) {
            return null;
        }

        Map<String, Object> features = new HashMap<>();
        try {

            byte[] bytes = Base64.decode(pfcfg, Base64.URL_SAFE);
            JSONObject json = new JSONObject(new String(bytes));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays stay as org.json values and are not converted to maps
                // or lists.
                Object value = json.get(key);
                features.put(key, value);
            }

            return features;
        } catch (Exception ignored) {
        }

        return null;
    }
    
}
