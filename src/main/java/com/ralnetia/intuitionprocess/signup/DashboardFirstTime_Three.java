/*
 * Third dashboard intro page: a fragment that shows ft_three_lay and stores its pager position in
 * its arguments.
 */
package com.ralnetia.intuitionprocess.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnetia.intuitionprocess.R;

public class DashboardFirstTime_Three extends Fragment {
    /**
     * The arguments Bundle is kept and restored when the system re-creates the fragment, unlike
     * constructor parameters.
     */
    public static final DashboardFirstTime_Three newInstance(int position) {
        DashboardFirstTime_Three fragment = new DashboardFirstTime_Three();
        Bundle b = new Bundle(1);
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to container here; the fragment framework adds the returned
        // view itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ft_three_lay, container, false);

        return layout;
    }
}
