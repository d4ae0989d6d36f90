/*
 * Checks whether a model string matches, exactly and case-sensitively, one of ten names in an
 * embedded JSON array.
 */
package live.multilive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DeviceModelFilter {
    private static final String DEVICE_MODELS =
            "[\"MI 4LTE\", \"MX5\", \"Le X620\", \"m3 note\", \"MI NOTE LTE\", " +
            "\"m1 metal\", \"M5 Note\", \"Mi-4c\", \"m2 note\", \"Redmi Note 2\"]";
    public static boolean isModelListed(String model) {
        JSONArray modelsList = null;
        try {
            // The array is parsed again on every call; a JSONException is printed and yields
            // false, as does a null or unlisted model.
            modelsList = new JSONArray(DEVICE_MODELS);
            if (modelsList.length() <= 0) {
                return false;
            }
            ArrayList array = new ArrayList();
            for (int i = 0; i < modelsList.length(); i++) {
                array.add((String) modelsList.get(i));
            }
            return array.contains(model);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
