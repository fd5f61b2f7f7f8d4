/*
 * Pager adapter that supplies a title for each fragment page from a parallel list of strings.
 * Positions with a matching title use it; all others use the base adapter's title.
 */
package com.calriza.videos.downloaderforfacebook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ypyproductions.abtractclass.fragment.DBFragmentAdapter;

import java.util.ArrayList;

public class PlusSliderTripAdapter  extends DBFragmentAdapter
{
	private ArrayList<String> pluslist_titles;
	public PlusSliderTripAdapter(FragmentManager fm, ArrayList<Fragment> listFragments, ArrayList<String> mListTitles) 
	{
		super(fm, listFragments);
		this.pluslist_titles = mListTitles;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Example: with titles ["A","B"], position 1 returns "B", while position 2, a negative
		// position, or an empty or null list falls back to the superclass.
		if(pluslist_titles!= null && pluslist_titles.size() > 0 && position < pluslist_titles.size() && position >= 0) {
			return pluslist_titles.get(position);
		}
		return super.getPageTitle(position);
	}

	


}
