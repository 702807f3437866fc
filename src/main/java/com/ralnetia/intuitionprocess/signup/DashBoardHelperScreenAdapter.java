/*
 * Supplies a fragment pager with five fixed intro pages. Each position from 0 to 4 maps to one
 * fragment class, and frag holds the page last created or made primary, which getCurrentFrag
 * exposes.
 */
package com.ralnetia.intuitionprocess.signup;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DashBoardHelperScreenAdapter extends FragmentPagerAdapter {

    Context context;
    int numberofSlider;
    Activity activity;
    ArrayList<String> values;
    Fragment frag;


    public DashBoardHelperScreenAdapter(FragmentManager fm, Activity activity, Context context, int numberofSlider) {
        super(fm);
        this.activity = activity;
        this.context = context;
        this.numberofSlider = numberofSlider;

    }

    /**
     * Any position outside 0 to 4 returns null, so the page count has to stay at five or fewer.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // frag ends as the page on screen: the pager sets its primary item after creating
            // neighbouring pages ahead of time.
            return (frag = DashboardFirstTime_One.newInstance(position));
        } else if (position == 1) {
            return (frag = DashboardFirstTime_Two.newInstance(position));
        } else if (position == 2) {
            return (frag = DashboardFirstTime_Three.newInstance(position));
        } else if (position == 3) {
            return (frag = DashboardFirstTime_Four.newInstance(position));
        } else if (position == 4) {
            return (frag = DashboardFirstTime_Five.newInstance(position));
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        frag = (Fragment) object;
    }

    /**
     * Returns null until the pager has created a page or set a primary item.
     */
    public Fragment getCurrentFrag() {
        if (frag != null)
            return frag;
        return null;
    }

    /**
     * The page count is one more than the constructor argument, so passing 4 yields the five
     * positions that getItem handles.
     */
    @Override
    public int getCount() {
        return numberofSlider + 1;
    }
}
