/*
 * Holds uid, cid and an int report type; the constructor sets all three, each can be replaced
 * through its setter, and toString prints them for logging.
 */
package tv.douyu.view.eventbus;

/**
 * 文件说明:弹幕举报回传事件
 */
public class ReportDanmuEvent {
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    private String uid;
    private String cid;
    private int reportType;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }


    /**
     * Arguments go straight into the fields without checks, so a null uid or cid stays null and
     * prints as null in toString.
     */
    public ReportDanmuEvent(String uid, String cid, int reportType) {
        this.uid = uid;
        this.cid = cid;
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        // Includes only uid, cid and reportType; content, danmuId and userId are not printed.
        return "ReportDanmuEvent{" +
                "uid='" + uid + '\'' +
                ", cid='" + cid + '\'' +
                ", reportType=" + reportType +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public String getCid() {
        return cid;
    }

    private String content;
    private String danmuId;
    private String userId;

    public String getContent() {
        return content;
    }

    public String getDanmuId() {
        return danmuId;
    }

    public String getUserId() {
        return userId;
    }
}
