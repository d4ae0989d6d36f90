package tv.douyu.view.eventbus;

/**
 * 手游直播重新推流事件
 */
public class ReLaunchMobileGameLiveEvent {
}
