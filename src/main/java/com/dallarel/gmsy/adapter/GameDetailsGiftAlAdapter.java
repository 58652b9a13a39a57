/*
 * Shows claimed gifts as swipeable rows: each row wraps an inflated gift_de_un_item in a
 * SwipeItemView whose hidden holder area deletes the gift. A delete posts the gift id and the
 * device IMEI to the server. That request's own handler stores the gift's current index in pos1
 * and passes the message on to mHandler, which drops the row on success or shows the server's msg
 * otherwise. setData must run before the list is shown, because getCount calls size on giftInfos.
 */
package com.dallarel.gmsy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.CustomSwipeListView;
import com.dallarel.gmsy.view.SwipeItemView;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 用于显示游戏详情界面已领取礼包的Adapter（GiftInfo）
 * Gifts页面
 */
public class GameDetailsGiftAlAdapter extends BaseAdapter {

    private List<GiftInfo> giftInfos;

    private Context context;
    /**
     * Holds the index, at the time its reply arrives, of the item that reply belongs to (-1 when
     * the list no longer holds it). The handler removes this index when the server reports success.
     */
    private int pos1;

    /**
     * The row that last reported status 2 (expanded). When a different row slides, this one is
     * shrunk first, so an open row closes as soon as another starts to slide.
     */
    private SwipeItemView mLastSlideViewWithStatusOn;

    public void setData(List<GiftInfo> data, Context context) {

        this.giftInfos = data;

        this.context = context;

    }

    @Override
    public int getCount() {
        return giftInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return giftInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // This adapter only returns SwipeItemView objects, so a recycled convertView casts
        // cleanly, and a null one casts to null.
        SwipeItemView layout = (SwipeItemView) convertView;
        if (convertView == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.gift_de_un_item, null);

            layout = new SwipeItemView(context);
            layout.setContentView(contentView);
            // The row's views are looked up once and kept in the tag, so rebinding a recycled row
            // skips the findViewById calls.
            viewHolder = new ViewHolder(layout);

            layout.setOnSlideListener(new SwipeItemView.OnSlideListener() {  //设置监听

                @Override
                public void onSlide(View view, int status) {

                    if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                        mLastSlideViewWithStatusOn.shrink();
                    }

                    // 2：条目已展开
                    if (status == 2) {
                        mLastSlideViewWithStatusOn = (SwipeItemView) view;
                    }
                }
            });
            layout.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) layout.getTag();
        }
        final GiftInfo item = giftInfos.get(position);

        if (CustomSwipeListView.mFocusedItemView != null) {     //如果有条目展开
            CustomSwipeListView.mFocusedItemView.shrink();      //收缩
        }
        MCUtils.fillImage(viewHolder.imageView_gift_icon, item.logoUrl);
        viewHolder.textView_gift_name.setText(item.title);
        viewHolder.textView_gift_time_out.setText(item.time);
        viewHolder.textView_gift_code.setText(item.code);
        // The code is kept as the copy view's tag, so the one shared onClickListener can tell
        // which code to copy without knowing the position.
        viewHolder.textView_copy.setTag(item.code);
        //点击复制，并赋值
        viewHolder.textView_copy.setOnClickListener(onClickListener);
        //点击删除按钮执行其事件
        viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // item is captured on each bind. Rebinding a recycled row replaces
                // this listener, so it always deletes the item shown.
                removeCheckedItem(Utils.getIMEI(x.app()), item);
            }
        });
        return layout;
    }

    /*
     * 删除功能
     */
    private void removeCheckedItem(String imei, final GiftInfo item) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as text, so an id of 7 becomes "7".
        params.put("gift_id", "" + item.id);
        params.put("IMEI", imei);
        Log.e("adapter的删除参数", "" + item.id + "IMEI" + imei);
        // The reply arrives in mHandler. what 1 carries the response body and what 2 means a
        // network error. The response does not say which row it belongs to, so each request's
        // own handler first finds where its item stands now.
        HttpCom.POST(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The index is found when the reply arrives, not when the request is sent, so rows
                // removed in between do not shift the target. A result of -1 makes mHandler skip
                // the removal and only toast msg.
                pos1 = giftInfos.indexOf(item);
                // mHandler.handleMessage is called directly on this thread, so it reads the pos1
                // value set on the line above.
                mHandler.handleMessage(msg);
            }
        }, HttpCom.DeleteAlGift, params, false);
    }

    //点击复制该条目的礼包码
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_getPhoneCode:
                    // Copies the tag that getView set, that is, the gift code of the tapped row.
                    Utils.copy((String) v.getTag());
                    break;
            }
        }
    };

    class ViewHolder {

        public ImageView imageView_gift_icon;
        public TextView textView_gift_name;
        public TextView textView_gift_time_out;
        public TextView textView_gift_code;
        public TextView textView_copy;
        public ViewGroup deleteHolder;

        public ViewHolder(View v) {

            imageView_gift_icon = (ImageView) v.findViewById(R.id.home_game_icon);

            textView_gift_name = (TextView) v.findViewById(R.id.home_game_name);

            // The expiry time goes into the home_game_role view and the gift code into the
            // et_phonemes view.
            textView_gift_time_out = (TextView) v.findViewById(R.id.home_game_role);
            textView_gift_code = (TextView) v.findViewById(R.id.et_phonemes);

            textView_copy = (TextView) v.findViewById(R.id.tv_getPhoneCode);

            deleteHolder = (ViewGroup) v.findViewById(R.id.holder);
        }
    }

    /**
     * The body is expected to look like {"status":1,"msg":"..."}. getInt and getString throw
     * JSONException when a key is missing; then only the stack trace is printed and the list stays
     * as it was.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = msg.obj.toString();
                    Log.e("删除已领取礼包结果", result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");
                        String message = jsonObject.getString("msg");
                        // With three gifts and pos1 equal to 1, the second gift is removed, and
                        // notifyDataSetChanged makes the list rebind to show the first and third.
                        if (status == 1 && pos1 >= 0) {
                            giftInfos.remove(pos1);
                            notifyDataSetChanged();

                        } else {
                            ToastUtil.showToast(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
}
