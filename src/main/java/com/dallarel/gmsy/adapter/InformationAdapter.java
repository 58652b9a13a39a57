/*
 * Feeds the information pager three fragments: Fragment_Information at 0, Fragment_Notice at 1 and
 * Fragment_Act at 2. Each is made on its first request and reused after that. Any other position
 * returns null.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarel.gmsy.fragment.Mcenter;
import com.dallarel.gmsy.fragment.information.Fragment_Act;
import com.dallarel.gmsy.fragment.information.Fragment_Information;
import com.dallarel.gmsy.fragment.information.Fragment_Notice;

public class InformationAdapter extends FragmentPagerAdapter {
    private Fragment_Information fragment_information;
    private Fragment_Notice fragment_notice;
    private Fragment_Act fragment_act;
    private Mcenter mcenterFragment;

    public InformationAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Because each fragment is kept in a field, a repeated call for the same position returns the
     * existing fragment instead of building a new one.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            if (fragment_information == null) {
                fragment_information = new Fragment_Information(); // 有则不新建
                return fragment_information;
            } else {
                return fragment_information;
            }
        } else if (position == 1) {
            if (fragment_notice == null) {
                fragment_notice = new Fragment_Notice(); // 有则不新建
                return fragment_notice;
            } else {
                return fragment_notice;
            }
        } else if (position == 2) {
            if (fragment_act == null) {
                fragment_act = new Fragment_Act(); // 有则不新建
                return fragment_act;
            } else {
                return fragment_act;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // This count must match the three branches in getItem. A larger count would give the pager
        // null for the extra page.
        return 3;
    }

}
