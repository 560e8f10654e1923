package com.privomex.sujataro.util;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * The app's list fragments: toasts, whatever activity hosts them.
 */
public class BaseFragment extends Fragment {

    public void showToastMessage(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
