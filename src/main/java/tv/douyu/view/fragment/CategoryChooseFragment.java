/*
 * Shows game categories as tabs over a view pager, with one AllSecondLevelFragment page per
 * category loaded from the server. onPostCreate wires the pager, the tabs and the bold-title
 * listener, then starts loadCategories. That method toggles the loading and failure views and
 * fills the adapter on success. The multi-select flag, the selected categories and the item
 * listener are held here and handed to each page as it is built, so values set before the load
 * reaches onSuccess carry into every page.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.CategoryChoosePageAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.view.activity.webview.H5WebActivity;

public class CategoryChooseFragment extends SoraFragment  {

    @InjectView(R.id.tablayout)
    TabLayout tabLayout;

    @InjectView(com.evmeto.bridge.R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.error_message)
    TextView errorMessage;
    @InjectView(R.id.more)
    TextView more;
    @InjectView(R.id.retry)
    TextView retry;
    @InjectView(R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;

    private AllSecondLevelFragment.ItemChooseListener itemChooseListener;

    private List<SecondCategory> secondCategories;

    private CategoryChoosePageAdapter pageAdapter;
    /**
     * Copied into each page when it is built. setMultiSelect also pushes it to pages already in
     * the adapter.
     */
    private boolean multiSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.layout_category_choose);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pageAdapter = new CategoryChoosePageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps two pages on each side of the current one alive, so switching to nearby tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only tabs with a custom view holding an android.R.id.text1 title get bold text;
                // other tabs are left as they are.
                View view = tab.getCustomView();
                if(view!=null){
                    TextView tvTitle = (TextView) view.findViewById(android.R.id.text1);
                    if(tvTitle!=null){
                        tvTitle.getPaint().setFakeBoldText(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view!=null){
                    TextView tvTitle = (TextView) view.findViewById(android.R.id.text1);
                    if(tvTitle!=null){
                        tvTitle.getPaint().setFakeBoldText(false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadCategories();
    }

    public void setItemChooseListener(AllSecondLevelFragment.ItemChooseListener itemChooseListener) {
        this.itemChooseListener = itemChooseListener;
    }

    //重新加载
    @OnClick(R.id.retry)
    public void retry() {
        loadCategories();
    }

    //在线帮助
    @OnClick(R.id.more)
    public void errorMore() {
        H5WebActivity.startWithType(getContext(), WebPageType.DNS_HELPER);
    }

    /**
     * The null check skips the update once reset has cleared the injected fields.
     */
    public void onChangeRequested() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    public void onPageEnd() {
        if (loading != null) loading.setVisibility(View.GONE);
    }

    /**
     * Hides the pager and shows the failure view with its retry and help buttons.
     */
    public void getPageName() {
        if (loadFailed != null) {
            viewPager.setVisibility(View.GONE);
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadFailed() {
        if (loadFailed != null) {
            viewPager.setVisibility(View.VISIBLE);
            loadFailed.setVisibility(View.GONE);
        }
    }

    /**
     * Stored for pages built later and, once the adapter exists, forwarded to it as well. Before
     * onPostCreate only the stored copy is kept.
     */
    public void setSecondCategories(List<SecondCategory> categories){
        this.secondCategories=categories;
        if(pageAdapter!=null){
            pageAdapter.setCategories(categories);
        }
    }

    private void loadCategories() {
        // Offline still sends the request. The failure view is shown up front, and the loading
        // view stays on until onComplete.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            this.getPageName();
        } else {
            this.hideLoadFailed();
        }
        this.onChangeRequested();
        APIHelper.getInstance().getGamePartList(SoraApplication.getInstance(), new DefaultListCallback<GamePartBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                onPageEnd();
            }

            @Override
            public void onSuccess(List<GamePartBean> categories) {
                super.onSuccess(categories);
                List<AllSecondLevelFragment> fragments=new ArrayList<>();
                // Each page is given the multiSelect, secondCategories and itemChooseListener
                // values held at this moment, one page per returned category in server order.
                for(GamePartBean bean:categories){
                    AllSecondLevelFragment fragment=AllSecondLevelFragment.newInstance(bean);
                    fragment.setEditMode(multiSelect);
                    fragment.setSelectedCategories(secondCategories);
                    fragment.setItemChooseListener(itemChooseListener);
                    fragments.add(fragment);
                }
                pageAdapter.setData(fragments, categories);
                // The tab strip is only ever made visible here, and only when at least one
                // category came back.
                if(fragments.size()>0) tabLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                getPageName();
            }
        });
    }

   /**
    * pageAdapter is created in onPostCreate, so this method and the two category methods below
    * must only be called after it has run.
    */
   public void setMultiSelect(boolean multiSelect){
       this.multiSelect = multiSelect;
       pageAdapter.setFragmentsEnabled(multiSelect);
   }
    
    public void selectCategory(SecondCategory category){
        pageAdapter.setCategory(category);
    }

    public void deselectCategory(SecondCategory category){
        pageAdapter.removeCategory(category);
    }
}
