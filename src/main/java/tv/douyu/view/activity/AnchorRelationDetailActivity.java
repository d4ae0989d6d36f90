package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraActivity;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

/**
 * 主播相关: the anchor's pages of the user center (recruiting, real-name certification, level,
 * guide and rules), one entry each.
 */
public class AnchorRelationDetailActivity extends SoraActivity implements AdapterView.OnItemClickListener {

    private static final WebPageType[] PAGES = {
            WebPageType.RECRUIT_ANCHOR, WebPageType.IDENT, WebPageType.MY_ANCHOR_LEVEL,
            WebPageType.LIVE_GUIDE, WebPageType.LIVE_RULES
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("主播相关");
        List<String> titles = new ArrayList<>();
        for (WebPageType type : PAGES) {
            titles.add(type.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebPageType type = PAGES[position];
        if (type == WebPageType.RECRUIT_ANCHOR) {
            RecruitAnchorActivity.start(this, type);
        } else if (type == WebPageType.IDENT) {
            StartZmCertActivity.start(this);
        } else {
            H5WebActivity.startWithType(this, type);
        }
    }
}
