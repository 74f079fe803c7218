/*
 * Shows the task management menu with entries for creating, sent, received and recycled tasks,
 * plus a back button. findView looks up the views before setListenner attaches this activity as
 * their click listener. onClick acts only on the back button, which finishes the screen.
 */
package com.valtevio.car;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TaskManageActivity extends BaseActivity implements View.OnClickListener {
    /*新建任务*/
    private LinearLayout ll_create_task;
    /*发送任务*/
    private LinearLayout ll_send_task;
    /*收到任务*/
    private LinearLayout ll_receive_task;
    /*任务回收站*/
    private LinearLayout ll_recycle_task;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage);
        findView();
        setListenner();
    }

    /**
     * All five views share this activity's onClick, so what a tap does is decided there by view
     * id.
     */
    private void setListenner() {
        ll_create_task.setOnClickListener(this);
        ll_send_task.setOnClickListener(this);
        ll_receive_task.setOnClickListener(this);
        ll_recycle_task.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void findView() {
        ll_create_task = (LinearLayout) findViewById(R.id.ll_create_task);
        ll_send_task = (LinearLayout) findViewById(R.id.ll_send_task);
        ll_receive_task = (LinearLayout) findViewById(R.id.ll_receive_task);
        ll_recycle_task = (LinearLayout) findViewById(R.id.ll_recycle_task);
        btnBack = (Button) findViewById(R.id.btn_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
