/*
 * Adds all three tab fragments to one container once, then switches tabs by showing one and hiding
 * the rest, so a tab's fragment is not rebuilt when the user comes back to it. Position i ties
 * fragments[i] to tabs[i], so both arrays must keep the same order and length.
 */
package com.obdelia.wannian;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdelia.wannian.common.xj_AM_Base;
import com.obdelia.wannian.index.IndexFragment;
import com.obdelia.wannian.ui.WFragment;
import com.obdelia.wannian.zhiXiang.ZhiXiangFragment;

/**
 * The main screen after login: 首页, 智享 and 我的 tabs. It is pushed on xj_AM_Base so that logout
 * can close it.
 */
public class BaseTabActivity extends BaseActivity {
    private Fragment[] fragments;
    private TextView[] tabs;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are matched by identity, so a click from a view that is not a tab changes
            // nothing.
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] == view) {
                    showTab(i);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        //状态栏颜色
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        fragments = new Fragment[]{new IndexFragment(), new ZhiXiangFragment(), new WFragment()};
        tabs = new TextView[]{findViewById(R.id.tabIndex), findViewById(R.id.tabZhiXiang), findViewById(R.id.tabW)};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.tabContent, fragments[i]);
            tabs[i].setOnClickListener(clickListener);
        }
        transaction.commit();
        // Starts on tab 0, 首页. Its transaction is committed after the one that adds the fragments.
        showTab(0);
        xj_AM_Base.getScreenManager().pushActivity(this);
    }

    //显示第index个标签页
    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The chosen tab turns colorPrimary and every other tab turns gray. An index outside 0 to
        // 2 hides all fragments and grays all tabs.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                transaction.hide(fragments[i]);
                tabs[i].setTextColor(Color.GRAY);
            }
        }
        transaction.commit();
    }
}
