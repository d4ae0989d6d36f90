/*
 * Holds four public string fields, all null until assigned directly.
 */
package tv.douyu.view.eventbus;

public class UserInfoEvent {

    public String DBRxHelper;
    public String GsonUtil;
    public String TIMFriendshipManager;
    public String TransformerUtil;

}
