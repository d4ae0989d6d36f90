/*
 * Bridge plugin that registers two actions for its host activity and handles them. The start
 * action reads a token from the event parameters and launches FaceDetectActivity for a result,
 * passing the token and the event id. If the token is missing, the host activity finishes with an
 * error code instead. The result-query action answers at once through the bridge callback with a
 * status field holding the current time in milliseconds.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.pelrilia.creditsdk.ui.face.FaceDetectActivity;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.pelrilia.zmxy.mobile.android.container.api.BridgeCallback;
import com.pelrilia.zmxy.mobile.android.container.api.EventFilter;
import com.pelrilia.zmxy.mobile.android.container.api.Plugin;
import com.pelrilia.zmxy.mobile.android.container.api.PluginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectPlugin implements Plugin {

    Activity activity;

    public FaceDetectPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onPrepare(@NonNull EventFilter bridge) {
        bridge.addAction("zm_face_detect_start");
        bridge.addAction("detectResult");
    }

    @Override
    public boolean interceptEvent(@NonNull PluginEvent request,
                     BridgeCallback onBackResponseCallback) {

        // Never intercepts; both registered actions are processed in handleEvent.
        return false;
    }

    @Override
    public boolean handleEvent(@NonNull PluginEvent request,
                     BridgeCallback onBackResponseCallback) {

        boolean isHandled = false;
        String method = request.getAction();
        Logger.get().i("facelog", "face detect plugin: " + method);
        Logger.get().i("facelog", "face detect id: " + request.getId());

        if ("zm_face_detect_start".equals(method)) {
            startFaceDetect(request);
            isHandled = true;
        } else if ("detectResult".equals(method)) {
            JSONObject result = new JSONObject();
            try {
                // The status value is System.currentTimeMillis rendered as a decimal string.
                result.put("status", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                Logger.get().i("facelog", "json exception: " + e.getMessage());
            }
            onBackResponseCallback.sendResult(result);
            isHandled = true;
        }
        // True only for the two registered actions; any other action is reported as not handled.
        return isHandled;
    }

    private void startFaceDetect(@NonNull PluginEvent request) {
        JSONObject params = request.getParams();
        String token = null;
        try {
            // getString throws when "token" is absent; the host then finishes with RESULT_OK and
            // an errorCode extra, and detection is never launched.
            token = params.getString("token");
        } catch (JSONException e) {
            Logger.get().i("facelog", e.getMessage());
            Intent data = new Intent();
            data.putExtra("errorCode", "ZMCSP.face_token_error");
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }

        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("event_id", request.getId());
        // The outcome returns to the host activity's onActivityResult under request code 8002.
        activity.startActivityForResult(intent, 8002);
    }
}
