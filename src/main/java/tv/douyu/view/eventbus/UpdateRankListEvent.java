package tv.douyu.view.eventbus;

/**
 * 更新在线用户列表
 */
public class UpdateRankListEvent {
}
