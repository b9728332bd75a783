/*
 * Pages through a fixed list of pre-built views in a ViewPager. Each page adds the view at its
 * position to the container and returns that view as its key. isViewFromObject therefore compares
 * by identity, and destroyItem removes that same view.
 */
package com.talrilia.yougudashi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyBaseVpAdapter extends PagerAdapter {

    private List<View> views;

    public MyBaseVpAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = views.get(position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

}
