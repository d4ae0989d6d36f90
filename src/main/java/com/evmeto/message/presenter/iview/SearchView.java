/*
 * Results of a user search: a SearchUser list on success, or an int code on failure.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.SearchUser;

import java.util.List;

/**
 * 搜索
 */

public interface SearchView {
    void onSearchFail(int code);

    void onSearchSuccess(List<SearchUser> users);
}
