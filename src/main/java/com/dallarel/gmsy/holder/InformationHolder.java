/*
 * Fills one news row of the home page list with an icon, title, time and introduction from an
 * InformationBean. initView inflates holder_information and keeps the four views. refreshView
 * needs those views set, only writes into them, and adds no click handling.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.base.BaseHolder;
import com.dallarel.gmsy.bean.InformationBean;
import com.mc.developmentkit.utils.MCUtils;

import org.xutils.x;

/**
 * 首页首个ListView的第二个 Item的ListView的holder
 */
public class InformationHolder extends BaseHolder<InformationBean> {

    private ImageView information_icon;
    private TextView information_title;
    private TextView textView2;
    private TextView info_time;

    @Override
    protected void refreshView(final InformationBean bean, int position, final Activity activity) {
        // The icon URL goes through MCUtils.fillImage, and the three texts are set straight from
        // the bean.
        MCUtils.fillImage(information_icon, bean.icon);

        information_title.setText(bean.title);
        info_time.setText(bean.time);
        textView2.setText(bean.introduce);
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.holder_information, null);
        information_icon = ((ImageView) view.findViewById(R.id.information_icon));
        information_title = ((TextView) view.findViewById(R.id.information_title));
        textView2 = ((TextView) view.findViewById(R.id.textView2));
        info_time = ((TextView) view.findViewById(R.id.info_time));
        view.setTag(this);
        return view;
    }
}
