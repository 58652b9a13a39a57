/*
 * Fills a spinner with plain strings by writing each one into the row's text1 view, so the layout
 * passed to the constructor must contain a view with that id.
 */
package com.dallarel.gmsy.adapter.SpinnerAdapter;

import android.content.Context;

import com.dallarel.gmsy.R;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;

import java.util.List;

public class OpenGoodsAdapter extends CommonAdapter<String> {
    public OpenGoodsAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String value, int position) {
        holder.setText(R.id.text1,value);
    }
}
