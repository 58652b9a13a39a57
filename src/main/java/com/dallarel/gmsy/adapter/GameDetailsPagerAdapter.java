/*
 * Supplies the game details pager with three pages: BriefIntroduction at 0, Gifts at 1 and
 * Information at 2. Each fragment is created the first time its position is requested, and the
 * same instance is returned after that. Positions outside 0 to 2 return null.
 */
package com.dallarel.gmsy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dallarel.gmsy.fragment.gamedetails.BriefIntroduction;
import com.dallarel.gmsy.fragment.gamedetails.Gifts;
import com.dallarel.gmsy.fragment.gamedetails.Information;

public class GameDetailsPagerAdapter extends FragmentPagerAdapter {
	private BriefIntroduction briefIntroduction;
	private Gifts gifts;
	private Information information;

	public GameDetailsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			if (briefIntroduction == null) {
				briefIntroduction = new BriefIntroduction(); // 有则不新建
				return briefIntroduction;
			} else {
				return briefIntroduction;
			}
		} else if (position == 1) {
			if (gifts == null) {
				gifts = new Gifts(); // 有则不新建
				return gifts;
			} else {
				return gifts;
			}
		} else if (position == 2) {
			if (information == null) {
				information = new Information(); // 有则不新建
				return information;
			} else {
				return information;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		// This count must match the positions getItem handles. Raising it without adding a branch
		// would hand null to the pager.
		return 3;
	}

	
}
