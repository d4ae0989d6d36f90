/*
 * Base fragment that asks its host activity, cast to BaseFragmentActivity, for toasts and login
 * state, and runs ViewInject on every created view.
 */
package com.evmeto.yuba.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeto.yuba.ui.BaseFragmentActivity;
import com.evmeto.yuba.ui.ViewInject;

public class BaseFrag extends Fragment {

    protected void showToast(String msg){
        ((BaseFragmentActivity)getActivity()).showToast(msg);
    }

    public boolean isLogin(){
        return ((BaseFragmentActivity)getActivity()).isLogin();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass, so subclasses that call super.onViewCreated first get it
        // before their own setup.
        ViewInject.init(this, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
