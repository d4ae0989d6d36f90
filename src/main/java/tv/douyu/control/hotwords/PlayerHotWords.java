package tv.douyu.control.hotwords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器热词：横屏左侧面板里可一键发送的弹幕短语，按分类 id 保存。
 * 没有为分类登记热词时列表为空。
 */
public class PlayerHotWords {

    private static final Map<String, List<String>> hotWords = new HashMap<>();

    /**
     * 返回副本，调用方可以自由修改。
     */
    public static List<String> getHotWords(String cateId) {
        List<String> words = hotWords.get(cateId);
        return words == null ? new ArrayList<String>() : new ArrayList<>(words);
    }
}
