/*
 * One click listener shared by several rows of the personal centre: the clicked view's id chooses
 * which screen to start, or whether to show the cache dialog, with the Activity given at
 * construction as the context. Views with any other id are ignored, so attaching it to a new row
 * needs a new case here.
 */
package com.dallarel.gmsy.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.MyGamesActivity;
import com.dallarel.gmsy.activity.MyGiftsActivity;
import com.dallarel.gmsy.activity.ShareAppActivity;
import com.dallarel.gmsy.view.CleanCacheDialog;

/**
 * Clicks on the personal centre rows: my games, my gifts, clear cache and share the app.
 */
public class CenterListener implements View.OnClickListener {

    private Activity activity;

    public CenterListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cen_mygame:
                activity.startActivity(new Intent(activity, MyGamesActivity.class));
                break;
            case R.id.cen_mygift:
                activity.startActivity(new Intent(activity, MyGiftsActivity.class));
                break;
            case R.id.cen_clean:
                // A new dialog with the MyDialog style is built on each click, and nothing keeps a
                // reference to it.
                new CleanCacheDialog(activity, R.style.MyDialog).show();
                break;
            case R.id.share_ll:
                activity.startActivity(new Intent(activity, ShareAppActivity.class));
                break;
            default:
                break;
        }
    }
}
