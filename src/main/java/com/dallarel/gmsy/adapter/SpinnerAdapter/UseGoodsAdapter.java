/*
 * Fills a spinner with the goods entries of a UseGmBean, showing each entry's name in the row's
 * text1 view, so the supplied layout must contain that id.
 */
package com.dallarel.gmsy.adapter.SpinnerAdapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.UseGmBean;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class UseGoodsAdapter extends CommonAdapter<UseGmBean.GoodsBean> {
    public UseGoodsAdapter(Context context, List<UseGmBean.GoodsBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UseGmBean.GoodsBean value, int position) {
        holder.setText(R.id.text1,value.getName());
    }
}
