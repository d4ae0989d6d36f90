package tv.douyu.view.eventbus;

/**
 * 直播间webview登录成功之后的h5的刷新事件
 */
public class LoginSuccessWebUpdateEvent {

}
