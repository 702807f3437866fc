package com.ralnetia.intuitionprocess.utility;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Implementations are themselves OnPageChangeListeners, so binding a pager lets them follow
     * page changes.
     */
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void notifyDataSetChanged();

    public void setCurrentItem(int item);

    /**
     * A separate listener for page events, kept apart from the indicator's own listener role.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
