/*
 * Converts request parameters and response bodies for the HTTP layer through the
 * HttpParamsProvider contract. buildQuery folds a parameter map into one JSON object and hands its
 * text to QueryEncoder. decode looks for a wrapper field in a JSON response and passes that
 * field's value to Coke.dr, falling back to the input on failure. encode passes raw text to
 * Coke.ep, and parseQuery sends a string to QueryEncoder unchanged.
 */
package com.dallara.shadow.device;

import android.text.TextUtils;

import com.coke.Coke;

import com.dallara.codec.QueryEncoder;
import com.dallara.common.HttpParamsProvider;

import java.util.Map;

import org.json.JSONObject;

/**
 * a codec for http parameters
 */
public class PayloadCodec implements HttpParamsProvider {

    /**
     * Name of the JSON field that decode extracts; decode also uses it as a quick substring test
     * before parsing anything.
     */
    private String mKey = "RQXGIr";


    @Override
    public Map<String, String> buildQuery(Map<String, String> param) {
        Map<String, String> ret = null;
        // A null or empty map is returned as it is, so null stays null.
        if (param == null || param.isEmpty()) {
            ret = param;
        } else {
            JSONObject json = new JSONObject();
            if (!param.isEmpty()) {
                try {
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // A null value becomes an empty string, so {a=null} is sent as {"a":""}.
                        // Entries with null keys are skipped.
                        if (value == null) {
                            value = "";
                        }
                        if (key != null) {
                            try {
                                // A failing put drops only that entry, and the loop goes on.
                                json.put(key, value);
                            } catch (Exception je) {
                                je.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Encoding still happens if every put failed; the text is then "{}".
            ret = QueryEncoder.encode(json.toString());
        }
        return ret;
    }

    @Override
    public String decode(String chunk) {
        String ret;
        try {
            ret = chunk;
            // The substring test lets bodies that never mention the key skip JSON parsing. A body
            // that contains the key but is not a JSON object throws, and the outer catch returns
            // it unchanged.
            if (!TextUtils.isEmpty(chunk) && chunk.contains(mKey)) {
                JSONObject jo = new JSONObject(chunk);
                if (jo.has(mKey)) {
                    String param = jo.optString(mKey);
                    if (param == null) {
                        param = "";
                    }
                    try {
                        ret = Coke.dr(param);
                    } catch (Throwable fail) {
                        // If Coke.dr fails, the extracted field value is returned, not the whole
                        // body.
                        ret = param;
                        fail.printStackTrace();
                    }
                }
            }
        } catch (Throwable e) {
            // On any parse failure the original chunk comes back unchanged.
            ret = chunk;
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String encode(String raw) {
        // Unlike decode, there is no fallback here; any exception from Coke.ep reaches the caller.
        return Coke.ep(raw);
    }


    @Override
    public Map<String, String> parseQuery(String param) {
        // Uses the same QueryEncoder.encode as buildQuery, but on the given string directly,
        // without wrapping it in JSON.
        return QueryEncoder.encode(param);
    }
}
