/*
 * Fills one row of a game's gift list from a GiftInfo and sends taps on its claim button to the
 * gift details screen. initView inflates gift_de_al_item and keeps the child views in fields.
 * refreshView only writes into those views and sets the listener, so initView has to run before
 * it.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GiftDetailsActivity;
import com.dallarel.gmsy.base.BaseHolder;
import com.dallarel.gmsy.bean.GiftInfo;
import com.mc.developmentkit.utils.MCUtils;

import org.xutils.x;

/**
 * 游戏全部礼包的listView的holder
 */
public class GameDetailsGiftAlHolder extends BaseHolder<GiftInfo> {

    /**
     * These fields are set only in initView. The layout's ids keep home-game names, so the gift
     * title, for example, goes into home_game_name.
     */
    private ImageView gift_game_icon;
    private TextView gift_name;
    private TextView gift_text;
    private TextView gift_num;
    private TextView gift_get;

    @Override
    protected void refreshView(final GiftInfo giftInfo, int position, final Activity activity) {
        gift_name.setText(giftInfo.title);
        gift_text.setText(giftInfo.text);
        gift_num.setText(giftInfo.num);
        MCUtils.fillImage(gift_game_icon,giftInfo.logoUrl);

        // The listener captures this row's giftInfo, and each bind replaces it. The id travels as
        // the string extra "gift_id", so id 12 is sent as "12".
        gift_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("gift_id",giftInfo.id+"");
                intent.setClass(activity,GiftDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.gift_de_al_item,null);
        gift_game_icon = ((ImageView) view.findViewById(R.id.home_game_icon));
        gift_name = ((TextView) view.findViewById(R.id.home_game_name));
        gift_text = ((TextView) view.findViewById(R.id.home_game_role));
        gift_num = ((TextView) view.findViewById(R.id.service_position));
        gift_get = ((TextView) view.findViewById(R.id.textView_download1));
        // Tagging the view with this holder lets code that has the view get the holder back from
        // it.
        view.setTag(this);
        return view;
    }
}
