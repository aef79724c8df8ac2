package cn.ralvitor.ecalendar;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native-ad SDK's request object: the targeting parameters and the number of
 * ads asked for, made through AdRequestBuilder.
 */
public class AdRequest {
    private final Map<String, String> params;
    private final int adCount;

    private AdRequest(AdRequestBuilder builder) {
        params = new HashMap<>(builder.params);
        adCount = builder.adCount;
    }

    public static class AdRequestBuilder {
        private final Map<String, String> params = new HashMap<>();
        private int adCount = 1;

        public AdRequestBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public AdRequestBuilder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
