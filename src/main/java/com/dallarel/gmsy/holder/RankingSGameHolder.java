/*
 * Binds a GameInfo into a row of the S-level game ranking: rank, description, icon, name, type,
 * size, player count and rating, plus a button that opens the game's details. It reads no database
 * and keeps no download state. initView inflates ranking_game_s_item and stores the views.
 * refreshView writes into them, so initView must run first.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.base.BaseHolder;
import com.dallarel.gmsy.bean.GameInfo;
import com.mc.developmentkit.utils.MCUtils;

import org.xutils.x;

/**
 * 排行S级游戏ListView的holder
 */
public class RankingSGameHolder extends BaseHolder<GameInfo> {

    private TextView home_game_name;
    private TextView home_game_type;
    private TextView home_game_size;
    private TextView home_game_rank;
    private TextView home_game_pernum;
    private TextView home_game_des;
    private ImageView home_game_icon;
    private TextView home_game_download;
    private RatingBar home_game_ratingBar;

    @Override
    protected void refreshView(final GameInfo gameInfo, int position, final Activity activity) {

        // Ranks start at 4: position 0 shows "4" and position 6 shows "10".
        home_game_rank.setText((position+ 4) + "");
        // Appending "" turns a null description into the text "null" rather than passing null to
        // setText.
        home_game_des.setText(gameInfo.gamedes + "");

        MCUtils.fillImage(home_game_icon, gameInfo.icon);

        home_game_name.setText(gameInfo.name);
        home_game_type.setText(gameInfo.type);
        // The size gets "MB" appended, so 85 shows as "85MB".
        home_game_size.setText(gameInfo.size + "MB");
        home_game_pernum.setText(gameInfo.personnum + "");
        home_game_ratingBar.setRating(gameInfo.rating);
        // The tap opens GameDetailsActivity with game_id and game_name as string extras. This
        // button starts no download.
        home_game_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("game_id",gameInfo.id+"");
                intent.putExtra("game_name",gameInfo.name+"");
                intent.setClass(activity, GameDetailsActivity.class);
                activity.startActivity(intent);

            }
        });
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.ranking_game_s_item, null);
        home_game_des = (TextView) view.findViewById(R.id.item_game_des);
        home_game_rank = ((TextView) view.findViewById(R.id.item_text_rank));
        home_game_name = ((TextView) view.findViewById(R.id.home_game_name));
        home_game_type = ((TextView) view.findViewById(R.id.home_game_type));
        home_game_size = ((TextView) view.findViewById(R.id.home_game_size));
        home_game_download = ((TextView) view.findViewById(R.id.textView_download));
        home_game_icon = ((ImageView) view.findViewById(R.id.home_game_icon));
        // In this layout the rating bar's id is home_game_ratingBar_1, and the player count sits
        // in ranking_top_game_type_num.
        home_game_ratingBar = ((RatingBar) view.findViewById(R.id.home_game_ratingBar_1));

        home_game_pernum = ((TextView) view.findViewById(R.id.ranking_top_game_type_num));
        view.setTag(this);
        return view;
    }
}
