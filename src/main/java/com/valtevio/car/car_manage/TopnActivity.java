package com.valtevio.car.car_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ab.view.ioc.AbIocView;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;

public class TopnActivity extends BaseActivity {
    @AbIocView(id = R.id.btn_back, click = "backClick")
    Button btnBack;
    @AbIocView(id = R.id.ll1, click = "ll1Click")
    LinearLayout ll1;
    @AbIocView(id = R.id.ll2, click = "ll2Click")
    LinearLayout ll2;
    @AbIocView(id = R.id.ll3, click = "ll3Click")
    LinearLayout ll3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_topn);
    }

    //加油统计
    public void ll1Click(View v) {
        startActivity(new Intent(TopnActivity.this, TopnOilActivity.class));
    }

    //停车统计
    public void ll2Click(View v) {
        startActivity(new Intent(TopnActivity.this, TopnStopActivity.class));
    }

    //用车统计
    public void ll3Click(View v) {
        startActivity(new Intent(TopnActivity.this, TopnUseActivity.class));
    }

    public void backClick(View v) {
        finish();
    }


}
