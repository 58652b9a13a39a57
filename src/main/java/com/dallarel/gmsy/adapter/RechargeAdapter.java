/*
 * Renders recharge amount strings in a RecyclerView and highlights one chosen row. The selected
 * index lives in pos, and each convert call compares it with the holder's layout position.
 */
package com.dallarel.gmsy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;

import java.util.List;

public class RechargeAdapter extends CommonAdapter<String> {

    /**
     * The value -1 means no row is selected, because no layout position is negative.
     */
    int pos = -1;

    public RechargeAdapter(Context context, List<String> list, int res) {
        super(context, list, res);
    }

    @Override
    public void convert(ViewHolder holder, String value) {
        TextView textView = holder.getView(R.id.tv_recharge_value);
        // The yuan suffix is added here, so the list itself holds bare amounts.
        textView.setText(value + "元");
        if (pos == holder.getLayoutPosition()){
            textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
            textView.setBackgroundResource(R.drawable.bg_recharge_sel);
        }else{
            textView.setTextColor(Color.parseColor("#DFDFDF"));
            textView.setBackgroundResource(R.drawable.bg_recharge_nor);
        }
    }


    public void setPos(int pos) {
        this.pos = pos;
        // Rebinds every row so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public int getPos() {
        return pos;
    }
}
