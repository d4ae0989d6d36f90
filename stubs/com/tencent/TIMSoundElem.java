// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMSoundElem.
package com.tencent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Derived from the path here, whereas the SDK's uuid is assigned by its server on upload.
     */
    public String getUuid() {
        return path == null ? "" : Integer.toHexString(path.hashCode());
    }

    /** Copies the recording to the given file. */
    public void getSoundToFile(String filePath, TIMCallBack cb) {
        try {
            Files.copy(new File(path).toPath(), new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            cb.onSuccess();
        } catch (Exception e) {
            cb.onError(6004, String.valueOf(e.getMessage()));
        }
    }
}
