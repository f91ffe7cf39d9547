/*
 * Builds light and dark maps of sub-section text colors, plus a default color, from a colorConfig
 * JSON object, converting each string value with d_2.a.
 */
package app.taboola.homepage;

import com.taboola.android.utils.d_2;
import com.taboola.android.utils.l_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SectionTextColors {

    private static final String TAG = "d";

    private Map lightColors;
    private Map darkColors;
    /**
     * Static, so every instance shares it and each construction that reaches this assignment
     * overwrites it.
     */
    private static int defaultColor;


    /**
     * Any exception, such as subSectionText not being an object, is caught; fields assigned before
     * it keep their values and the rest stay null.
     */
    public SectionTextColors(JSONObject colorsConfigJsonObject) {
        if (colorsConfigJsonObject != null && colorsConfigJsonObject.has("subSectionText")) {
            try {
                JSONObject subSectionTextJsonObject = colorsConfigJsonObject.getJSONObject("subSectionText");
                defaultColor = d_2.a(subSectionTextJsonObject.optString("subSectionTextDefaultColor"));
                lightColors = parseColorMap(subSectionTextJsonObject.optJSONObject("light"));
                darkColors = parseColorMap(subSectionTextJsonObject.optJSONObject("dark"));
            } catch (Exception e) {
                l_2.b(TAG, e.getLocalizedMessage());
            }
        } else {
            l_2.k(TAG, "No color configuration available on the config");
        }
    }


    /**
     * A null object gives an empty map, and a key whose value fails to convert is skipped while
     * the others are kept.
     */
    private HashMap parseColorMap(JSONObject jsonObject) {

        HashMap colorHashMap = new HashMap();

        if (jsonObject == null) {
            l_2.k(TAG, "color JSONObject is null returning empty map");
            return colorHashMap;
        }

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                colorHashMap.put(key, d_2.a(jsonObject.optString(key)));
            } catch (Exception e) {
                l_2.b(TAG, e.getLocalizedMessage());
            }
        }
        return colorHashMap;

    }

}
