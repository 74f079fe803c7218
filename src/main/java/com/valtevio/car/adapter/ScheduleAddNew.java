/*
 * An activity that, on creation, fills a list from the array_name string resource and hands it
 * through a SpinerAdapter to a SpinerPopWindow, registering itself as the item listener. Any item
 * selection shows the same toast, whatever its position.
 */
package com.valtevio.car.adapter;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.valtevio.car.R;
import com.valtevio.car.util.SpinerPopWindow;

import java.util.ArrayList;

public class ScheduleAddNew extends AbActivity implements SpinerAdapter.IOnItemSelectListener {

    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mAdapter;
    /**
     * Filled once in initSpinner and shared by the adapter, so repeating initSpinner would append
     * the names a second time.
     */
    private ArrayList<String> mListType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSpinner();
    }

    private void initSpinner() {
        String[] names = this.getResources().getStringArray(R.array.array_name);
        for (int i = 0; i < names.length; i++) {
            mListType.add(names[i]);
        }
        mAdapter = new SpinerAdapter(this,mListType);

        mAdapter.refreshData(mListType,0);

        mSpinerPopWindow = new SpinerPopWindow(this);
        // Setting this activity as the listener is what routes popup selections to onItemClick.
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        AbToastUtil.showToast(getApplicationContext(), "点击了。。。");
    }
}
