/*
 * Reads an effect or sticker package's params.json from app files and turns each entry of its
 * filter list into an EffectItem bound on the shared EffectManager. Both public entry points
 * follow the same order: release the manager, parse the JSON under their own root folder, then
 * record the effect and group names. Effect entries go into one of the manager's four face slots,
 * or into slot 0 with a FloatRect of fake alignment values. Sticker entries go to its single flip
 * effect.
 */
package live.gl.magic.effect;

import live.DYLiveCore;
import live.gl.magic.geometry.EffectItem;
import live.gl.magic.geometry.FloatRect;
import live.gl.magic.util.FileUtil2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectLoader {

    /**
     * Release must come first because it clears the names, the effect list and every slot, so the
     * names set afterwards survive. If parsing throws, the exception propagates and the names stay
     * null.
     */
    public static void loadEffect(final EffectManager effectManager, String path, String groupName) throws Exception {
        effectManager.release();

        loadParams(effectManager, ParamKeys.EFFECT_ROOT + "/" + path);
        effectManager.setEffectName(path);
        effectManager.setGroupName(groupName);

    }

    public static void loadSticker(final EffectManager effectManager, String path, String groupName) throws Exception {
        effectManager.release();

        loadParams(effectManager, ParamKeys.STICKER_ROOT + "/" + path);
        effectManager.setEffectName(path);
        effectManager.setGroupName(groupName);
    }

    private static void loadParams(final EffectManager effectManager, String path) throws Exception {
        // For path face_effect/effect/heart this reads face_effect/effect/heart/params.json.
        String filename = path + "/" + ParamKeys.PARAMS_NAME + "." + ParamKeys.JSON_EXT;
        String json = FileUtil2.readAppFile(DYLiveCore.getInstance().getContext(), filename);

        JSONObject object = new JSONObject(json);
        // A file without the filter list binds nothing and leaves playing false, but the caller
        // still records the names.
        if (object.has(ParamKeys.FILTER_LIST_KEY)) {
            JSONArray array = object.getJSONArray(ParamKeys.FILTER_LIST_KEY);
            parseFilterList(effectManager, array, path);
        }
    }

    private static void parseFilterList(final EffectManager effectManager, JSONArray array, String path) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.getJSONObject(i);
            // getString and the getInt/getLong/getJSONArray calls below throw JSONException for a
            // missing key, which ends the loop; items bound before that entry stay on the manager.
            String type = itemJson.getString(ParamKeys.TYPE_KEY);
            if (type.equalsIgnoreCase(ParamKeys.TYPE_EFFECT)) {
                //EffectItem 생성
                EffectItem effectItem = new EffectItem();
                effectItem.folderName = itemJson.getString(ParamKeys.FOLDER_NAME_KEY);
                // item.path already ends in the folder name: root face_effect/effect/heart with
                // folder spark gives face_effect/effect/heart/spark, and frame files are looked up
                // inside it.
                effectItem.path = path + "/" + effectItem.folderName;
                effectItem.frames = itemJson.getInt(ParamKeys.FRAMES_KEY);
                effectItem.frameDuration = itemJson.getLong(ParamKeys.FRAME_DURATION_KEY);
                effectItem.leftIndex = itemJson.getInt(ParamKeys.LEFT_INDEX_KEY);
                effectItem.rightIndex = itemJson.getInt(ParamKeys.RIGHT_INDEX_KEY);
                effectItem.width = itemJson.getInt(ParamKeys.WIDTH_KEY);
                effectItem.height = itemJson.getInt(ParamKeys.HEIGHT_KEY);
                effectItem.scaleWidth = itemJson.getInt(ParamKeys.SCALE_WIDTH_KEY);
                effectItem.alignX = itemJson.getInt(ParamKeys.ALIGN_X_KEY);
                effectItem.alignY = itemJson.getInt(ParamKeys.ALIGN_Y_KEY);


                JSONArray list = itemJson.getJSONArray(ParamKeys.ALIGN_INDEX_LIST_KEY);
                effectItem.alignIndexList = new int[list.length()];
                for (int j = 0; j < list.length(); j++) {
                    effectItem.alignIndexList[j] = list.getInt(j);
                }
                // Only the presence of fake_align_x picks this branch; the other three fake keys
                // are then required, and the four values travel in the rectangle's left, top,
                // right and bottom fields.
                if (itemJson.has(ParamKeys.FAKE_ALIGN_X_NAME)) {
                    FloatRect newRect = new FloatRect();
                    newRect.left = (float) itemJson.getDouble(ParamKeys.FAKE_ALIGN_X_NAME);
                    newRect.top = (float) itemJson.getDouble(ParamKeys.FAKE_ALIGN_Y_NAME);
                    newRect.right = (float) itemJson.getDouble(ParamKeys.FAKE_SCALE_WIDTH_NAME);
                    newRect.bottom = (float) itemJson.getDouble(ParamKeys.FAKE_ROTATION_NAME);

                    effectManager.bindWithFakeAlign(effectItem, newRect);
                    effectManager.setPlaying(true);

                } else {
                    //4개 중 작은거부터 사용
                    effectManager.addEffect(effectItem);
                    // addEffect above takes the first inactive slot; with all four active it
                    // returns false and the item is not bound, yet playing is still set here.
                    effectManager.setPlaying(true);
                }
            } else if (type.equalsIgnoreCase(ParamKeys.TYPE_STICKER)) {
                //EffectItem 생성
                EffectItem effectItem = new EffectItem();
                // Sticker entries read fewer keys than effect entries, replace whatever item the
                // flip effect held, and leave the playing flag as it was.
                effectItem.folderName = itemJson.getString(ParamKeys.FOLDER_NAME_KEY);
                effectItem.path = path + "/" + effectItem.folderName;
                effectItem.frames = itemJson.getInt(ParamKeys.FRAMES_KEY);
                effectItem.frameDuration = itemJson.getLong(ParamKeys.FRAME_DURATION_KEY);
                effectItem.width = itemJson.getInt(ParamKeys.WIDTH_KEY);
                effectItem.height = itemJson.getInt(ParamKeys.HEIGHT_KEY);
                effectManager.bindFlip(effectItem);

            }
        }
    }

}
