/*
 * Fifth dashboard intro page: a fragment that shows the ft_five_lay layout and stores its pager
 * position as an argument.
 */
package com.ralnetia.intuitionprocess.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralnetia.intuitionprocess.R;

public class DashboardFirstTime_Five extends Fragment {
    /**
     * Unlike constructor fields, arguments are restored when the system re-creates the fragment.
     */
    public static final DashboardFirstTime_Five newInstance(int position) {
        DashboardFirstTime_Five fragment = new DashboardFirstTime_Five();
        Bundle b = new Bundle(1);
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment framework adds the returned view to
        // container.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ft_five_lay, container, false);

        return layout;
    }
}
