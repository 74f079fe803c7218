/*
 * Shows a list of vehicles in a dimmed dialog, using the location_selected_car layout and a
 * CarMultiSelectAdapter built over the list given to the constructor.
 */
package com.valtevio.car.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.CarBean;
import com.valtevio.car.car_manage.CarMultiSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationDialog extends Dialog {
    private Context mContext;
    private List<CarBean> mList = new ArrayList<>();
    public LocationDialog(Context context, List<CarBean> list) {
        super(context, R.style.custom_dialog2);
        mContext = context;
        // The caller's list replaces the initial empty one, so the adapter created in initView
        // receives the caller's list object rather than a new list.
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_selected_car);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windowParams.dimAmount = 0.7f;
        getWindow().setAttributes(windowParams);
        initView();
        initListener();
    }

    private void initView(){
        ListView listView = (ListView) findViewById(R.id.lv_dept_select);
        Button sure = (Button) findViewById(R.id.single_select_sure_btn);
        listView.setAdapter(new CarMultiSelectAdapter(mContext,mList));
    }

    private void initListener(){

    }
}
