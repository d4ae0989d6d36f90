/*
 * Runs a home screen made of a search bar with a hint, scanner and user icons, and a recycler list
 * filled by a presenter. The presenter gets a new repository and this view on each attach and is
 * destroyed on detach. It calls back through showHint, showContent and switchState, which picks
 * which of the pull frame, loading, failed and empty views is visible. Content loads when the
 * fragment becomes visible with an empty list, and again on pull refresh or retry. onPause and
 * onResume also pause and resume a banner at the list's first position.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.yuba.R;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.nf.Contract.HomeContarct;
import tv.douyu.nf.adapter.adapter.HomeRecoAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.HomeRecoRepository;
import tv.douyu.view.activity.MoreActivity;
import tv.douyu.view.activity.ScannerActivity;
import tv.douyu.view.activity.SearchActivity;

public class HomeRecoFragment extends PullRefreshFragment implements HomeContarct.View {

    private static final String TAG = "lyc-HomeRecoFragment";

    @InjectView(air.tv.douyu.king.R.id.root)
    LinearLayout root;
    @InjectView(air.tv.douyu.king.R.id.tv_search_word)
    TextView tvSearchWord;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    private HomeContarct.Presenter presenter = new HomeContarct.Presenter();
    private HomeRecoAdapter adapter;

    public static HomeRecoFragment newInstance() {
        return new HomeRecoFragment();
    }

    @Override
    protected int bindFragmentLayoutId() {
        return air.tv.douyu.king.R.layout.nf_fragment_home_reco;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each attach builds a fresh repository from the new context and replaces any earlier one.
        presenter.setRepository(new HomeRecoRepository(context));
        presenter.setView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onPostCreateView() {
        super.onPostCreateView();
        // onDestroyView nulls the adapter, so each new view in practice gets a fresh, empty
        // adapter and the next visible pass reloads.
        if (adapter == null) {
            adapter = new HomeRecoAdapter();
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void onLazyVisible(boolean isVisibleToUser) {
        super.onLazyVisible(isVisibleToUser);
        if (isVisibleToUser) {
            // Only an empty list triggers loading here, and this is the only path that also
            // fetches the search hint; a pull refresh reloads content alone.
            if (!hasData()) {
                presenter.loadHotSearch();
                presenter.loadContent();
            }
        }
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getItems().isEmpty();
    }

    @Override
    protected void onRefreshStart(PtrFrameLayout frame) {
        presenter.loadContent();
    }

    @Override
    public void showHint(String hott) {
        // The view may be gone by the time the presenter answers, so a null field is skipped.
        if (tvSearchWord != null) {
            tvSearchWord.setText(hott);
        }
    }

    @OnClick(air.tv.douyu.king.R.id.ll_search) public void goSearch(View view) {
        String word = tvSearchWord.getText().toString();

        // The current hint text goes into the tracking event as JSON, such as {"kv":"abc"} for the
        // hint abc, and into the search screen's keyword extra.
        Map<String, String> data = new HashMap<>();
        data.put("kv", word);
        PointManager.getInstance().sendDot("click_navi_search|com_module", JSON.toJSONString(data));

        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("keyword", word);
        view.getContext().startActivity(intent);
    }

    @OnClick(air.tv.douyu.king.R.id.iv_scanner) public void goScanner(View view) {
        // When the check returns true the scanner opens here; 12 is also the request code that
        // onRequestPermissionsResult matches to open the scanner after a grant.
        if (PermissionUtils.checkAndRequestFragmentPermission(this, 12)) {
            startActivity(new Intent(view.getContext(), ScannerActivity.class));
        }

    }

    @OnClick(air.tv.douyu.king.R.id.iv_user) public void goMore(View view) {
        MoreActivity.start(view.getContext());
    }

    @OnClick(air.tv.douyu.king.R.id.retry) public void retry() {
        // When offline, only a toast is shown and no request is made.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.showToast(getResources().getString(air.tv.douyu.king.R.string.nf_error_disconnected));
            return;
        }
        presenter.loadContent();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        switch (requestCode) {
            case 12:
                // Opens the scanner only when request 12 was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(getContext(), ScannerActivity.class));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showContent(List<WrapperModel> data) {
        // Results that arrive after the view is destroyed find no adapter and are dropped.
        if (adapter != null) {
            adapter.setItems(data);
        }
    }

    /**
     * Hides all four status views, the pull frame included, so the caller can then show only the
     * view it wants.
     */
    private void hideStatusViews() {
        if (ptrframe != null) {
            ptrframe.setVisibility(View.GONE);
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
    }

    // status: 0 content, 1 loading, 2 error, 3 empty
    @Override
    public void switchState(int status, Object... data) {
        // For status 2, an empty data array shows the failed view, while a message in data[0],
        // which must be a String, is only toasted and the views stay as they are. So
        // switchState(2) swaps to the failed view, but switchState(2, "timeout") keeps the list
        // visible. Status 0 also ends the pull-refresh animation. Any other value changes nothing.
        switch (status) {
            case 0:
                hideStatusViews();
                if (ptrframe != null) {
                    ptrframe.setVisibility(View.VISIBLE);
                    ptrframe.refreshComplete();
                }
                break;
            case 2:
                if (data == null || data.length == 0) {
                    hideStatusViews();
                    if (loadFailed != null) {
                        loadFailed.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (data != null && data.length > 0) {
                        ToastUtils.showToast((String) data[0]);
                    }
                }
                break;
            case 3:
                hideStatusViews();
                if (loadEmpty != null) {
                    loadEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                hideStatusViews();
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public Context getContext2() {
        return nfGetContext();
    }

    @Override public void onPause() {
        super.onPause();
        presenter.onPause();

        // findViewHolderForAdapterPosition returns null when position 0 is not laid out, and a
        // first item that is not a banner fails the instanceof test, so in either case nothing is
        // paused.
        if (recyclerView != null) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            MasterLog.g(TAG, "onPause vh: " + vh);
            if (vh instanceof HomeRecoAdapter.BannerViewHolder) {
                ((HomeRecoAdapter.BannerViewHolder) vh).pause();
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        presenter.onResume();

        if (recyclerView != null) {
            // Mirrors onPause: the presenter resumes first, then a banner bound at position 0, if
            // there is one, restarts.
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            MasterLog.g(TAG, "onResume vh: " + vh);
            if (vh instanceof HomeRecoAdapter.BannerViewHolder) {
                ((HomeRecoAdapter.BannerViewHolder) vh).resume();
            }
        }
    }
}
