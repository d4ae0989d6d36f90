/*
 * Requests advertisement lists for a category and hands them to a
 * LiveAllFragment.Advertiseinterface callback. dispatchAdvertise picks the request by category id.
 * Id 2 needs an MZSecondLevelBean and asks AdvertiseManager for category ads by that bean's tag
 * id, id 3 asks for the Mobile position, and any other id does nothing. Both requests pass the
 * list to the callback on success and then hand the same list to handleAdvertiseList. On failure
 * they pass null.
 */
package tv.douyu.nf.fragment.mz;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.LiveAllFragment;

public class MZAdvertiseUtil {

    private static final String TAG = MZAdvertiseUtil.class.getSimpleName();

    /** Old name of dispatchAdvertise. */
    public static void loadAdvertises(int currCateId, final LiveAllFragment.Advertiseinterface callback, Object param) {
        dispatchAdvertise(currCateId, callback, param);
    }

    /**
     * The callback is invoked only through the two load methods. For an unknown id, or id 2 with a
     * param that is not an MZSecondLevelBean (null included), it is never called, so callers must
     * not wait on it in those cases.
     */
    public static void dispatchAdvertise(int currCateId, final LiveAllFragment.Advertiseinterface callback, Object param) {
        switch (currCateId) {
            case 2:
                if (param instanceof MZSecondLevelBean) {
                    loadSecondLevelAdvertise(callback, (MZSecondLevelBean) param);
                } else {
                    MasterLog.g(TAG, "SECOND_LEVEL_COMMON_ADVERTISE levelBean is wrong");
                }
                break;
            case 3:
                loadMobileAdvertise(callback);
                break;
            default:
                break;
        }
    }

    private static void loadMobileAdvertise(final LiveAllFragment.Advertiseinterface callback) {
        AdvertiseManager.getInstance(SoraApplication.getInstance()).requestAdvertise(SoraApplication.getInstance(), new String[]{AdvertiseBean.Position.Mobile.getValue()}, "0",
                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> list) {
                        // The caller gets the list first; handleAdvertiseList then receives the
                        // same list reference.
                        callback.result(list);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).handleAdvertiseList(SoraApplication.getInstance(), list,"0");
                    }

                    @Override
                    public void updateFail(String errorCode, String errorMsg) {
                        // Failure is reported as a null list rather than an empty one, and the
                        // error code and message are dropped.
                        callback.result(null);
                    }
                });
    }

    private static void loadSecondLevelAdvertise(final LiveAllFragment.Advertiseinterface callback, final MZSecondLevelBean param) {
        // Same flow as loadMobileAdvertise, but the request is scoped to the GameCate position and
        // to the bean's tag id.
        AdvertiseManager.getInstance(SoraApplication.getInstance()).requestCateAdvertise(SoraApplication.getInstance(),
                new String[]{AdvertiseBean.Position.GameCate.getValue()}, param.getTagId(),"0",

                new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void updateSuccess(List<AdvertiseBean> list) {
                        callback.result(list);
                        AdvertiseManager.getInstance(SoraApplication.getInstance()).handleAdvertiseList(SoraApplication.getInstance(),
                                list, "0");
                    }

                    @Override
                    public void updateFail(String errorCode, String errorMsg) {
                        callback.result(null);
                    }
                });
    }


}
