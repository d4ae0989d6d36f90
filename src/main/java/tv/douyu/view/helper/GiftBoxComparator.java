/*
 * Sorts GiftBroadcastBean objects. Each side's key is its first non-empty value among rpid and
 * rpidn, falling back to rpidNodel. Keys are compared as strings, and equal keys fall back to
 * comparing elt.
 */
package tv.douyu.view.helper;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.Comparator;

/**
 * 开宝箱比较器
 *
 * 依次取 rpid、rpidn、rpidNodel 中第一个非空的值进行比较，相同时再按 elt 比较
 */
public class GiftBoxComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        final String lRpid, rRpid;
        final String rhsRpid, rhsRpidn, rhsRpidNodel;
        final String lhsRpid, lhsRpidn, lhsRpidNodel;
        final GiftBroadcastBean lGiftBroadcastBean = (GiftBroadcastBean) lhs;
        final GiftBroadcastBean rGiftBroadcastBean = (GiftBroadcastBean) rhs;

        lhsRpid = lGiftBroadcastBean.getRpid();
        lhsRpidn = lGiftBroadcastBean.getRpidn();
        lhsRpidNodel = lGiftBroadcastBean.getRpidNodel();
        rhsRpid = rGiftBroadcastBean.getRpid();
        rhsRpidn = rGiftBroadcastBean.getRpidn();
        rhsRpidNodel = rGiftBroadcastBean.getRpidNodel();

        // rpidNodel is taken as is when rpid and rpidn are both null or empty, so in that case it
        // must be non-null or the compareTo below fails.
        lRpid = (lhsRpid != null && !lhsRpid.isEmpty()) ? lhsRpid : (lhsRpidn != null && !lhsRpidn.isEmpty()) ? lhsRpidn : lhsRpidNodel;
        rRpid = (rhsRpid != null && !rhsRpid.isEmpty()) ? rhsRpid : (rhsRpidn != null && !rhsRpidn.isEmpty()) ? rhsRpidn : rhsRpidNodel;
        // This is plain lexicographic String order, not numeric: "10" sorts before "9" because '1'
        // comes before '9'.
        int ret = lRpid.compareTo(rRpid);
        if (ret == 0) {
            ret = lGiftBroadcastBean.getElt().compareTo(rGiftBroadcastBean.getElt());
        }
        return ret;
    }
}
