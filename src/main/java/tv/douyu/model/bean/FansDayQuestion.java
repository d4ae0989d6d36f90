/*
 * Holds one question: its id, the activity_id it belongs to, a subject text, a reward_times value
 * and a list of QuestionContent options.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

import java.io.Serializable;

public class FansDayQuestion implements Serializable {

    @JSONField(name = "activity_id")
    private String activityId;
    private String id;
    /**
     * Stored as given, and null when the options key is missing, so check it before iterating.
     */
    private List<QuestionContent> options;
    /**
     * Kept as a string, so parse it before comparing counts.
     */
    @JSONField(name = "reward_times")
    private String rewardTimes;
    private String subject;

    public String getActivityId() {
        return activityId;
    }

    public String getId() {
        return id;
    }

    public List<QuestionContent> getOptions() {
        return options;
    }

    public String getRewardTimes() {
        return rewardTimes;
    }

    public String getSubject() {
        return subject;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptions(List<QuestionContent> options) {
        this.options = options;
    }

    public void setRewardTimes(String rewardTimes) {
        this.rewardTimes = rewardTimes;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
