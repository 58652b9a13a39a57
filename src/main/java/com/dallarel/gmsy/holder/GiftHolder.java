/*
 * Fills one GridView cell of the gift screen with a game's icon, name, number of gift kinds and
 * latest gift text. Tapping the look button opens GameAllGiftActivity for that game. initView
 * inflates gift_item and keeps its views in fields, and refreshView reads those fields, so it
 * depends on initView having run.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameAllGiftActivity;
import com.dallarel.gmsy.base.BaseHolder;
import com.dallarel.gmsy.bean.GiftInfo;
import com.mc.developmentkit.utils.MCUtils;

import org.xutils.x;

/**
 * 礼包界面GridView的holder
 */
public class GiftHolder extends BaseHolder<GiftInfo> {

    private ImageView gift_game_icon;
    private TextView gift_name;
    private TextView gift_kinds;
    private TextView new_gift;
    private TextView look;

    @Override
    protected void refreshView(final GiftInfo giftInfo, int position, final Activity activity) {
        // Logs the game id at error level on every bind.
        Log.e("gamid",giftInfo.game_id+"");
        MCUtils.fillImage(gift_game_icon,giftInfo.logoUrl);
        gift_name.setText(giftInfo.gameName);
        // The count gets the suffix "种" (kinds), so num 3 shows as "3种".
        gift_kinds.setText(giftInfo.num+"种");
        new_gift.setText(giftInfo.text);

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is attached only to look, whose id is textView_download1, so this
                // check passes for every tap it receives.
                if (v.getId()==R.id.textView_download1){
                    Intent intent = new Intent();
                    // Both extras are strings: "id" is game_id turned into text, and "name" is the
                    // game name.
                    intent.putExtra("id",giftInfo.game_id+"");
                    intent.putExtra("name",giftInfo.gameName);
                    intent.setClass(activity, GameAllGiftActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.gift_item,null);
        gift_game_icon = ((ImageView) view.findViewById(R.id.home_game_icon));
        gift_name = ((TextView) view.findViewById(R.id.home_game_name));
        gift_kinds = ((TextView) view.findViewById(R.id.home_game_role));
        new_gift = ((TextView) view.findViewById(R.id.new_gift));
        look = ((TextView) view.findViewById(R.id.textView_download1));
        view.setTag(this);
        return view;
    }
}
