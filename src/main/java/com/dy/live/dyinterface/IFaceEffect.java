/*
 * Face effect contract. loadEffect takes a model directory, a parameter string, the video size and
 * a FaceEffectCallback. setEffectEnabled and applyEffect then control the effect, while
 * startPreview and stopPreview follow the camera preview.
 */
package com.dy.live.dyinterface;

import com.dy.live.bean.FaceEffectBean;

import live.gl.effectinterface.FaceEffectCallback;

public interface IFaceEffect {

    /**
     * 加载人脸相关数据模型
     * */
    void loadEffect(String faceDataDir, String param, long videoWidth, int videoHeight, FaceEffectCallback callback);

    /**
     * 设置是否应用人脸效果
     */
    void setEffectEnabled(boolean enable);

    /**
     * 应用人脸效果
     */
    void applyEffect(FaceEffectBean faceEffectBean);

    /**
     * 相机预览开始调用此接口
     */
    void startPreview();

    /**
     * 相机预览结束调用此接口
     */
    void stopPreview();

}
