/*
 * Pairs a faceVersion string with a nested FaceBean read from the face key; both start null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FacePackageBean implements Serializable{

    @JSONField(name = "faceVersion")
    private String faceVersion = null;
    /**
     * The JSON key face maps to the field faceBean, so the accessors are getFaceBean and
     * setFaceBean.
     */
    @JSONField(name = "face")
    private FaceBean faceBean = null;

    public String getFaceVersion() {
        return faceVersion;
    }

    public void setFaceVersion(String faceVersion) {
        this.faceVersion = faceVersion;
    }

    public FaceBean getFaceBean() {
        return faceBean;
    }

    public void setFaceBean(FaceBean faceBean) {
        this.faceBean = faceBean;
    }
}
