// Stand-in for the Tencent IM SDK (old TIM* API): com.tencent.TIMImage.
package com.tencent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TIMImage {
    private final TIMImageType type;
    private final String path;
    private final String uuid;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String path, String uuid, long width, long height) {
        this.type = type;
        this.path = path;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /** The local file the image was sent from (there is no download server in this stand-in). */
    public String getUrl() {
        return path == null ? "" : new File(path).toURI().toString();
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    /** Copies the image to the given file. */
    public void getImage(String filePath, TIMCallBack cb) {
        try {
            Files.copy(new File(path).toPath(), new File(filePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            cb.onSuccess();
        } catch (Exception e) {
            cb.onError(6004, String.valueOf(e.getMessage()));
        }
    }

    /** Reads the image bytes. */
    public void getImage(TIMValueCallBack<byte[]> cb) {
        try {
            cb.onSuccess(Files.readAllBytes(new File(path).toPath()));
        } catch (Exception e) {
            cb.onError(6004, String.valueOf(e.getMessage()));
        }
    }
}
