/*
 * Provides a three-page fragment pager whose pages are ServiceDate fragments created with
 * arguments 1, 2 and 3 for positions 0, 1 and 2. Each fragment is created on its first request and
 * cached in its own field.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarel.gmsy.fragment.startservice.ServiceDate;

public class StartServiceAdapter extends FragmentPagerAdapter {

    private ServiceDate service_History;
    private ServiceDate service_Today;
    private ServiceDate service_Future;

    public StartServiceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position==0){
            // A repeat request returns the cached fragment instead of building another, so each
            // field holds at most one instance.
            if (service_History==null){
                service_History = new ServiceDate(1);
                return service_History;
            }
            return service_History;
        }
        else if (position == 1){
            if (service_Today==null){
                service_Today = new ServiceDate(2);
                return service_Today;
            }
            return service_Today;
        }else if (position == 2){
            if (service_Future==null){
                service_Future = new ServiceDate(3);
                return service_Future;
            }
            return service_Future;
        }
        // getCount reports 3, so the pager asks only for positions 0 to 2, and any other position
        // returns null.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
