/*
 * Remembers gift broadcasts already handled and filters a fresh batch down to the unseen ones,
 * ordered by GiftBoxComparator. Each stored entry is stamped with the current user's uid, and only
 * entries stamped with the current uid suppress a match. After the uid changes, earlier entries no
 * longer filter anything.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.view.helper.GiftBoxComparator;

public class RemoveBoxManager {

    private List<GiftBroadcastBean> giftList = new ArrayList<>();

    public RemoveBoxManager() {
    }

    private List<GiftBroadcastBean> getGiftList() {
        return giftList;
    }

    /** Same as addGift. */
    public void add(GiftBroadcastBean bean) {
        addGift(bean);
    }

    public void addGift(GiftBroadcastBean bean) {
        // Overwrites any uid the bean already carried.
        bean.setUid(UserInfoManger.getInstance().getUid());
        giftList.add(bean);
    }

    public List<GiftBroadcastBean> filterNewGifts(List<GiftBroadcastBean> newList) {
        List<GiftBroadcastBean> filterList = new ArrayList<>();
        for (GiftBroadcastBean nt : newList) {
            boolean isNew = true;
            for (GiftBroadcastBean gi : getGiftList()) {
                // The key is rpid, or rpidn when rpid is null or empty. The check is a nested
                // scan, so its cost is the stored count times the batch size.
                String gri = (gi.getRpid() != null && gi.getRpid().length() != 0) ? gi.getRpid() : gi.getRpidn();
                String nri = (nt.getRpid() != null && nt.getRpid().length() != 0) ? nt.getRpid() : nt.getRpidn();
                if (TextUtils.equals(gri, nri) && TextUtils.equals(gi.getUid(), UserInfoManger.getInstance().getUid())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                filterList.add(nt);
            }
        }
        Collections.sort(filterList, new GiftBoxComparator());
        return filterList;
    }


    /** Same as filterNewGifts. */
    public List<GiftBroadcastBean> filter(List<GiftBroadcastBean> newList) {
        return filterNewGifts(newList);
    }

}
