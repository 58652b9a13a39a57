/*
 * Fills a spinner with the role entries of a UseGmBean, showing each role's name in the row's
 * text1 view, so the supplied layout must contain that id.
 */
package com.dallarel.gmsy.adapter.SpinnerAdapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.UseGmBean;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class UseRoleAdapter extends CommonAdapter<UseGmBean.RoleBean> {
    public UseRoleAdapter(Context context, List<UseGmBean.RoleBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, UseGmBean.RoleBean value, int position) {
        holder.setText(R.id.text1,value.getName());
    }
}
