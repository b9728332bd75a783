/*
 * Serves a fixed list of prebuilt Views to a ViewPager. instantiateItem adds the view at the
 * requested index to the container and returns that same view as the page key. isViewFromObject
 * matches pages by identity, and destroyItem detaches a view while the list keeps it for reuse.
 */
package com.talrilia.yougudashi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter
{
    private Context context;
    private List<View> viewLists;

    public MyPagerAdapter(Context context, List<View> viewLists)
    {
        this.context = context;
        this.viewLists = viewLists;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return viewLists.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View v = viewLists.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

}
