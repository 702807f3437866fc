/*
 * Keeps a reference to the host Activity from attach to detach. It takes it from the attach
 * Context when that is an Activity, and from getActivity otherwise.
 */
package com.ralnetia.intuitionprocess.base;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private Activity mActivity = null;
    AlertDialog alertDialog = null;
    private BaseActivity.CallBack LocationCallBack = null;
    private final int PERMISSION_CODE_LOCATION = 101;

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = null;
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        } else {
            this.mActivity = getActivity();
        }
    }

    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    /**
     * Falls back to getActivity when no reference is held. Outside attachment that fallback
     * returns null.
     */
    public Activity getmActivity() {
        return this.mActivity == null ? getActivity() : this.mActivity;
    }
}
