package com.mopub.network;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for MoPub's impression data: the unit that was shown and its format. */
public class ImpressionData {

    private final JSONObject mJson;

    public ImpressionData(String adUnitId, String adUnitFormat) {
        Map<String, String> fields = new HashMap<>();
        fields.put("adunit_id", adUnitId);
        fields.put("adunit_format", adUnitFormat);
        // Only two fields, unlike the real impression data, which carries more.
        mJson = new JSONObject(fields);
    }

    public JSONObject getJsonRepresentation() {
        return mJson;
    }
}
