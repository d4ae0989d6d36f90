/*
 * Carries a uid and an int admin type, both fixed in the constructor, which takes the uid first
 * and the type second.
 */
package tv.douyu.view.eventbus;

public class SetAdminEvrnt {
    private int adminType;
    private String uid;

    public SetAdminEvrnt(String uid, int type) {
        this.adminType = type;
        this.uid = uid;
    }

    public int getAdminType() {
        return adminType;
    }


    public String getUid() {
        return uid;
    }

    private String roleGroup;
    private String userId;

    public String getRoleGroup() {
        return roleGroup;
    }

    public String getUserId() {
        return userId;
    }
}
