/*
 * Lets the user tick people from a list passed in through the launching intent, then returns the
 * ticked names and accounts to the caller. initialize picks the list from the "bund" bundle by
 * task type and wraps it in a CheckAdapter. The search box, the select-all box and the reset
 * button each rebuild the adapter over ChildInfo rows. init recounts the ticks of the current
 * adapter after select-all, reset, every EventBus event and confirm, and module() hands the joined
 * strings back.
 */
package com.valtevio.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.valtevio.car.adapter.CheckAdapter;
import com.valtevio.car.data.ChildInfo;
import com.valtevio.car.util.Utils;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SuperiorActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private Context context;
    private CheckAdapter adapter;
    private Button btn_confim, btn_rest, btn_back;
    private List<ChildInfo> oldList = new ArrayList<ChildInfo>(); //原始数据
    private List<ChildInfo> sList = new ArrayList<ChildInfo>();   //搜索数据
    private List<ChildInfo> xList = new ArrayList<ChildInfo>();   //选择全选的数据
    private boolean isAll = false;
    private CheckBox chcxBox;
    private String module;
    private String accounts;
    /**
     * Number of ticked rows found by the last init(); it drives the button colours and the
     * "确认(n/total)" label.
     */
    private int childSize = 0;
    private EditText mSearch;
    private TextView tv_prompt;

    private int flag;//1代表请示人,2代表下发人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superior_check);
        context = this;
        // findView must run before initialize, which writes to tv_prompt and mListView found here.
        findView();
        initialize();
        // Registered for the activity's lifetime and unregistered in onDestroy; until then
        // onEventMainThread receives posted events.
        EventBus.getDefault().register(this);
    }

    private void initialize() {
        Intent intent = getIntent();
        if (intent != null) {
            oldList.clear();
            Bundle bund = intent.getBundleExtra("bund");
            String task_type = bund.getString("tasktype");

            // A request task takes its candidates from "plist", delivery and periodic tasks from
            // "clist". Any other type leaves oldList as the just-cleared empty list, so the prompt
            // is shown with whatever text the layout gives it.
            if (task_type.equals("请示任务")) {
                oldList = (List<ChildInfo>) bund.getSerializable("plist");
                tv_prompt.setText("未查找到请示人!");
                flag = 1;

            }

            if (task_type.equals("下发任务") || task_type.equals("周期任务")) {

                oldList = (List<ChildInfo>) bund.getSerializable("clist");
                tv_prompt.setText("未查找到下发人!");
                flag = 2;
            }

            // The prompt text is set above in either branch, but it is only visible when the
            // chosen list is empty.
            if (oldList.size() > 0) {
                tv_prompt.setVisibility(View.GONE);
            } else {
                tv_prompt.setVisibility(View.VISIBLE);
            }

            adapter = new CheckAdapter(context, oldList);
            mListView.setAdapter(adapter);
        }
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.mList);
        btn_confim = (Button) findViewById(R.id.btn_confim);
        btn_rest = (Button) findViewById(R.id.btn_rest);
        btn_back = (Button) findViewById(R.id.btn_back);
        chcxBox = (CheckBox) findViewById(R.id.chcxBox);
        mSearch = (EditText) findViewById(R.id.mSearch);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        //监听编辑搜索框
        mSearch.addTextChangedListener(new MyTextWatcher());

        btn_confim.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_rest.setOnClickListener(this);

        chcxBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                chcxBox.setChecked(isChecked);
                // getChildCount counts the row views currently in the ListView, so with an empty
                // list the box has no effect.
                if (mListView.getChildCount() > 0) {
                    if (isChecked) {
                        pase(true);
                    } else {
                        // Unticking clears every row only when adapter.init() returns true;
                        // otherwise the rows keep their state and only the count below is
                        // refreshed.
                        if (adapter.init()) {
                            pase(false);
                        }
                    }

                    init();

                }

            }
        });

    }


    /**
     * Sets every row of the current adapter to the given state and installs a fresh CheckAdapter
     * over the same rows so the list redraws. The parameter flag hides the field flag. Does
     * nothing before an adapter exists.
     */
    private void pase(boolean flag) {
        if (null != adapter) {   //将全部条目设为选中或未选中
            int size = adapter.getCount();
            xList = adapter.getTitle();
            for (int i = 0; i < size; i++) {
                xList.get(i).setChecx(flag);
            }
            adapter = new CheckAdapter(context, xList);
            mListView.setAdapter(adapter);
        }
    }

    //判断被选中的人，拼接所选择的数据
    private void init() {
        // Totals are rebuilt from scratch on each call: with rows A and C ticked out of 4, module
        // becomes "A;C;", childSize is 2 and the label reads "确认(2/4)". While a search is active,
        // only the filtered rows are counted.
        childSize = 0;
        int size = adapter.getCount();
        module = "";
        accounts = "";
        xList = adapter.getTitle();//记得重置
        for (int i = 0; i < size; i++) {
            // 判断是否选中CheckBox
            if (xList.get(i).isChecx()) {
                childSize++;
                module = module + xList.get(i).getTitle() + ";";
                accounts = accounts + xList.get(i).getAccount() + ";";
            }
        }
        if (childSize > 0) {
            btn_confim.setBackgroundColor(Color.parseColor("#007aff"));
            btn_confim.setTextColor(Color.parseColor("#FFFFFF"));
            btn_rest.setBackgroundColor(Color.parseColor("#ceced2"));
            btn_rest.setTextColor(Color.parseColor("#007aff"));
        } else if (childSize == 0) {
            btn_confim.setBackgroundColor(Color.parseColor("#8fbfe8"));
            btn_confim.setTextColor(Color.parseColor("#e6e6e6"));
            btn_rest.setBackgroundColor(Color.parseColor("#ceced2"));
            btn_rest.setTextColor(Color.parseColor("#666666"));
        }
        btn_confim.setText("确认(" + childSize + "/" + size + ")");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_back.getId()) {
            finish();
        }
        if (v.getId() == btn_confim.getId()) {
            init();
            module();
        }
        // Reset clears every row, recounts so the label shows 0, and refreshes the list.
        if (v.getId() == btn_rest.getId()) {
            pase(false);
            init();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirm recounts with init() first, so module holds the rows ticked right now.
     */
    private void module() {
        if (null == module) {
            return;
        }
        if (module.length() > 0) {
            Intent i = new Intent();
            // Strips only the trailing separator: "A;C;" becomes "A;C". accounts is trimmed the
            // same way.
            module = module.substring(0, module.lastIndexOf(";"));
            accounts = accounts.substring(0, accounts.lastIndexOf(";"));
            i.putExtra("module", module);
            i.putExtra("account", accounts);
            // The caller receives result code 200 with extras "module" and "account", not
            // RESULT_OK.
            setResult(200, i);
            finish();
        } else {
            // An empty module means no row was ticked, so the screen stays open.
            AbToastUtil.showToast(context, "请选择功能点!");
        }

    }

    //列表条目勾选变化后重新统计所选人员
    public void onEventMainThread(Object event) {
        // The Object parameter lets any event posted on the default bus trigger a recount. adapter
        // stays null when initialize found no intent.
        if (null != adapter) {
            init();
        }
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    //创建内部类监听
    class MyTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            // Filtering always starts from oldList, not from the previous result, so both
            // narrowing and widening the query work. Matching is a case-sensitive substring test
            // on the title, and an empty query restores the full list.
            String txtSearch = Utils.space(s.toString());
            Log.d("HHH", "ddd");
            int size = oldList.size();
            if (oldList.size() > 0) {
                if (!TextUtils.isEmpty(txtSearch)) {
                    sList.clear();
                    for (int i = 0; i < size; i++) {
                        ChildInfo item = oldList.get(i);
                        if (item.getTitle().contains(txtSearch)) {
                            sList.add(item);
                        }
                    }
                    adapter = new CheckAdapter(context, sList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter = new CheckAdapter(context, oldList);
                    mListView.setAdapter(adapter);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

}
