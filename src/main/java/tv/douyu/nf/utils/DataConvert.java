/*
 * Copies fields between the room and game beans of two model layers, and answers position and
 * count questions about lists of WrapperModel by their type. The conversions build a new bean and
 * copy fields one to one. The list helpers scan the list once by index and compare getType(). The
 * remaining methods keep older names and forward unchanged to those helpers, with the same
 * results.
 */
package tv.douyu.nf.utils;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Game;
import tv.douyu.nf.core.bean.Room;

public class DataConvert {
    private static final String TAG = DataConvert.class.getSimpleName();

    /**
     * 直播转换成直播播放信息的类
     */
    public static LiveBean convertRoomToLiveBean(Room room) {
        // Several room fields are joined with an empty string so LiveBean receives them as text; a
        // null room fails on the first getter.
        LiveBean liveBean = new LiveBean();
        liveBean.setId(room.getRoom_id());
        liveBean.setName(room.getRoom_name());
        liveBean.setNick(room.getNickname());
        liveBean.setOnline(room.getOnline() + "");
        liveBean.setFans(room.getFans());
        liveBean.setSrc(room.getRoom_src());
        liveBean.setVertical_src(room.getVertical_src());
        liveBean.setCate_id(room.getCate_id());
        liveBean.setGameName(room.getGame_name());
        liveBean.setRanktype(room.getRanktype() + "");
        liveBean.setJumpUrl(room.getJumpUrl());
        liveBean.setIsVertical(room.getIsVertical() + "");
        liveBean.setAnchor_city(room.getAnchor_city());
        liveBean.setIsNobleRec(room.getIsNobleRec() + "");
        liveBean.setNobleRecNickname(room.getNoble_rec_nickname());
        liveBean.setShow_type(room.getShow_type() + "");
        liveBean.setLastClosedTime(room.getLast_close_time());
        liveBean.setShowStatus(room.getShow_status());
        liveBean.setOwnerUid(room.getOwner_uid());
        return liveBean;
    }

    /**
     * GameBean转Game
     */
    public static Game convertGameBeanToGame(GameBean gameBean) {
        // gameBean must not be null, because its toString is called before any copying.
        MasterLog.g(TAG, "gameBean=" + gameBean.toString());
        Game game = new Game();
        game.setCate_id(gameBean.getCate_id());
        game.setTag_id(gameBean.getTag_id());
        game.setShort_name(gameBean.getShortName());
        game.setTag_name(gameBean.getTagName());
        game.setPic_url(gameBean.getUrl());
        game.setGame_src(gameBean.getSrc());
        game.setIcon_url(gameBean.getIcon());
        game.setOnline_room(gameBean.getOnline());
        game.setCount(gameBean.getCount());
        game.setPush_nearby(gameBean.getPush_nearby());
        game.setPush_vertical_screen(gameBean.getPush_vertical_screen());
        MasterLog.g(TAG, "game=" + game.toString());
        return game;
    }

    /**
     * Game转GameBean
     */
    @Deprecated
    public static GameBean convertGameToGameBean(Game game) {
        // Unlike convertGameBeanToGame, this direction does not copy push_vertical_screen.
        GameBean gameBean = new GameBean();
        gameBean.setCate_id(game.getCate_id());
        gameBean.setTag_id(game.getTag_id());
        gameBean.setShortName(game.getShort_name());
        gameBean.setTagName(game.getTag_name());
        gameBean.setUrl(game.getPic_url());
        gameBean.setSrc(game.getGame_src());
        gameBean.setIcon(game.getIcon_url());
        gameBean.setOnline(game.getOnline_room());
        gameBean.setCount(game.getCount());
        gameBean.setPush_nearby(game.getPush_nearby());
        return gameBean;
    }

