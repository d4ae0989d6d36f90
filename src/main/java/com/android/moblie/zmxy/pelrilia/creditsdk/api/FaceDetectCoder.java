package com.android.moblie.zmxy.pelrilia.creditsdk.api;

import android.os.Bundle;

/**
 * Marker coder for the face detect page: LoadingFragment sends it to the bridge page instead of
 * encoding a request, so both methods return null.
 */
public class FaceDetectCoder extends BaseCoder {
    @Override
    public Bundle encode(Bundle paramsMap) {
        return null;
    }

    @Override
    public String decode(String resViewModel) {
        return null;
    }
}
