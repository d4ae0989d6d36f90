package tv.douyu.view.eventbus;

/**
 * 关注
 */
public class FllowRefreshEvent {
}
