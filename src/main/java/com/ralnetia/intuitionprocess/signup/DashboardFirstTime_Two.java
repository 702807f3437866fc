/*
 * Second dashboard intro page: a fragment that inflates ft_two_lay and holds its pager position as
 * an argument.
 */
package com.ralnetia.intuitionprocess.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnetia.intuitionprocess.R;

public class DashboardFirstTime_Two extends Fragment {
    /**
     * The position is stored in arguments, which the system restores when it re-creates this
     * fragment.
     */
    public static final DashboardFirstTime_Two newInstance(int position) {
        DashboardFirstTime_Two fragment = new DashboardFirstTime_Two();
        Bundle b = new Bundle(1);
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework places the returned view into
        // container.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ft_two_lay, container, false);

        return layout;
    }
}
