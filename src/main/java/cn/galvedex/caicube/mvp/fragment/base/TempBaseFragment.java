/*
 * Plain fragment that keeps its host activity in a public field once the activity is created;
 * deviceId is public and is not assigned here.
 */
package cn.galvedex.caicube.mvp.fragment.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TempBaseFragment extends Fragment {

    public Activity activity;

    public String deviceId;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

    }


}
