/*
 * Drives a three-level category picker: it loads first-level categories through
 * IModifyCategoryModel, chains into the second and third levels, and sends each result or error to
 * the attached view. Two flags pick the model endpoint at each level, and isHandTour takes
 * precedence over isVertical. A successful first-level load marks the first kept entry as checked
 * and loads its second level. In vertical mode, a single second-level result goes straight on to
 * the third level. Three commit methods send the chosen second-level tag id and an optional
 * third-level id, and each callback skips the view once detachView has cleared it.
 */
package com.dy.live.activity.modifycategory;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;

public class ModifyLiveCategoryPresenter extends BasePresenter<IModifyCategoryView> implements SHARE_PREF_KEYS {
    /**
     * These type codes are passed as the first argument of view.onError, so the view can tell
     * which request failed.
     */
    public static final int TYPE_COMMIT = 1;
    public static final int TYPE_SECOND_LIST = 2;
    public static final int TYPE_THIRD_LIST = 3;
    public static final int TYPE_FIRST_LIST = 4;
    private IModifyCategoryModel model;

    public ModifyLiveCategoryPresenter(@NonNull IModifyCategoryView view) {
        attachView(view);
        // The model is built here rather than injected, so every presenter talks to its own
        // ModifyCategoryModel.
        this.model = new ModifyCategoryModel();
    }

