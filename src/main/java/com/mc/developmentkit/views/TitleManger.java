/*
 * A single shared helper that works on the Activity last given to setContext, which must be called
 * before setName. setName puts text in that Activity's "title" view, shows its "back" view, and
 * makes back close that Activity.
 */
package com.mc.developmentkit.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏：在当前页面里按名字找 title（TextView）和 back（View），设置标题，返回键关闭页面。
 */
public class TitleManger {

    private static TitleManger insetance;
    private Activity activity;

    public static TitleManger getInsetance() {
        if (insetance == null) {
            insetance = new TitleManger();
        }
        return insetance;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses the activity given to the last setContext call.
     */
    public void setName(String name) {
        TextView title = (TextView) activity.findViewById(getId("title"));
        title.setText(name);
        View back = activity.findViewById(getId("back"));
        back.setVisibility(View.VISIBLE);
        // The click closes the Activity that was current when setName ran, even if setContext is
        // later given another one.
        final Activity current = activity;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.finish();
            }
        });
    }

    private int getId(String name) {
        // Ids are resolved by name at run time, so the layout must define ids named title and back
        // in the app's own package.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
