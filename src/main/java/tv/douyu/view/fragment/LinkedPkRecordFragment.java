/*
 * Shows the anchor's PK and link records as two pages of a ViewPager under a tab strip, and
 * returns to the hosting dialog from its back control. The view is inflated directly, the pages
 * are built once the views are found, and the pager's adapter is cleared when the view is
 * destroyed. setLinkMicPkDialog must be called before the back control is clicked.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedPkRecordAdapter;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class LinkedPkRecordFragment extends BaseLazyFragment implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LinkedPkRecordAdapter pagerAdapter;
    /**
     * Holds the pages in tab order: index 0 is the PK record page and index 1 the link record
     * page.
     */
    private List<Fragment> fragments = null;
    private AnchorLinkMicPkDialog linkMicPkDialog;
    /**
     * Updated from the tab strip's selection callback; nothing else in this class reads it.
     */
    private int currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // false leaves attaching the inflated view to the fragment machinery.
        return inflater.inflate(R.layout.fragment_link_pk_record, container, false);
    }

    public void setLinkMicPkDialog(AnchorLinkMicPkDialog dialog) {
        this.linkMicPkDialog = dialog;
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pk_record_viewpager_strip);
        tabStrip.setDividerColor(Color.parseColor("#eeeeee"));
        viewPager = (ViewPager) rootView.findViewById(R.id.pk_record_vp);
        rootView.findViewById(R.id.link_pk_back_tv).setOnClickListener(this);
        setupPages();
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        PkRecordFragment pkFragment = new PkRecordFragment();
        LinkRecordFragment linkfFragment = new LinkRecordFragment();
        fragments.add(pkFragment);
        fragments.add(linkfFragment);
        // Uses the child fragment manager for the pages.
        pagerAdapter = new LinkedPkRecordAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Binding the strip after setAdapter gives it a pager that already holds both pages.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                currentTab = position;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.link_pk_back_tv:
                // Hands control back to the dialog, passing this fragment as the argument.
                linkMicPkDialog.showLayoutAndHide(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the pager's adapter before the base class tears down the view.
        viewPager.setAdapter(null);
        super.onDestroyView();
    }
}
