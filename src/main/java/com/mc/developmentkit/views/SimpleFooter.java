/*
 * A centred TextView with 16 dp padding above and below, whose text is picked from TEXTS by
 * SpringView's state number.
 */
package com.mc.developmentkit.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * SpringView 的默认尾部：一行文字，随上拉状态变化。
 */
public class SimpleFooter extends TextView {

    private static final String[] TEXTS = {"上拉加载", "松开加载", "正在加载…"};

    public SimpleFooter(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText(TEXTS[SpringView.STATE_PULL]);
    }

    /**
     * @param state SpringView.STATE_PULL, STATE_RELEASE or STATE_LOADING
     */
    void setState(int state) {
        // state indexes TEXTS directly, so only 0, 1 and 2 are valid. Any other value throws
        // ArrayIndexOutOfBoundsException.
        setText(TEXTS[state]);
    }
}
