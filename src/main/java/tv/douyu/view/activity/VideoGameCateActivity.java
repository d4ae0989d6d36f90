/*
 * Shows a grid of VideoGameBean entries that arrive ready-made in the intent, with the screen
 * title also taken from the intent. There is no loading, so pulling is turned off. Tapping a cell
 * hands the matching bean's own startActivityForGameBean the current activity, which decides what
 * opens next.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.VideoGameCateAdapter;
import tv.douyu.model.bean.VideoGameBean;

public class VideoGameCateActivity extends BaseBackActivity {

    private VideoGameCateAdapter gameCateAdapter;
    @InjectView(R.id.main)
    PullToRefreshGridView pullToRefreshGridView;
    private List<VideoGameBean> gameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_cate);
        initViews();
    }

    private void initViews() {
        // Pulling is turned off because the grid's contents come only from the intent and are
        // never reloaded.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent intent = getIntent();
        setTxt_title(intent.getStringExtra("title"));
        // The extra is cast unchecked to a list of VideoGameBean; the adapter and the click
        // handler both read this same list.
        gameList = (List<VideoGameBean>) intent.getSerializableExtra("gameList");
        gameCateAdapter = new VideoGameCateAdapter(gameList);
        pullToRefreshGridView.setAdapter(gameCateAdapter);
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is looked up in gameList by position, and a null entry makes the tap do
                // nothing.
                final VideoGameBean videoGameBean = gameList.get(position);
                if (videoGameBean != null) {
                    videoGameBean.startActivityForGameBean(getActivity());
                }
            }

        });
    }
}
