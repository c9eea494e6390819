/*
 * Starts activities from a fragment, using its host activity as the Intent context.
 */
package com.priveno.wecash.andriod.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * @desc: Fragment基类，页面跳转
 */
public class BaseFragment extends Fragment {

    /**
     * Usable only while the fragment is attached, because the Intent is built from getActivity().
     */
    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    /**
     * 结果回到本Fragment的onActivityResult
     */
    public void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }
}
