/*
 * Bridge plugin that ends the host activity when the page reports a face detection result. For
 * that action it turns the "code" parameter into a string, puts it in an errorCode extra, sets it
 * as the RESULT_OK result and finishes the activity. When the code can't be read, no result is set
 * but the activity still finishes.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.pelrilia.zmxy.mobile.android.container.api.BridgeCallback;
import com.pelrilia.zmxy.mobile.android.container.api.EventFilter;
import com.pelrilia.zmxy.mobile.android.container.api.Plugin;
import com.pelrilia.zmxy.mobile.android.container.api.PluginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceResultPlugin implements Plugin {

    Activity activity;

    public FaceResultPlugin(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(@NonNull EventFilter bridge) {
        bridge.addAction("zm_face_detect_result");
    }

    @Override
    public boolean interceptEvent(@NonNull PluginEvent request,
                     BridgeCallback onBackResponseCallback)
    {

        return false;
    }

    @Override
    public boolean handleEvent(@NonNull final PluginEvent request,
                     BridgeCallback onBackResponseCallback)
    {
        String method = request.getAction();

        if ("zm_face_detect_result".equals(method))
        {
            JSONObject object = request.getParams();
            try {
                // String.valueOf accepts any JSON value, so a numeric code 0 becomes "0"; a
                // missing key throws JSONException and skips setResult.
                String errorCode = String.valueOf(object.get("code"));
                Intent data = new Intent();
                data.putExtra("errorCode", errorCode);
                activity.setResult(Activity.RESULT_OK, data);
            } catch (JSONException e) {
                Logger.get().i("facelog", e.getMessage());
            } finally {
                // Finishing in the finally block closes the activity even when reading the code
                // failed.
                if (activity != null)
                {
                    activity.finish();
                }
            }
            return true;
        }

        // Any other action is reported as not handled.
        return false;
    }
}
