/*
 * Shows a category's content list as a page of the paged-list base class, configured from fragment
 * arguments. newInstance stores the serialized category and page type in the arguments, and
 * onAttach reads them back. The page type then decides which repository getRepository builds, and
 * the category is passed on through getFetchId2. showList receives each fetch result, replacing
 * the adapter data for mode 1 or appending for mode 2. It sets the inherited offset to the number
 * of items matching getCateId rather than the raw list size.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.os.Bundle;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.SecondLevelCategoryAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SecondLevelCategory;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.FirstLevelCategoryRepository;
import tv.douyu.nf.core.repository.SecondLevelCategoryRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelFragment;
import tv.douyu.nf.utils.DataConvert;

/**
 * 二级分类页
 */
public class SecondLevelCategoryFragment extends MZBaseFragmentWrapper {

    /**
     * The log tag is taken from MZSecondLevelFragment's class name, so this fragment's log lines
     * appear under that tag.
     */
    private static final String TAG = MZSecondLevelFragment.class.getSimpleName();

    public static final String PAGE_TYPE_KEY = "KEY_PAGE_TYPE";

    private SecondLevelCategory category;
    private BaseRepository<Observable<List<WrapperModel>>> repository;
    private SecondLevelCategoryAdapter adapter;
    private int pageType;

    /**
     * Calls toString on secondLevelBean for logging, so a null category throws here. The
     * "GET_SECOND_LEVEL" key must match the one read in onAttach.
     */
    public static SecondLevelCategoryFragment newInstance(SecondLevelCategory secondLevelBean, int pageType) {
        MasterLog.g(TAG, "newInstance secondLevelBean=" + secondLevelBean.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_SECOND_LEVEL", secondLevelBean);
        args.putInt(PAGE_TYPE_KEY, pageType);
        SecondLevelCategoryFragment fragment = new SecondLevelCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, category stays null and pageType stays 0, which is not FIRST_LEVEL,
        // so getRepository picks the second-level repository.
        if (getArguments() != null) {
            category = (SecondLevelCategory) getArguments().getSerializable("GET_SECOND_LEVEL");
            pageType = getArguments().getInt(PAGE_TYPE_KEY);
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getListAdapter() {
        if (adapter == null) {
            adapter = new SecondLevelCategoryAdapter(null);
        }
        return adapter;
    }

    @Override
    public void releaseData() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        // The repository is built once, on first use, so pageType must already be read by onAttach
        // before this is first called.
        if (repository == null) {
            if (pageType == PageType.FIRST_LEVEL) {
                repository = new FirstLevelCategoryRepository(getContext());
            } else {
                repository = new SecondLevelCategoryRepository(getContext());
            }
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        return category;
    }

    @Override
    public int getCateId() {
        // This fixed value is the item type that showList counts into offset.
        return 10040;
    }

    /**
     * 更新列表数据
     */
    @Override
    public void showList(int fetchMode, List<WrapperModel> models) {
        MasterLog.g(TAG, "==onReceiveData==");
        // A null or empty result leaves the data, offset and canLoadMore unchanged.
        if (models != null && models.size() > 0) {
            if (fetchMode == 1) {
                if (getListAdapter() != null) {
                    getListAdapter().setData(models);
                    // The offset counts only models of the getCateId type. For example, 20 models
                    // of which 18 match give an offset of 18.
                    offset = DataConvert.countOfType(models, getCateId());
                }
                canLoadMore = true;
            } else if (fetchMode == 2) {
                if (getListAdapter() != null && models.size() > 0) {
                    getListAdapter().addData(models);
                    offset += DataConvert.countOfType(models, getCateId());
                }
                canLoadMore = true;
            }
        }
    }

    /**
     * These are the values expected for the pageType argument of newInstance.
     */
    public interface PageType {

        int FIRST_LEVEL = 1;

        int SECOND_LEVEL = 2;
    }
}
