package tv.douyu.nf.core.bean;

/**
 * 广告信息
 */
public class Advertise {

    /**
     * Each ad slot maps to a fixed string id. Home_Mobile uses 800015, which is out of declaration
     * order, so a lookup must go by value and not by ordinal.
     */
    public enum Position {
        Splash("800001"),//启动页
        Home_Reco_1("800002"),//首页推荐-1
        Home_Reco_2("800003"),//首页推荐-2
        Home_Game("800004"),//首页游戏大厅
        Home_Entertainment("800005"),//首页娱乐频道
        Home_OutDoor("800006"),//首页户外
        Home_Mobile("800015"),//首页手游
        Live_1("800007"),//直播-1
        Live_2("800008"),//直播-2
        Live_3("800009"),//直播-3
        Follow("800010"),//关注
        UserCenter("800011"),//用户中心
        PlayerRoom("800012"),//播放页
        Recharge("800013"),//充值页
        GameCenter("800014");//游戏中心

        private String value;

        Position(String value) {
            this.value = value;
        }

        /**
         * Returns the slot id string for this position.
         */
        public String getValue() {
            return value;
        }
    }
}
