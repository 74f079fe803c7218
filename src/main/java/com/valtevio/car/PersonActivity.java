/*
 * Shows the signed-in user's profile: initView binds the text views and the back button, then the
 * UserBean returned by Utils.readOAuth fills in the account, nickname, mobile number, company and
 * department.
 */
package com.valtevio.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Utils;

public class PersonActivity extends BaseActivity {
private String account;
    TextView backtext,name,phone,firm,dep;
    TextView accountTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // Must come before the setText calls below, since the view fields stay null until initView
        // assigns them.
        initView();
        UserBean bean = Utils.readOAuth(PersonActivity.this);
        account = bean.account;
        name.setText(bean.nickName);
        phone.setText(bean.mobilePhone);
        firm.setText(bean.companyName);
        dep.setText(bean.deptName);
        accountTextView.setText(account);
    }

    private void initView(){
        accountTextView = findViewById(R.id.tv_account);
        backtext = findViewById(R.id.btn_v_details_back);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        firm = findViewById(R.id.tv_firm);
        dep = findViewById(R.id.dep);
        backtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen and returns to the caller.
                finish();
            }
        });
    }

}
