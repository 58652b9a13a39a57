/*
 * Binds each GMAuhorityBean to a row of the given item layout, showing the game's name, intro and
 * icon. Tapping the row's download view opens GameDetailsActivity for that game. CommonAdapter
 * makes and recycles the rows and calls convert for each visible position.
 */
package com.dallarel.gmsy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.bean.GMAuhorityBean;
import com.mc.developmentkit.utils.MCUtils;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class GMAuhorityAdapter extends CommonAdapter<GMAuhorityBean> {

    public GMAuhorityAdapter(Context context, List<GMAuhorityBean> datas, int itemLayoutResID) {
        super(context, datas, itemLayoutResID);
    }

    @Override
    public void convert(ViewHolder holder, final GMAuhorityBean gmAuhorityBean, final int position) {
        holder.setText(R.id.home_game_name, gmAuhorityBean.getGame_name());
        holder.setText(R.id.item_game_des, gmAuhorityBean.getIntro());
        MCUtils.fillImage((ImageView) holder.getView(R.id.home_game_icon), gmAuhorityBean.getIcon());
        // The listener captures the bean bound now. Rebinding a recycled row sets a new listener,
        // so a tap always opens the game the row currently shows.
        holder.getView(R.id.textView_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id is sent as a string, so the receiver must read game_id with
                // getStringExtra. For an id of 12 the extra holds "12".
                intent.putExtra("game_id", "" + gmAuhorityBean.getGame_id());
                intent.setClass(mContext, GameDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

    }
}
