/*
 * Callbacks through which category lists, failures, prompts and the final choice reach the screen;
 * ModifyLiveCategoryActivity implements them.
 */
package com.dy.live.activity.modifycategory;

import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.util.List;

public interface IModifyCategoryView {

    /**
     * In ModifyLiveCategoryActivity, codes 1, 2 and 4 become a toast, and code 3 submits the
     * choice with no third-level category.
     */
    void onError(int errCode, String msg);

    void showThirdCategories(SecondCateGoryBean pid, List<ThirdCategoryBean> list);

    void showMessage(String msg);

    void showFirstCategories(List<FirstCategoryBean> list);

    void showSecondCategories(List<SecondCateGoryBean> list);

    void onCategoryChosen(SecondCateGoryBean secondBean, ThirdCategoryBean thirdBean);

    /**
     * 显示实名认证弹窗
     */
    void showRealNameRequired(SecondCateGoryBean secondBean);

    void showLoading();
}
