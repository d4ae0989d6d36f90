package tv.douyu.control.hotwords;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器热词：横屏左侧面板里可一键发送的弹幕短语。
 * 客户端没有热词来源（既无配置也无接口），所以每个分类的列表都为空。
 */
public class PlayerHotWords {

    /**
     * 返回新的列表，调用方可以自由修改。
     */
    public static List<String> getHotWords(String cateId) {
        return new ArrayList<>();
    }
}
