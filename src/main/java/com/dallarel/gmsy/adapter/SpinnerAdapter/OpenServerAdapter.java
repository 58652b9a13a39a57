/*
 * Fills a spinner with the server entries of an OpenGmBean, showing each entry's name in the row's
 * text1 view, so the supplied layout must contain that id.
 */
package com.dallarel.gmsy.adapter.SpinnerAdapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.OpenGmBean;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class OpenServerAdapter extends CommonAdapter<OpenGmBean.ServerBean> {

    public OpenServerAdapter(Context context, List<OpenGmBean.ServerBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OpenGmBean.ServerBean value, int position) {
        holder.setText(R.id.text1,value.getName());
    }
}
