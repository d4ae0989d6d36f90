package tv.douyu.view.eventbus;

/**
 * 摄像头直播重新推流事件
 */
public class ReLauchCameraLiveEvent {

}
