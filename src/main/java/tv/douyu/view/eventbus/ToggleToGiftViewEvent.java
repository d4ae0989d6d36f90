package tv.douyu.view.eventbus;

/**
 * 文件描述:换成礼物列表界面
 */
public class ToggleToGiftViewEvent {
}
