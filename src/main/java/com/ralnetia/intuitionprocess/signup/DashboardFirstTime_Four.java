/*
 * Fourth dashboard intro page: a fragment that displays ft_four_lay and keeps its pager position
 * in its arguments.
 */
package com.ralnetia.intuitionprocess.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnetia.intuitionprocess.R;

public class DashboardFirstTime_Four extends Fragment {
    /**
     * The position goes into the arguments Bundle, which survives the system re-creating the
     * fragment.
     */
    public static final DashboardFirstTime_Four newInstance(int position) {
        DashboardFirstTime_Four fragment = new DashboardFirstTime_Four();
        Bundle b = new Bundle(1);
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ft_four_lay, container, false);

        return layout;
    }
}
