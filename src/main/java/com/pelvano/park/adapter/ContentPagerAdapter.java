/*
 * Supplies a list of BaseTab pages to a ViewPager: it adds a tab's root view when the pager
 * creates that page and removes it when the page is destroyed. The root view itself is the page
 * key, so isViewFromObject compares by identity.
 */
package com.pelvano.park.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelvano.park.tab.BaseTab;
import com.pelvano.park.utils.Logger;

import java.util.List;

public class ContentPagerAdapter extends PagerAdapter {
    private List<BaseTab> pages;
    private Context context;

    public ContentPagerAdapter(List<BaseTab> pages, Context context) {
        this.pages = pages;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null page list shows no pages.
        if(pages!=null){
            return  pages.size();
        }else{
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("加载  "+position);
        BaseTab tab = pages.get(position);
       View v=tab.getRootView();
       // initData runs every time the pager recreates this page, not only the first time.
       tab.initData();
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("消毁  "+position);
        // This only detaches the view; the tab keeps its root view for the next instantiateItem.
        container.removeView((View) object);
    }

    private long firstIndex=0,lastIndex=0;


}
