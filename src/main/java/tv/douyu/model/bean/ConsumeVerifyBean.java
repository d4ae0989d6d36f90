/*
 * Describes a check the user must pass: a type string plus an Info object whose filled fields
 * depend on that check. Info is a nested static class, so it can be built and filled on its own.
 * Both levels are Serializable, so the whole result can travel as one object.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class ConsumeVerifyBean implements Serializable {

    /**
     * Null when the response has no info object, so check it before reading mobile or any other
     * key.
     */
    private Info info;
    private String type;

    public Info getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** What the check asks for: the masked mobile number (phone check) or the GeeTest keys. */
    public static class Info implements Serializable {
        private String mobile;
        private String gt;
        private String challenge;
        private String success;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGt() {
            return gt;
        }

        public void setGt(String gt) {
            this.gt = gt;
        }

        public String getChallenge() {
            return challenge;
        }

        public void setChallenge(String challenge) {
            this.challenge = challenge;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }
}