    /**
     * The same two flags are passed on to loadSecondList, so the whole chain uses one kind of
     * endpoint.
     */
    public void loadFirstList(final boolean isHandTour, final boolean isVertical) {
        ModifyCategoryModel.CategoryCallback.FirstList callback = new ModifyCategoryModel.CategoryCallback.FirstList() {
            @Override
            public void onSuccess(List<FirstCategoryBean> firstCateList) {
                if (view != null) {

                    List<FirstCategoryBean> fiterFirstCateList = new ArrayList<>();

                    if (!firstCateList.isEmpty() && firstCateList.size() > 0) {
                        for (FirstCategoryBean firstCategoryBean : firstCateList) {
                            // Only entries whose short name equals "wzry" are kept. If none match,
                            // the view shows an empty first level and no second-level load
                            // follows.
                            if (TextUtils.equals(firstCategoryBean.getShortName(), "wzry")) {
                                fiterFirstCateList.add(firstCategoryBean);
                            }
                        }
                    }

                    // The filtered list is passed to the view before its first entry is marked
                    // checked.
                    view.showFirstCategories(fiterFirstCateList);

                    if (fiterFirstCateList.size() > 0) {
                        FirstCategoryBean firstCate = fiterFirstCateList.get(0);
                        // 初始第一个一级分类的选中的
                        firstCate.setChecked(true);
                        // Only the first kept entry is chained; choosing other first-level entries
                        // relies on the view calling loadSecondList itself.
                        loadSecondList(firstCate, isHandTour, isVertical);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    view.onError(TYPE_FIRST_LIST, msg);
                }
            }
        };
        // When both flags are true, for example (true, true), the hand-tour endpoint is used and
        // isVertical is ignored at this level.
        if (isHandTour) {
            this.model.loadHandTourFirstCategories(callback);
        } else if (isVertical){
            this.model.loadVerticalFirstCategories(callback);
        } else {
            this.model.loadFirstCategories(callback);
        }
    }

    /**
     * A null firstCate returns without a request or a view callback.
     */
    public void loadSecondList(FirstCategoryBean firstCate, final boolean  isHandTour, final boolean isVertical) {
        if (firstCate != null) {
            ModifyCategoryModel.CategoryCallback.SecondList callback = new ModifyCategoryModel.CategoryCallback.SecondList() {
                @Override
                public void onSuccess(List<SecondCateGoryBean> secondCateList) {
                    if (view != null) {
                        view.showSecondCategories(secondCateList);

                        // 如果是竖版直播选择分类，加载二级分类时，只有一个二级分类时，则直接加载三级分类
                        if (isVertical && secondCateList.size() == 1) {
                            loadThirdList(secondCateList.get(0), isHandTour, true);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        view.onError(TYPE_SECOND_LIST, msg);
                    }
                }
            };
            if (isHandTour) {
                this.model.loadHandTourSecondCategories(firstCate.getCateId(), callback);
            } else if (isVertical) {
                // Both the vertical and the default endpoint receive the first-level short name as
                // well as its id; only the hand-tour endpoint takes the id alone.
                this.model.loadSecondCategoriesForLive(firstCate.getCateId(), firstCate.getShortName(), callback);
            } else {
                this.model.loadSecondCategoriesByTag(firstCate.getCateId(), firstCate.getShortName() ,callback);
            }
        }
    }

    /**
     * Only isHandTour changes the endpoint here; both other branches call loadThirdCategories with
     * the tag id.
     */
    public void loadThirdList(final SecondCateGoryBean bean, final boolean isHandTour,final boolean isV) {
        if (bean != null) {
            ModifyCategoryModel.CategoryCallback.ThirdList callback = new ModifyCategoryModel.CategoryCallback.ThirdList() {
                @Override
                public void onSuccess(List<ThirdCategoryBean> thirdCategoryBeanList) {
                    if (view != null) {
                        // The parent bean is passed with the list, so the view knows which
                        // second-level entry the third level belongs to.
                        view.showThirdCategories(bean, thirdCategoryBeanList);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        view.onError(TYPE_THIRD_LIST, msg);
                    }
                }
            };
            if (isHandTour) {
                this.model.loadHandTourThirdCategories(bean.getTagId(), callback);
            } else if (isV) {
                this.model.loadThirdCategories(bean.getTagId(), callback);
            } else {
                this.model.loadThirdCategories(bean.getTagId(), callback);
            }
        }
    }

    /**
     * A null bean does nothing. A null thirdBean is sent as an empty id, so a second-level-only
     * choice can be committed.
     */
    public void commitCategoryChange(final SecondCateGoryBean bean, @Nullable final ThirdCategoryBean thirdBean) {
        if (bean != null) {
            this.model.commitCategory(bean.getTagId(), thirdBean == null ? "" : thirdBean.getId(),new ModifyCategoryModel.CategoryCallback.CommitCateChange() {

                @Override
                public void onSuccess() {
                    if (view != null) {
                        view.onCategoryChosen(bean, thirdBean);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        view.showMessage(msg);
                    }
                }
            });
        }
    }


    /**
     * 提交修改分类（包含实名认证提价的）
     * @param bean 二级分类参数
     * @param thirdBean 三级分类参数
     */
    void commitCategoryChangeCheckIdent(final SecondCateGoryBean bean, @Nullable final ThirdCategoryBean thirdBean) {
        // Loading is shown before the request; neither callback here hides it.
        if (bean != null) {
            if (view != null) {
                view.showLoading();
            }
            this.model.commitHandTourCategory(bean.getTagId(), thirdBean == null ? "" : thirdBean.getId(), new ModifyCategoryModel.CategoryCallback.CommitCateChange() {

                @Override
                public void onSuccess() {
                    if (view != null) {
                        view.onCategoryChosen(bean, thirdBean);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (view != null) {
                        // A failure with code 10, while the stored "ident_status" config is not
                        // "2", asks the view for real-name verification instead of showing the
                        // server message.
                        if (code == 10 && !TextUtils.equals("2", UserInfoManger.getInstance().getConfigString("ident_status"))) {
                            view.showRealNameRequired(bean);
                        } else {
                            view.showMessage(msg);
                        }
                    }
                }
            });
        }
    }


    /**
     * 竖屏版本，保存直播分类
     * @param bean  二级分类bean
     * @param thirdBean 三级分类bean
     */
    public void saveCategory(SecondCateGoryBean bean,ThirdCategoryBean thirdBean){
        // Unlike the other commits, a null bean is not skipped. It is sent as an empty tag id, and
        // on success onCategoryChosen still receives the null bean.
        this.model.commitVerticalCategory(bean == null ? "": bean.getTagId(), thirdBean == null ? "" : thirdBean.getId(), new ModifyCategoryModel.CategoryCallback.CommitCateChange() {

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onCategoryChosen(bean, thirdBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    view.showMessage(msg);
                }
            }
        });
    }
}
