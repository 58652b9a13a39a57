/*
 * Binds recharge records to list rows that show the game name, the formatted creation time and a
 * signed amount in platform currency. timeStamp2Date turns the record's timestamp string, given in
 * seconds, into readable text.
 */
package com.dallarel.gmsy.adapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.RechargeRecordBean;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RechargeRecordAdapter extends CommonAdapter<RechargeRecordBean> {


    public RechargeRecordAdapter(Context context, List<RechargeRecordBean> data, int layoutId) {
        super(context, data, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, RechargeRecordBean value, int position) {

        holder.setText(R.id.tv_title,value.getGame_name());

        holder.setText(R.id.tv_time,timeStamp2Date(value.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));

        // Pay source "0" shows the amount with a minus sign, and any other source shows it with a
        // plus.
        if (value.getPay_source().equals("0")){
            holder.setText(R.id.tv_recharge_value,"-"+value.getPay_amount()+"平台币");
        }else {
            holder.setText(R.id.tv_recharge_value,"+"+value.getPay_amount()+"平台币");
        }


    }

    /**
     * @param stampStr 时间戳
     * @param format   自定义时间格式
     */
    public static String timeStamp2Date(String stampStr, String format) {
        // A missing, empty or literal "null" timestamp renders as an empty string instead of
        // failing to parse.
        if (stampStr == null || stampStr.isEmpty() || stampStr.equals("null")) {
            return "";
        }
        // A null or empty pattern falls back to the same full date-time pattern that convert
        // passes.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Appending three zeros turns seconds into milliseconds, for example "1500000000" becomes
        // 1500000000000 ms. A non-numeric string makes Long.valueOf throw NumberFormatException.
        return sdf.format(new Date(Long.valueOf(stampStr + "000")));
    }


}
