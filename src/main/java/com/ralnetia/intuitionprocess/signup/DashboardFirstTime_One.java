/*
 * First dashboard intro page: a fragment that inflates ft_one_lay and carries its pager position
 * as an argument.
 */
package com.ralnetia.intuitionprocess.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnetia.intuitionprocess.R;

public class DashboardFirstTime_One extends Fragment {
    /**
     * Arguments are used rather than a constructor because the system restores them when it
     * re-creates the fragment.
     */
    public static final DashboardFirstTime_One newInstance(int position) {
        DashboardFirstTime_One fragment = new DashboardFirstTime_One();
        Bundle b = new Bundle(1);
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is left unattached, because the fragment framework adds the returned view to
        // container.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ft_one_lay, container, false);

        return layout;
    }
}
