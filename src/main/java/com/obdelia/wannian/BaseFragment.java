package com.obdelia.wannian;

import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A tab of BaseTabActivity. mContext is the activity the tab is attached to.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    //加载布局
    protected abstract View bindLayout(LayoutInflater inflater);

    //绑定控件
    protected abstract void bind_var(View view);
}
