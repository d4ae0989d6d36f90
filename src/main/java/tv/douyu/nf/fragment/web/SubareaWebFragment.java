/*
 * A web page tab that loads its URL lazily. The tag id from the arguments goes to the presenter
 * the first time the tab becomes visible with an empty WebView. showSubareaWeb loads the URL of
 * the SubareaWeb it is given.
 */
package tv.douyu.nf.fragment.web;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import tv.douyu.nf.Contract.SubareaWebContract;
import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.core.repository.SubareaWebRepository;

public class SubareaWebFragment extends WebFragment implements SubareaWebContract.View {

    private SubareaWebContract.Presenter presenter = new SubareaWebContract.Presenter();

    private static final String TAG_ID_KEY = "tag_id";
    /**
     * Null when the arguments or the key are missing, and passed to the presenter as is.
     */
    private String tagId;

    public static SubareaWebFragment newInstance(String tag) {
        SubareaWebFragment fragment = new SubareaWebFragment();
        Bundle args = new Bundle();
        args.putString(TAG_ID_KEY, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getString(TAG_ID_KEY);
        }
        presenter.setView(this);
        presenter.setRepository(new SubareaWebRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onLazyVisible(boolean visible) {
        super.onLazyVisible(visible);
        // An empty WebView URL means nothing has loaded yet, so returning to a loaded tab does not
        // request it again.
        if (visible && TextUtils.isEmpty(webView.getUrl())) {
            MasterLog.g("lyc", "SubareaWebFragment tagId: " + tagId);
            presenter.loadSubareaWeb(tagId);
        }
    }

    @OnClick(R.id.retry)
    void retry() {
        // Before any page has loaded, the URL is requested again; after that, the current page is
        // reloaded.
        if (TextUtils.isEmpty(webView.getUrl())) {
            presenter.loadSubareaWeb(tagId);
        } else {
            reload();
        }

    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void showSubareaWeb(SubareaWeb web) {
        // Goes through WebFragment.loadUrl, which ignores the call once the WebView is null.
        loadUrl(web.getUrl());
    }
}