    /**
     * 查找 列表中某项元素 类型为type 第一次出现第n次的位置
     */
    public static int indexOfNthOfType(List<WrapperModel> list, final int n, int type) {
        // A null or empty list gives -1.
        if (list == null || list.size() <= 0) {
            return -1;
        }
        int size = list.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            // The check runs before element i is examined, so the result is the index just after
            // the n-th matching element. For example, with types [1,2,1,2], type 2 and n=1, count
            // reaches 1 at i=1 and the method returns 2; with n=0 it returns 0 at once.
            if (count == n) {
                return i;
            }
            if (list.get(i).getType() == type) {
                count += 1;
            }
        }
        // -1 also comes back when fewer than n elements match or when the n-th match is the last
        // element; for example, [1,2] with type 2 and n=1 gives -1.
        return -1;
    }

    /**
     * 查找 列表中某项元素 类型为type 第一次出现第n次的位置 如果type的数量小于n  返回列表长度
     */
    public static int indexOfNthOfTypeOrSize(List<WrapperModel> list, final int n, int type) {
        if (list == null || list.size() <= 0) {
            return -1;
        }
        int size = list.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            if (count == n) {
                return i;
            }
            if (list.get(i).getType() == type) {
                count += 1;
            }
        }
        // The count never goes past n inside the loop, so a non-empty list with no earlier return
        // gets its size; for example, [1,2] with type 2 and n=1 returns 2.
        if (count <= n) {
            return list.size();
        }
        return -1;
    }

    /**
     * 查找 列表中某项元素 类型为type个数
     */
    public static int countOfType(List<WrapperModel> list, int type) {
        // A null or empty list gives 0.
        int count = 0;
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getType() == type) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * 统计 wrapperModel 之前类型为 1、5、12、13 的元素个数
     */
    public static int countSectionItemsBefore(WrapperModel wrapperModel, List<WrapperModel> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            // A null or empty list, or an element not in it by equals, gives 0, the same answer as
            // an element at the head.
            if (list.contains(wrapperModel)) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Only types 1, 5, 12 and 13 are counted, and the target is matched only among
                    // them. For example, types [1,3,5,12] with the target at the 12 return 2. A
                    // target of any other type returns the total of these four types.
                    if (list.get(i).getType() == 1
                            || list.get(i).getType() == 5
                            || list.get(i).getType() == 12
                            || list.get(i).getType() == 13) {
                        if (wrapperModel.equals(list.get(i))) {
                            return count;
                        }
                        count += 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 根据type 过滤数据
     */
    public static List<WrapperModel> filterByType(List<WrapperModel> list, int type) {
        // Unlike countOfType, a null or empty input yields null rather than an empty list, so
        // callers must handle null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<WrapperModel> wrapperModels = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (type == list.get(i).getType()) {
                wrapperModels.add(list.get(i));
            }
        }
        return wrapperModels;
    }

    /** Old name of convertRoomToLiveBean. */
    public static LiveBean toLiveBean(Room room) {
        // Same result as convertRoomToLiveBean.
        return convertRoomToLiveBean(room);
    }

    /** Old names of indexOfNthOfType: where the n-th ad goes among items of the type. */
    public static int getAdPosition(List<WrapperModel> list, int n, int type) {
        // This method and the next two keep the post-match index rule of indexOfNthOfType,
        // including -1 when the n-th match is last.
        return indexOfNthOfType(list, n, type);
    }

    public static int getRealAdPosition(List<WrapperModel> list, int n, int type) {
        return indexOfNthOfType(list, n, type);
    }

    public static int getInsertPosition(List<WrapperModel> list, int n, int type) {
        return indexOfNthOfType(list, n, type);
    }

    /** Old names of countOfType. */
    public static int countByType(List<WrapperModel> list, int type) {
        return countOfType(list, type);
    }

    public static int countItems(List<WrapperModel> list, int type) {
        return countOfType(list, type);
    }

    /**
     * Returns a count of matching elements, not a position.
     */
    public static int getOffset(List<WrapperModel> list, int type) {
        return countOfType(list, type);
    }

    /** Old names of countSectionItemsBefore. */
    public static int getColumnIndex(WrapperModel wrapperModel, List<WrapperModel> list) {
        // This method and the next return the type-filtered count before the element, not a raw
        // list index.
        return countSectionItemsBefore(wrapperModel, list);
    }

    public static int getRoomPosition(WrapperModel wrapperModel, List<WrapperModel> list) {
        return countSectionItemsBefore(wrapperModel, list);
    }

    /** Old name of indexOfNthOfType (taking the list, n and the type). */
    public static int countSectionItemsBefore(List<WrapperModel> list, int n, int type) {
        // This overload shares a name with the element-based counter but returns an index from
        // indexOfNthOfType, so the argument types decide which rule applies.
        return indexOfNthOfType(list, n, type);
    }
}
