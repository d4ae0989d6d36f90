/*
 * Reads an effect package's params.json and sorts its filter_list entries into two static
 * Placement lists. Type "d" entries, which carry face alignment settings, go to the face-effect
 * list, and type "v" entries go to the sticker list. Both load methods clear both lists before
 * parsing, so the lists hold only the results of the most recent load. The getters hand out the
 * live lists, so a later load empties lists a caller still holds. A missing required key raises
 * JSONException partway through, and entries parsed before it stay in the lists.
 */
package live.dy.gles.filter2;

import java.io.File;
import java.util.LinkedList;

import live.dy.gles.faceeffect.io.BitmapLoader;
import live.dy.gles.faceeffect.model.Placement;
import live.dy.gles.faceeffect.model.StickerConfig;
import live.dy.gles.faceeffect.model.StickerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectLoader {
    private static LinkedList<Placement> effectFilters = new LinkedList<Placement>();
    private static LinkedList<Placement> stickerFilters = new LinkedList<Placement>();

    public static void loadEffect(String effectBasePath, String path) throws  Exception {
        effectFilters.clear();
        stickerFilters.clear();

        // The path gains a fixed prefix: "cat" becomes "face_effect/effect/cat". Each entry's
        // StickerConfig.path also starts with this prefixed path.
        path = "face_effect/effect"+ File.separator +path;
        parseParams(effectBasePath, path);
    }

    public static void loadSticker(String stickerBasePath, String path) throws Exception{
        effectFilters.clear();
        stickerFilters.clear();

        path = "face_effect/sticker"+ File.separator +path;
        parseParams(stickerBasePath, path);
    }

    private static void parseParams(String basePath, String path) throws Exception {
        // With basePath "/res" and the prefixed path above, on Android this reads
        // "/res/face_effect/effect/cat/params.json".
        String filepath = basePath + File.separator + path + File.separator +"params.json";
        String json = BitmapLoader.readText(filepath);
        JSONObject effect = new JSONObject(json);

        JSONArray list = null;
        // A file without filter_list parses without error and leaves both lists empty.
        if (effect.has("filter_list")) {
            list = effect.getJSONArray("filter_list");
            parseFilterList(list, path);
        }
    }

    // Names the renderer calls these by.
    public static void loadNew(String basePath, String path) throws Exception { loadEffect(basePath, path); }
    /**
     * loadNew and loadExisting use the effect and sticker prefixes respectively; getFirstOutput
     * returns the face-effect list and getSecondOutput returns the sticker list.
     */
    public static void loadExisting(String basePath, String path) throws Exception { loadSticker(basePath, path); }
    public static LinkedList<Placement> getFirstOutput() { return getEffectFilters(); }
    public static LinkedList<Placement> getSecondOutput() { return getStickerFilters(); }

    public static LinkedList<Placement> getEffectFilters() {
        return effectFilters;
    }

    public static LinkedList<Placement> getStickerFilters() {
        return stickerFilters;
    }

    private static void parseFilterList(JSONArray list, String path) throws JSONException {

        for (int i = 0; i < list.length(); i++) {
            JSONObject filterObject = list.getJSONObject(i);
            String type = filterObject.getString("type");
            // Type is compared case-insensitively, and entries whose type is neither "d" nor "v"
            // are skipped.
            if (type.equalsIgnoreCase("d")) {
                StickerConfig conf = new StickerConfig();
                conf.folderName = filterObject.getString("folder_name");
                // The folder path stays relative; StickerFilter later prefixes it with the
                // resource directory, not with basePath.
                conf.path = path + "/" + conf.folderName;
                conf.frames = filterObject.getInt("frames");
                conf.frameDuration = filterObject.getLong("frame_duration");
                conf.leftIndex = filterObject.getInt("left_index");
                conf.rightIndex = filterObject.getInt("right_index");
                conf.width = filterObject.getInt("width");
                conf.height = filterObject.getInt("height");
                conf.scaleWidth = filterObject.getInt("scale_width");
                conf.alignX = filterObject.getInt("align_x");
                conf.alignY = filterObject.getInt("align_y");

                JSONArray indexList = filterObject.getJSONArray("align_index_lst");
                conf.alignIndexList = new int[indexList.length()];
                for(int j = 0; j < indexList.length(); j ++){
                    conf.alignIndexList[j] = indexList.getInt(j);
                }

                StickerInfo fake = null;
                // The four fake_ values are optional as a group, keyed on fake_align_x. Once that
                // key is present the other three are required, and the values are stored in left,
                // top, right and bottom as they stand.
                if (filterObject.has("fake_align_x")) {
                    fake = new StickerInfo();
                    fake.left = (float) filterObject.getDouble("fake_align_x");
                    fake.top = (float) filterObject.getDouble("fake_align_y");
                    fake.right = (float) filterObject.getDouble("fake_scale_width");
                    fake.bottom = (float) filterObject.getDouble("fake_rotation");
                }

                effectFilters.add(new Placement(conf, fake));
            } else if (type.equalsIgnoreCase("v")) {
                // Sticker entries read only the frame and size keys and pass null as the second
                // Placement argument.
                StickerConfig conf = new StickerConfig();
                conf.folderName = filterObject.getString("folder_name");
                conf.path = path + "/" + conf.folderName;
                conf.frames = filterObject.getInt("frames");
                conf.frameDuration = filterObject.getLong("frame_duration");
                conf.width = filterObject.getInt("width");
                conf.height = filterObject.getInt("height");

                stickerFilters.add(new Placement(conf, null));
            }
        }
    }
}
