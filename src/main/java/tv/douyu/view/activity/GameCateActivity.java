/*
 * Shows a fixed grid of game categories handed over by the launching intent and opens the tapped
 * game's screen. onCreate sets the layout before initGameGrid runs, because initGameGrid uses the
 * grid view from that layout. The title and list extras are read once. The same gameList instance
 * feeds both the adapter and the click handler, so a grid position always maps to the same list
 * entry.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.GameCateAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;

public class GameCateActivity extends BaseBackActivity {

    @InjectView(R.id.main)
    PullToRefreshGridView pullToRefreshGridView;

    private GameCateAdapter adapter;
    private List<GameBean> gameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_cate);
        initGameGrid();
    }

    /**
     * 初始化游戏列表
     */
    private void initGameGrid() {

        // Pull-to-refresh is turned off because the whole list comes from the intent and nothing
        // here reloads it.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        setTxt_title(title);
        // Unchecked cast of the serializable extra, so the caller must put a List of GameBean
        // under the key gameList.
        gameList = (List<GameBean>) intent.getSerializableExtra("gameList");

        adapter = new GameCateAdapter(gameList);
        pullToRefreshGridView.setAdapter(adapter);
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes gameList directly. For example, a tap on the third cell
                // opens gameList.get(2) and sends position 2 in the dot, together with the intent
                // title and that bean's tag id.
                GameBean gameBean = gameList.get(i);
                if (gameBean != null) {
                    gameBean.startActivityForGameBean(getActivity());
                    //打点
                    PointManager.getInstance().sendDotWithRid("click_class_tag|page_home", DotUtil.buildClassPosTidJson(
                            title, i, gameBean.getTag_id()));
                }
            }
        });
    }
}
