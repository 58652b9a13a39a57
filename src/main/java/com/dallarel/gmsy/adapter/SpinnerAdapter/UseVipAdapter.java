/*
 * Fills a spinner with the VIP entries of a UseGmBean, showing each entry's name in the row's
 * text1 view, so the supplied layout must contain that id.
 */
package com.dallarel.gmsy.adapter.SpinnerAdapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.UseGmBean;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class UseVipAdapter extends CommonAdapter<UseGmBean.VipBean> {
    public UseVipAdapter(Context context, List<UseGmBean.VipBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UseGmBean.VipBean value, int position) {
        holder.setText(R.id.text1,value.getName());
    }
}
