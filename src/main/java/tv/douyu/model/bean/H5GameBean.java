/*
 * Models a list of mobile H5 games: a section title from list_title and the games from list, each
 * one an H5GameInfo. H5GameInfo holds a game's JSON-bound id, title, score, links, small icon and
 * promotion text, plus playTime, type and catalogue, which carry no JSONField key. Two games are
 * equal when their ids match, and compareTo orders games by playTime parsed as a long, smallest
 * first. TYPE_TITLE and TYPE_ITEM are the values meant for H5GameInfo.type.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class H5GameBean implements Serializable {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;
    @JSONField(name = "list_title")
    private String listTitle;

    public String getListTitle() {
        return listTitle;
    }

    public List<H5GameInfo> getGameInfos() {
        return gameInfos;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public void setGameInfos(List<H5GameInfo> gameInfos) {
        this.gameInfos = gameInfos;
    }

    @JSONField(name = "list")
    private List<H5GameInfo> gameInfos;

    //移动端h5游戏
    public static class H5GameInfo implements Serializable, Comparable {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "score")
        private String score;
        @JSONField(name = "detail_url")
        private String detailUrl;
        @JSONField(name = "icon_small")
        private String iconSmall;
        @JSONField(name = "game_url")
        private String gameUrl;
        @JSONField(name = "promotion")
        private String promotion;

        /**
         * Starts as "0" so that compareTo can parse it for a game whose play time was never set; a
         * non-numeric value makes Long.parseLong throw NumberFormatException.
         */
        private String playTime = "0";

        /**
         * Defaults to 1, equal to TYPE_ITEM, so a game counts as an item unless setType changes
         * it.
         */
        private int type = 1;

        @Override
        public boolean equals(Object obj) {
            // Only the argument's id is null-checked; if it is non-null, String.equals compares it
            // with this id, so a null id on this side gives false. A game whose id is null is
            // equal to nothing, not even itself.
            if (obj instanceof H5GameInfo) {
                H5GameInfo tempInfo = (H5GameInfo) obj;
                if (tempInfo.id != null) {
                    return tempInfo.id.equals(id);
                }
            }
            return false;
        }

        public String getIconSmall() {
            return iconSmall;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getPlayTime() {
            return playTime;
        }

        public String getCatalogue() {
            return catalogue;
        }

        /**
         * Bound to no JSON key and written only through setCatalogue.
         */
        private String catalogue;

        public int getType() {
            return type;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCatalogue(String catalogue) {
            this.catalogue = catalogue;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public void setIconSmall(String iconSmall) {
            this.iconSmall = iconSmall;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        @Override
        public int compareTo(Object another) {
            // Starts at 1, so an argument that is not an H5GameInfo sorts this game after it.
            int result = 1;
            if (another instanceof H5GameInfo) {
                long pre = Long.parseLong(playTime);
                long next = Long.parseLong(((H5GameInfo) another).getPlayTime());
                // For example, a playTime of 30 against 50 gives -1, 50 against 50 gives 0, and 80
                // against 50 skips this branch and keeps 1, so sorting is ascending by play time.
                if (pre <= next) {
                    result = pre == next ? 0 : -1;
                }
            }
            return result;
        }
    }

}
