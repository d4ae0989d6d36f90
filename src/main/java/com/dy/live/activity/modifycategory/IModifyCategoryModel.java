/*
 * Contract for loading the three levels of live-room categories and committing a choice, in three
 * families: the general catalogue, the mobile-game catalogue and the vertical catalogue. Every
 * method is asynchronous and reports only through the callback passed in. The callback shapes are
 * defined in ModifyCategoryModel.CategoryCallback.
 */
package com.dy.live.activity.modifycategory;

public interface IModifyCategoryModel {

    void loadFirstCategories(ModifyCategoryModel.CategoryCallback.FirstList callback);

    void loadHandTourSecondCategories(String parentId, ModifyCategoryModel.CategoryCallback.SecondList callback);

    void loadThirdCategories(String tagId, ModifyCategoryModel.CategoryCallback.ThirdList callback);

    void commitCategory(String secondTagId, String thirdId, ModifyCategoryModel.CategoryCallback.CommitCateChange callback);

    void loadSecondCategoriesByTag(String tagId, String tagName, ModifyCategoryModel.CategoryCallback.SecondList callback);

    void loadHandTourFirstCategories(ModifyCategoryModel.CategoryCallback.FirstList callback);

    void loadHandTourThirdCategories(String tagId, ModifyCategoryModel.CategoryCallback.ThirdList callback);

    /**
     * ModifyCategoryModel forwards these two strings to the server call by position, whatever
     * their names here, so callers must keep the argument order.
     */
    void commitHandTourCategory(String secondTagId, String thirdId, ModifyCategoryModel.CategoryCallback.CommitCateChange callback);

    void loadSecondCategoriesForLive(String cateId1, String cateName, ModifyCategoryModel.CategoryCallback.SecondList callback);

    void loadVerticalFirstCategories(ModifyCategoryModel.CategoryCallback.FirstList callback);

    void commitVerticalCategory(String secondTagId, String thirdId, ModifyCategoryModel.CategoryCallback.CommitCateChange callback);
}
