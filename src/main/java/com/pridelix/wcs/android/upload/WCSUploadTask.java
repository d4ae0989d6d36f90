/*
 * Holds one upload's inputs and state: key, token, file and URL set by the caller, plus status,
 * byte counts, speed, last message and per-block etags and progress filled in by the uploader. It
 * is Parcelable, writing and reading its fields in one fixed order. Its task id is derived lazily
 * from the file name and the scope carried inside the token.
 */
package com.pridelix.wcs.android.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pridelix.wcs.android.entity.OperationMessage;
import com.pridelix.wcs.android.utils.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WCSUploadTask implements Parcelable {

    /**
     * Non-negative codes are states of a live task; the negative codes mark a failed or removed
     * task.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_PAUSED = 3;

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_DELETED = -2;

    protected long createTime;
    protected String key;
    protected int status = STATUS_WAITING;
    protected String token;
    protected File file;
    protected String url;
    protected long bytesWritten;
    protected long totalSize;
    /**
     * Starts as an empty message so markReady and markPaused can set fields on it without a null
     * check.
     */
    protected OperationMessage message = new OperationMessage();
    protected long speed = 0;


    private String taskId;

    /**
     * Parallel lists with one entry per file block, index i for block i; null on a task from the
     * no-arg constructor until the uploader fills them.
     */
    protected ArrayList<String> blockEtags;
    protected ArrayList<Integer> blockProgress;

    public WCSUploadTask() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order in one
     * method and not the other misaligns every later read.
     */
    protected WCSUploadTask(Parcel in) {
        this.createTime = in.readLong();
        this.key = in.readString();
        this.status = in.readInt();
        this.token = in.readString();
        this.file = (File) in.readSerializable();
        this.url = in.readString();
        this.bytesWritten = in.readLong();
        this.totalSize = in.readLong();
        this.message = in.readParcelable(OperationMessage.class.getClassLoader());
        this.taskId = in.readString();
        this.blockEtags = in.createStringArrayList();
        // readList fills an existing list rather than returning one, so the target is created
        // first.
        this.blockProgress = new ArrayList<>();
        in.readList(this.blockProgress, Integer.class.getClassLoader());
        this.speed = in.readLong();
    }

    protected void setTaskId(String taskId){
        this.taskId = taskId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Overwrites the message with status 0 and the text success, replacing any earlier error text.
     */
    public void markReady() {
        this.status = STATUS_WAITING;
        message.setStatus(0);
        message.setMessage("success");
    }

    public void markPaused() {
        this.status = STATUS_PAUSED;
        message.setStatus(0);
        message.setMessage("success");
    }

    public OperationMessage getMessage() {
        return message;
    }

    public long getCreateTime() {
        return createTime;
    }


    public int getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }


    public String getToken() {
        return token;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * Builds the id once as file name, colon, token scope, e.g. file a.jpg with scope s gives
     * a.jpg:s, and caches it, so a later token change does not alter it; file must be non-null
     * when no id is set.
     */
    public String getTaskId(){
        if(TextUtils.isEmpty(taskId)){
            taskId = file.getName()+":"+parseScope(token);
        }
        return taskId;
    }

    public ArrayList<String> getBlockEtags() {
        return blockEtags;
    }

    public ArrayList<Integer> getBlockProgress() {
        return blockProgress;
    }

    /**
     * Decodes the third colon-separated part of the token and reads its JSON scope field, e.g.
     * token a:b:c decodes c; a null token, no colon, other than three parts, bad JSON or a missing
     * field all yield the empty string.
     */
    private static String parseScope(String token){
        String scope = "";
        if(null != token && token.contains(":")) {
            String[] temps = token.split(":");
            if (temps.length != 3) {
                return scope;
            }
            String tokenDe = EncodeUtils.decodeToString(temps[2]);
            try {
                JSONObject json = new JSONObject(tokenDe);
                scope = json.optString("scope","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return scope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the format the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeString(this.key);
        dest.writeInt(this.status);
        dest.writeString(this.token);
        dest.writeSerializable(this.file);
        dest.writeString(this.url);
        dest.writeLong(this.bytesWritten);
        dest.writeLong(this.totalSize);
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.taskId);
        dest.writeStringList(this.blockEtags);
        dest.writeList(this.blockProgress);
        dest.writeLong(this.speed);
    }

    public static final Parcelable.Creator<WCSUploadTask> CREATOR = new Parcelable.Creator<WCSUploadTask>() {
        @Override
        public WCSUploadTask createFromParcel(Parcel in) {
            return new WCSUploadTask(in);
        }

        @Override
        public WCSUploadTask[] newArray(int size) {
            return new WCSUploadTask[size];
        }
    };

    /**
     * createTime, taskId and the block lists are left out of this text.
     */
    @Override
    public String toString() {
        return "WCSUploadTask{" +
                "key='" + key + '\'' +
                ", status=" + status +
                ", token='" + token + '\'' +
                ", file=" + file +
                ", url='" + url + '\'' +
                ", bytesWritten=" + bytesWritten +
                ", totalSize=" + totalSize +
                ", message=" + message +
                ", speed=" + speed +
                '}';
    }
}
