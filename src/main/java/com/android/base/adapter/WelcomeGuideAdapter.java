/*
 * Pages through a list of image resource ids, giving each page a new WelcomeFragment that shows
 * the id at that index; the page count is the list size.
 */
package com.android.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.base.app.fragment.welcome.WelcomeFragment;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideAdapter extends FragmentPagerAdapter {

    private List<Integer> imgs = new ArrayList<>();

    public WelcomeGuideAdapter(FragmentManager fm, List<Integer> data) {
        super(fm);
        // The caller's list is kept, not copied, so its size sets getCount.
        imgs = data;
    }

    @Override
    public Fragment getItem(int position) {
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setImg(imgs.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }
}
