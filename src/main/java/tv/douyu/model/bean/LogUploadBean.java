/*
 * Builds upload records for four kinds of log. Each builder subclass collects its own fields
 * through chained setters. builder(timestamp) then creates a LogUploadBean, copies the type code,
 * the timestamp, and roomId and errorCode where they apply, and stores the builder itself
 * serialized to JSON as content. Because fastjson serializes the builder through its public
 * getters, those getters decide which keys end up in content. The outer bean has no setters, so a
 * builder is the only way shown to fill it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import tv.douyu.misc.util.DateUtils;

public class LogUploadBean implements Serializable {
    /**
     * 1 php请求日志  2 弹幕 3 视频故障 4奔溃日志
     */
    public static final int LOG_TYPE_PHP = 1;
    /**
     * The type codes are stored in logType as strings, e.g. LOG_TYPE_CRASH becomes "4" through +
     * "".
     */
    public static final int LOG_TYPE_CRASH = 4;
    public static final int LOG_TYPE_VIDEO = 3;
    public static final int LOG_TYPE_DANMU = 2;
    private String logType;
    private String timestamp;
    private String roomId;
    private String content;//实际的日志内容
    private String errorCode;

    public String getLogType() {
        return logType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static class CrashLogBuilder extends BaseLogBuilder {
        private String timeFormat;
        private String crashContent;

        public CrashLogBuilder() {
            // Subclass constructors are the only place the protected logType is assigned, so every
            // builder carries its type from the start.
            logType = LOG_TYPE_CRASH + "";
        }

        public CrashLogBuilder setCrashContent(String crashContent) {
            this.crashContent = crashContent;
            return this;
        }

        @Override
        public LogUploadBean builder(long timestamp) {
            final LogUploadBean logBean = new LogUploadBean();
            logBean.logType = this.logType;
            // timeFormat must be assigned before JSON.toJSONString(this), because getTimeFormat is
            // serialized into content. The same epoch value is also kept unformatted as the bean's
            // timestamp string.
            timeFormat = DateUtils.formatTimestamp(timestamp + "", "yyyy-MM-dd HH:mm:ss");
            logBean.timestamp = timestamp + "";
            // Crash records have no room or error code, so both are set to empty strings rather
            // than left null.
            logBean.roomId = "";
            logBean.errorCode = "";
            // Serializes this builder through its getters, so content holds the type code, the
            // formatted time and the crash text.
            logBean.content = JSON.toJSONString(this);
            return logBean;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getCrashContent() {
            return crashContent;
        }
    }

    public static class VideoLogBuilder extends BaseLogBuilder {
        private String errorCode;
        private String roomId;
        private String errorMsg;
        private String timeFormat;

        public VideoLogBuilder() {
            // Video records copy roomId and errorCode onto the outer bean as well as into content.
            // Either one stays null if its setter was not called.
            logType = LOG_TYPE_VIDEO + "";
        }

        public VideoLogBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public VideoLogBuilder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public VideoLogBuilder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        @Override
        public LogUploadBean builder(long timestamp) {
            final LogUploadBean logBean = new LogUploadBean();
            logBean.logType = this.logType;
            timeFormat = DateUtils.formatTimestamp(timestamp + "", "yyyy-MM-dd HH:mm:ss");
            logBean.timestamp = timestamp + "";
            logBean.roomId = roomId;
            logBean.errorCode = errorCode;
            // content includes errorMsg, which the outer bean does not carry as a separate field.
            logBean.content = JSON.toJSONString(this);
            return logBean;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getRoomId() {
            return roomId;
        }
    }

    /**
     * Collects error, server address, room and client, server and danmu type fields. All of them
     * reach content through the getters below, while only roomId and errorCode are copied onto the
     * outer bean.
     */
    public static class DanmuLogBuilder extends BaseLogBuilder {
        private String errorCode;
        private String errorMsg;
        private String timeFormat;
        private String dIp;
        private String dPort;
        private String roomId;
        private String dClientType;
        private String dServerType;
        private String danmuType;

        public DanmuLogBuilder() {
            logType = LOG_TYPE_DANMU + "";
        }

        public DanmuLogBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public DanmuLogBuilder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public DanmuLogBuilder setdIp(String dIp) {
            this.dIp = dIp;
            return this;
        }

        public DanmuLogBuilder setdPort(String dPort) {
            this.dPort = dPort;
            return this;
        }

        public DanmuLogBuilder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * 设置客户端类型
         */
        public DanmuLogBuilder setdClientType(String dClientType) {
            this.dClientType = dClientType;
            return this;
        }

        /**
         * 设置服务器类型
         */
        public DanmuLogBuilder setdServerType(String dServerType) {
            this.dServerType = dServerType;
            return this;
        }

        /**
         * 设置弹幕类型
         */
        public DanmuLogBuilder setDanmuType(String danmuType) {
            this.danmuType = danmuType;
            return this;
        }

        @Override
        public LogUploadBean builder(long timestamp) {
            final LogUploadBean logBean = new LogUploadBean();
            logBean.logType = this.logType;
            // Each call to builder recomputes timeFormat, so one builder can be reused with a new
            // timestamp to produce a fresh LogUploadBean.
            timeFormat = DateUtils.formatTimestamp(timestamp + "", "yyyy-MM-dd HH:mm:ss");
            logBean.timestamp = timestamp + "";
            logBean.roomId = roomId;
            logBean.errorCode = errorCode;
            logBean.content = JSON.toJSONString(this);

            return logBean;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getdIp() {
            return dIp;
        }

        public String getdPort() {
            return dPort;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getdClientType() {
            return dClientType;
        }

        public String getdServerType() {
            return dServerType;
        }

        public String getDanmuType() {
            return danmuType;
        }
    }

    /**
     * The URL, error detail and message reach the upload only inside content; the outer bean gets
     * just errorCode.
     */
    public static class PhpLogBuilder extends BaseLogBuilder {
        private String errorCode;
        private String errorMsg;
        private String errorDetail;
        private String url;
        private String timeFormat;

        public PhpLogBuilder() {
            logType = LOG_TYPE_PHP + "";
        }

        public PhpLogBuilder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public PhpLogBuilder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public PhpLogBuilder setErrorDetail(String errorDetail) {
            this.errorDetail = errorDetail;
            return this;
        }

        public PhpLogBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public LogUploadBean builder(long timestamp) {
            final LogUploadBean logBean = new LogUploadBean();
            logBean.logType = this.logType;
            timeFormat = DateUtils.formatTimestamp(timestamp + "", "yyyy-MM-dd HH:mm:ss");
            logBean.timestamp = timestamp + "";
            // Request logs carry no room, so roomId is an empty string like in the crash builder.
            logBean.roomId = "";
            logBean.errorCode = errorCode;
            logBean.content = JSON.toJSONString(this);
            return logBean;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getErrorDetail() {
            return errorDetail;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Implements Serializable so a builder can be stored or passed along with the bean it
     * produces.
     */
    public abstract static class BaseLogBuilder implements Serializable {

        protected String logType;

        public String getLogType() {
            return logType;
        }

        /**
         * Each call returns a new LogUploadBean, and timestamp is the epoch value formatted into
         * timeFormat.
         */
        public abstract LogUploadBean builder(long timestamp);

    }

}
