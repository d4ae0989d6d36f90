/*
 * Holds share settings read from JSON: the system time, probability, switch and experience values
 * as strings, plus a list of ShareEvent entries. Getters and setters pass values through
 * unchanged. toString prints every field.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShareConfig implements Serializable {

    /**
     * The four string fields start as empty strings, so they read as "" rather than null when the
     * JSON leaves a key out. events has no default and stays null in that case.
     */
    @JSONField(name = "system_time")
    String system_time = "";
    @JSONField(name = "probability")
    String probability = "";
    @JSONField(name = "switch_on")
    String switch_on = "";
    @JSONField(name = "experience")
    String experience = "";
    @JSONField(name = "events")
    List<ShareEvent> events;

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public String getProbability() {
        return probability;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getSwitch_on() {
        return switch_on;
    }

    public void setSwitch_on(String switch_on) {
        this.switch_on = switch_on;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public List<ShareEvent> getEvents() {
        return events;
    }

    public void setEvents(List<ShareEvent> events) {
        this.events = events;
    }

    /**
     * Uses the list's own toString for events, which prints "null" when the list was never set.
     */
    @Override
    public String toString() {
        return "ShareConfig{" +
                "system_time='" + system_time + '\'' +
                ", probability='" + probability + '\'' +
                ", switch_on='" + switch_on + '\'' +
                ", experience='" + experience + '\'' +
                ", events=" + events +
                '}';
    }
}
