/*
 * Asks the server whether a paid action needs extra verification, then shows the matching step: a
 * phone-code dialog for type "1", a GeeTest challenge for type "2", or a task verification
 * fragment for type "3". The three verifyAnd* methods wrap requestVerification with a callback. On
 * success it resends the blocked action, tagged action or message through the player activity's
 * helpers, and on finish it clears the shared verifying flag. That flag keeps a second type "1" or
 * "2" dialog from opening while one is shown; type "3" relies on the fragment tag instead.
 */
package tv.douyu.control.manager;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.GeeTestUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ConsumeVerifyBean;
import tv.douyu.model.bean.ConsumeVerifyResultBean;
import tv.douyu.model.bean.GeeTestBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.PhoneVerificationDialog;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

public class ConsumeVerificationManager {
    private static ConsumeVerificationManager instance;

    /**
     * Set to true when a type "1" or "2" dialog is shown; the callbacks built in this class reset
     * it in onFinished. While it is true, those two types show nothing.
     */
    private boolean verifying = false;

    private ConsumeVerificationManager() {
    }

    /**
     * Creates the single instance on the first call.
     */
    public static ConsumeVerificationManager getInstance() {
        if (instance == null) {
            instance = new ConsumeVerificationManager();
        }
        return instance;
    }

    /**
     * action, count, params and repeat are passed back unchanged to resendAction once verification
     * passes; a context that is neither player activity only gets the success toast.
     */
    public void verifyAndSendAction(final Context context, final String action, final int count, final Object[] params, final int repeat) {
        requestVerification(context, new ConsumeVerificationCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(context.getString(R.string.phone_verification_toast_success));
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).consumeActionHelper.resendAction(action, count, params, repeat);
                } else if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).consumeActionHelper.resendAction(action, count, params, repeat);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                verifying = false;
            }
        });
    }

    /**
     * Same flow as verifyAndSendAction, but the retry goes through resendTaggedAction with the
     * tag, the count string and repeat.
     */
    public void verifyAndSendActionWithTag(final Context context, final String tag, final String count, final int repeat) {
        requestVerification(context, new ConsumeVerificationCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(context.getString(R.string.phone_verification_toast_success));
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).consumeActionHelper.resendTaggedAction(tag, count, repeat);
                } else if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).consumeActionHelper.resendTaggedAction(tag, count, repeat);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                verifying = false;
            }
        });
    }

    /**
     * Same flow again, retrying the blocked message by passing url to
     * consumeMessageHelper.resendMessage.
     */
    public void verifyAndCallPlayer(final Context context, final String url) {
        requestVerification(context, new ConsumeVerificationCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(context.getString(R.string.phone_verification_toast_success));
                if (context instanceof PlayerActivity) {
                    ((PlayerActivity) context).consumeMessageHelper.resendMessage(url);
                } else if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).consumeMessageHelper.resendMessage(url);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                verifying = false;
            }
        });
    }

    /**
     * context is cast to Activity for type "2" and to FragmentActivity for type "3", so it must be
     * one for those replies. A type outside "1" to "3" shows nothing and calls no callback method.
     */
    public void requestVerification(Context context, ConsumeVerificationCallback callback) {
        APIHelper.getInstance().requestConsumeVerify(new DefaultCallback<ConsumeVerifyBean>() {
            @Override
            public void onSuccess(final ConsumeVerifyBean consumeVerifyBean) {
                super.onSuccess(consumeVerifyBean);
                if (consumeVerifyBean != null) {
                    super.onSuccess(consumeVerifyBean);
                    switch (consumeVerifyBean.getType()) {
                        case "1":
                            // A missing info object also skips the dialog, and verifying then
                            // stays false.
                            if (consumeVerifyBean.getInfo() != null && !verifying) {
                                // The dialog receives the mobile number from info and the caller's
                                // callback.
                                PhoneVerificationDialog dialog = new PhoneVerificationDialog(context, consumeVerifyBean.getInfo().getMobile());
                                dialog.setCallback(callback);
                                dialog.show();
                                verifying = true;
                            }
                            break;
                        case "2":
                            if (consumeVerifyBean.getInfo() != null && !verifying) {
                                // Builds the challenge from the server reply: the gt key, the
                                // challenge, and the success value turned into an int by
                                // NumberUtils.toInt.
                                GeeTestBean geeTestBean = new GeeTestBean();
                                geeTestBean.setGtKey(consumeVerifyBean.getInfo().getGt());
                                geeTestBean.setChallenge(consumeVerifyBean.getInfo().getChallenge());
                                geeTestBean.setSuccess(NumberUtils.toInt(consumeVerifyBean.getInfo().getSuccess()));
                                // The wrapped DefaultCallback maps the result onto the caller's
                                // callback: isSuccess true calls onSuccess, otherwise onFailure
                                // gets the server message. A null result or a null callback calls
                                // neither. The callback is also passed as the last argument.
                                GeeTestUtil.showGeeTestDialogWithCallback((Activity) context, null, new DefaultCallback<ConsumeVerifyResultBean>() {
                                    @Override
                                    public void onSuccess(ConsumeVerifyResultBean consumeVerifyResultBean) {
                                        super.onSuccess(consumeVerifyResultBean);
                                        if (consumeVerifyResultBean != null && callback != null) {
                                            if (consumeVerifyResultBean.isSuccess()) {
                                                callback.onSuccess();
                                            } else {
                                                callback.onFailure(consumeVerifyResultBean.getMsg());
                                            }
                                        }
                                    }
                                }, geeTestBean, 2, null, callback);
                                verifying = true;
                            }
                            break;
                        case "3":
                            // The room id stays "" when context is not a player activity.
                            String rid = "";
                            if (context instanceof PlayerActivity) {
                                rid = ((PlayerActivity) context).getRoomId();
                            } else if (context instanceof MobilePlayerActivity) {
                                rid = ((MobilePlayerActivity) context).getRoomId();
                            }
                            TaskVerificationFragment taskVerificationFragment = new TaskVerificationFragment();
                            taskVerificationFragment.setVerificationParams(2, "", rid);
                            taskVerificationFragment.setConsumeCallback(callback);
                            // Showing is skipped when a fragment with this tag is already
                            // attached, which keeps a second task dialog from opening.
                            if (((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("TaskVerificationFragment") == null) {
                                taskVerificationFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "TaskVerificationFragment");
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    public interface ConsumeVerificationCallback {
        void onSuccess();

        void onFailure(String msg);

        void onFinished();
    }
}
