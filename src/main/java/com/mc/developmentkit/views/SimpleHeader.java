/*
 * A centred TextView with 16 dp padding above and below, whose text follows SpringView's state
 * number through TEXTS.
 */
package com.mc.developmentkit.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * SpringView 的默认头部：一行文字，随下拉状态变化。
 */
public class SimpleHeader extends TextView {

    private static final String[] TEXTS = {"下拉刷新", "松开刷新", "正在刷新…"};

    public SimpleHeader(Context context) {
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
        // The state number is used as the array index, so values other than 0, 1 or 2 throw
        // ArrayIndexOutOfBoundsException.
        setText(TEXTS[state]);
    }
}
