/*
 * Hosts DashBoardHelperScreenAdapter in a bare ViewPager inside a plain FragmentActivity. It
 * checks that the adapter supplies five fragment pages in order, and that each page shows its own
 * picture as the first child of its view.
 */
package com.ralnetia.intuitionprocess.signup;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HelperPagesTest extends AppTestBase {

    @Test
    public void fivePagesEachShowTheirPicture() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.pager);
        // An offscreen limit of 4 keeps all five pages created at once, so each fragment can be
        // looked up without paging.
        pager.setOffscreenPageLimit(4);
        activity.setContentView(pager);
        pager.setAdapter(new DashBoardHelperScreenAdapter(activity.getSupportFragmentManager(), activity, activity, 4));
        // Runs the pending main-looper work so the fragment transactions have completed before any
        // lookup.
        ShadowLooper.idleMainLooper();

        Class<?>[] pages = {DashboardFirstTime_One.class, DashboardFirstTime_Two.class, DashboardFirstTime_Three.class,
                DashboardFirstTime_Four.class, DashboardFirstTime_Five.class};
        int[] pictures = {R.drawable.ft_one, R.drawable.ft_two, R.drawable.ft_three, R.drawable.ft_four, R.drawable.ft_five};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // The lookup relies on the adapter tagging fragments with the pager id and position,
            // which is why the pager was given R.id.pager as its id.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(pages[i], page.getClass());
            ImageView picture = (ImageView) ((ViewGroup) page.getView()).getChildAt(0);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }
}
