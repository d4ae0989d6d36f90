/*
 * Fetches the shark-king configuration through APIHelper, keeps it in a process-wide singleton,
 * and serves the welcome and danmu lists from it. On success it warms the image loader by
 * displaying each welcome asset into a throwaway ImageView that is never attached to a layout.
 * Until a request succeeds, every getter returns null, so callers must handle a missing config.
 */
package tv.douyu.control.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.SharkKingBean;
import tv.douyu.model.bean.SharkKingDanmu;
import tv.douyu.model.bean.SharkKingWelcome;

public class SharkKingConfigManager {
    private static SharkKingConfigManager instance = new SharkKingConfigManager();
    /**
     * Null until the first successful load, and each later success replaces it whole.
     */
    private SharkKingBean config;

    public static SharkKingConfigManager getInstance() {
        return instance;
    }

    private SharkKingConfigManager() {
    }

    public void loadConfig() {
        APIHelper.getInstance().getSharkKingConfig(new DefaultCallback<SharkKingBean>() {
            @Override
            public void onSuccess2(SharkKingBean sharkKingBean) {
                super.onSuccess2(sharkKingBean);
                config = sharkKingBean;
                MasterLog.g("sharkking-", "getSharkKingConfig succ");
                List<SharkKingWelcome> welcomeDatas = config.getWelcomeData();
                if (welcomeDatas != null) {
                    // Only noble levels 4, 5 and 6 are read from each entry's noble JSON, and each
                    // level object is expected to carry "left" and "right" image URLs.
                    String[] levels = {"4", "5", "6"};
                    ImageView imageView = null;
                    for (SharkKingWelcome welcomeData : welcomeDatas) {
                        // A new view is made for each welcome entry and is used only as a display
                        // target to get the images fetched.
                        imageView = new ImageView(SoraApplication.getInstance());
                        // 下载素材
                        ImageLoader.getInstance().display(imageView, welcomeData.getSharkImg());
                        ImageLoader.getInstance().display(imageView, welcomeData.getSharkLeftImg());

                        // Any exception here, such as a missing level object or unparsable JSON,
                        // ends the noble loop for this entry only, and the next welcome entry is
                        // still processed.
                        try {
                            JSONObject jo = JSON.parseObject(welcomeData.getNobleJson());
                            for (String level : levels) {
                                JSONObject item = jo.getJSONObject(level);
                                ImageLoader.getInstance().display(imageView, item.getString("left"));
                                ImageLoader.getInstance().display(imageView, item.getString("right"));

                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.g("sharkking-", "getSharkKingConfig fail");
            }
        });
    }

    @Nullable
    public List<SharkKingWelcome> getWelcomeList() {
        return config != null ? config.getWelcomeData() : null;
    }

    @Nullable
    public List<SharkKingDanmu> getDanmuList() {
        return config != null ? config.getDanmuData() : null;
    }

    /**
     * A linear search by eid that returns the first match. It returns null when no config is
     * loaded, the list is absent or nothing matches. Because it uses TextUtils.equals, a null eid
     * matches an entry whose eid is null.
     */
    public SharkKingWelcome getWelcomeByEid(String eid) {
        if (getWelcomeList() == null) return null;
        for (SharkKingWelcome swe : getWelcomeList()) {
            if (TextUtils.equals(swe.getEid(), eid)) {
                return swe;
            }
        }
        return null;
    }
}
