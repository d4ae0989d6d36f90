/*
 * Fetches category lists from the DYApiManager singleton and converts them to the shared
 * FirstCategoryBean, SecondCateGoryBean and ThirdCategoryBean types, so the general, mobile-game
 * and vertical catalogues reach callers in one shape. Each method hands an anonymous HttpCallback
 * or HttpCallbackArray to the API and relays the outcome to one of the CategoryCallback interfaces
 * at the bottom of the file. Failures always pass the server code and message through unchanged.
 * The class keeps no state. Some loaders skip the callback entirely for a null or empty response,
 * so callers cannot count on one answer per request.
 */
package com.dy.live.activity.modifycategory;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.bean.VerticalYZCateFirstBean;

import java.util.ArrayList;
import java.util.List;

public class ModifyCategoryModel implements IModifyCategoryModel {
    /**
     * 加载一级分类列表
     */
    @Override
    public void loadFirstCategories(final CategoryCallback.FirstList callback) {
        // The response is passed on as it is, except that index 0 is flagged as checked to match
        // the screen's default first-level pick.
        DYApiManager.getInstance().getFirstCategoryList(new HttpCallbackArray<FirstCategoryBean>() {
            @Override
            public void onSuccess(List<FirstCategoryBean> list, String s) {
                // A null or empty response calls neither onSuccess nor onFailure, so the caller
                // hears nothing for that request.
                if (list != null && list.size() > 0) {
                    list.get(0).setChecked(true);
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 加载二级分类列表
     */
    @Override
    public void loadSecondCategoriesByTag(String tagId, String tagName, final CategoryCallback.SecondList callback) {
        // The list reaches the caller unchanged, possibly null or empty, and no entry is marked
        // checked here.
        DYApiManager.getInstance().getSecondCategoryList(tagId, tagName, new HttpCallbackArray<SecondCateGoryBean>() {
            @Override
            public void onSuccess(List<SecondCateGoryBean> list, String s) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 加载三级分类列表
     */
    @Override
    public void loadThirdCategories(String tagId, final CategoryCallback.ThirdList callback) {
        // Plain pass-through: a null list reaches the callback as null.
        DYApiManager.getInstance().getThirdCategoryList(tagId, new HttpCallbackArray<ThirdCategoryBean>() {
            @Override
            public void onSuccess(List<ThirdCategoryBean> list, String s) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 修改直播间分类
     */
    @Override
    public void commitCategory(String tagId, String thirdId, final CategoryCallback.CommitCateChange callback) {
        // The response body is discarded; success carries no data, only the fact that the server
        // accepted the change.
        DYApiManager.getInstance().modifyCategory(tagId, thirdId, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * Adapts the mobile-game first-level response to FirstCategoryBean, so callers get the same
     * type as from loadFirstCategories.
     */
    @Override
    public void loadHandTourFirstCategories(final CategoryCallback.FirstList callback) {
        DYApiManager.getInstance().getHandTourFirstCategoryList(new HttpCallbackArray<HandTourCateFirstBean>() {
            @Override
            public void onSuccess(List<HandTourCateFirstBean> handTourCateFirstBeen, String s) {
                // As in loadFirstCategories, null or empty input produces no callback at all.
                if (handTourCateFirstBeen != null && handTourCateFirstBeen.size() > 0) {
                    ArrayList<FirstCategoryBean> firstCategoryBeanList = new ArrayList<>();
                    for (int i = 0; i < handTourCateFirstBeen.size(); i++) {
                        HandTourCateFirstBean firstBean = handTourCateFirstBeen.get(i);
                        // Null entries are dropped, but the checked flag follows the source index.
                        // For input [null, A, B] the output is [A, B] with nothing checked,
                        // because i == 0 was the skipped null.
                        if (firstBean != null) {
                            FirstCategoryBean firstCategoryBean = new FirstCategoryBean();
                            if (i == 0) {
                                firstCategoryBean.setChecked(true);
                            }
                            // Only the id, name and short name are copied; the other
                            // FirstCategoryBean fields keep their defaults.
                            firstCategoryBean.setCateId(firstBean.getFirstCateId());
                            firstCategoryBean.setCateName(firstBean.getFirstCateName());
                            firstCategoryBean.setShortName(firstBean.getFirstCateShortName());
                            firstCategoryBeanList.add(firstCategoryBean);
                        }
                    }
                    callback.onSuccess(firstCategoryBeanList);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * Both strings go to modifyHandTourCategory in the order received, and the response body is
     * ignored.
     */
    @Override
    public void commitHandTourCategory(String cate3Id, String cate3Name, final CategoryCallback.CommitCateChange callback) {
        DYApiManager.getInstance().modifyHandTourCategory(cate3Id, cate3Name, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void loadHandTourSecondCategories(String cate1Id, final CategoryCallback.SecondList callback) {
        DYApiManager.getInstance().getHandTourSecondCategoryList(cate1Id, new HttpCallbackArray<HandTourSecondBean>() {
            @Override
            public void onSuccess(List<HandTourSecondBean> handTourSecondBeen, String s) {
                // A null list yields no callback, while an empty list yields onSuccess with an
                // empty list.
                if (handTourSecondBeen != null) {
                    List<SecondCateGoryBean> secondCateGoryBeanList = new ArrayList<>();
                    for (HandTourSecondBean secondBean : handTourSecondBeen) {
                        // Copies the tag id, screen orientation, package name, short name and tag
                        // name; the checked flag stays at its default.
                        SecondCateGoryBean secondCate = new SecondCateGoryBean();
                        secondCate.setTagId(secondBean.getTagId());
                        secondCate.setScreenOrientation(secondBean.getScreenOrientation());
                        secondCate.setPackgeName(secondBean.getPackgeName());
                        secondCate.setShortName(secondBean.getShortName());
                        secondCate.setTag_name(secondBean.getTag_name());
                        secondCateGoryBeanList.add(secondCate);
                    }
                    callback.onSuccess(secondCateGoryBeanList);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void loadHandTourThirdCategories(String tagId, final CategoryCallback.ThirdList callback) {
        DYApiManager.getInstance().getHandTourThirdCategoryList(tagId, new HttpCallbackArray<HandTourThirdBean>() {
            @Override
            public void onSuccess(List<HandTourThirdBean> list, String s) {
                List<ThirdCategoryBean> thirdCategoryBeanList = new ArrayList<>();
                // Null input is replaced by an empty list, so this loader always calls onSuccess,
                // possibly with zero entries. ModifyLiveCategoryActivity.showThirdCategories
                // treats zero entries as having no third level.
                for (HandTourThirdBean thirdBean : list != null ? list : new ArrayList<HandTourThirdBean>()) {
                    ThirdCategoryBean thirdCategoryBean = new ThirdCategoryBean();
                    // Only the id and name carry over to the shared bean.
                    thirdCategoryBean.setId(thirdBean.getId());
                    thirdCategoryBean.setName(thirdBean.getName());
                    thirdCategoryBeanList.add(thirdCategoryBean);
                }
                callback.onSuccess(thirdCategoryBeanList);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void loadVerticalFirstCategories(final CategoryCallback.FirstList callback) {
        DYApiManager.getInstance().getVerticalFirstCategoryList(new HttpCallbackArray<VerticalYZCateFirstBean>() {
            @Override
            public void onSuccess(List<VerticalYZCateFirstBean> list, String s) {
                List<FirstCategoryBean> firstCategoryBeanList = new ArrayList<>();
                // Null is treated as empty, so onSuccess always fires. Unlike the other
                // first-level loaders, this one marks no entry as checked.
                for (VerticalYZCateFirstBean cateFirstBean : list != null ? list : new ArrayList<VerticalYZCateFirstBean>()) {
                    FirstCategoryBean firstBean = new FirstCategoryBean();
                    firstBean.setShortName(cateFirstBean.getFirstCateShortName());
                    firstBean.setCateName(cateFirstBean.getFirstCateName());
                    firstBean.setCateId(cateFirstBean.getFirstCateId());
                    firstCategoryBeanList.add(firstBean);
                }
                callback.onSuccess(firstCategoryBeanList);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void loadSecondCategoriesForLive(String tagId, String tagName, final CategoryCallback.SecondList callback) {
        // This method and commitVerticalCategory accept a null callback and then drop the result;
        // the other methods call the callback without checking.
        DYApiManager.getInstance().getSecondCategoryListForLive(tagId, tagName, new HttpCallbackArray<SecondCateGoryBean>() {
            @Override
            public void onSuccess(List<SecondCateGoryBean> list, String s) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public void commitVerticalCategory(String cate3Id, String cate3Name, final CategoryCallback.CommitCateChange callback) {
        // Both strings are forwarded in order to modifyVerticalCategory, and the response body is
        // ignored.
        DYApiManager.getInstance().modifyVerticalCategory(cate3Id, cate3Name, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String s) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * One callback shape for each kind of result: a first-, second- or third-level list, or a bare
     * commit acknowledgement. onFailure receives the HTTP layer's code and message unchanged.
     */
    public interface CategoryCallback {
        interface FirstList {
            void onSuccess(List<FirstCategoryBean> list);

            void onFailure(int errCode, String msg);
        }

        interface SecondList {
            void onSuccess(List<SecondCateGoryBean> list);

            void onFailure(int errCode, String msg);
        }

        interface ThirdList {
            void onSuccess(List<ThirdCategoryBean> list);

            void onFailure(int errCode, String msg);
        }

        interface CommitCateChange {
            void onSuccess();

            void onFailure(int errCode, String msg);
        }
    }
}
