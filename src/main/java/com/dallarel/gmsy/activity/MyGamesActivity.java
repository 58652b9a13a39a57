/*
 * Lists the games in the local xUtils database whose btnStatus is 3 or 5, and opens
 * GameDetailsActivity for a tapped row. initViews loads the list once in onCreate through
 * initListViewData, which also creates myGameAdapter. onResume and onPause then start and stop the
 * adapter's tracking, so the adapter must exist before either of them runs. isHasGames chooses
 * between the list and the empty layout on each resume, using the rows loaded in onCreate.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.MyGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;

import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏: the games in the local database that are downloaded (btnStatus 3) or installed
 * (btnStatus 5). A tap opens the game details.
 */
public class MyGamesActivity extends FragmentActivity {

    private ListView listView;
    private RelativeLayout relativeLayout;

    private MyGameAdapter myGameAdapter;
    /**
     * This is the same list handed to the adapter through setData and the one the click listener
     * indexes by position.
     */
    private List<GameInfo> gameInfos = new ArrayList<GameInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_my_games);
        Utils.initActionBarPosition(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.my_games_re);
        listView = (ListView) findViewById(R.id.listView_my_games);
        listView.setOnItemClickListener(onItemClickListener);
        // initListViewData runs only after listView is found, because it sets the list's adapter.
        initListViewData();
    }

    /**
     * An empty list hides the ListView and shows the my_games_re layout instead.
     */
    private void isHasGames() {
        if (gameInfos.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 应用详情
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("game_name", gameInfos.get(position).name);
            // The id is sent as a String extra; for example, id 42 becomes "42".
            intent.putExtra("game_id", "" + gameInfos.get(position).id);
            intent.setClass(MyGamesActivity.this, GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    private void initListViewData() {
        // Clearing first means a repeated load replaces the rows instead of duplicating them.
        gameInfos.clear();
        try {
            // findAll gives null while the table does not exist yet (nothing downloaded so far).
            List<GameInfo> games = DbUtils.getDB().selector(GameInfo.class)
                    .where("btnStatus", "=", 3).or("btnStatus", "=", 5).findAll();
            if (games != null) {
                gameInfos.addAll(games);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e("读取我的游戏异常", e.toString());
        }
        // A new adapter is made on each load and given the shared gameInfos list.
        myGameAdapter = new MyGameAdapter(this);
        myGameAdapter.setData(gameInfos);
        listView.setAdapter(myGameAdapter);
        myGameAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Paired with start() in onResume.
        myGameAdapter.delete();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers for download state changes while the screen shows, and rechecks the install
        // state of every row.
        myGameAdapter.start();
        myGameAdapter.State();
        myGameAdapter.notifyDataSetChanged();

        // 标题栏样式
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("我的游戏");

        // Visibility is decided from the rows loaded in onCreate; the database is not read again
        // on resume.
        isHasGames();
        super.onResume();
    }
}
