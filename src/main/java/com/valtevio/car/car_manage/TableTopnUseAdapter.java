/*
 * Shows a table in a list where row 0 is a header and each later row is a data record, each row
 * being a list of name/value pairs whose slot 0 is never displayed. getView reuses item views
 * through ViewHolder and shows ll1 for the header or ll2 for data. It copies pair values 1 to 9
 * into the matching TextViews and adds an arrow to the header cell whose pair name matches the
 * sort field in the shared search bean. Clicks go through MyOnClickListener to the listener set by
 * setOnHeadClickListener, except the third data cell, which calls getDetailDept to fetch a text
 * from the server and show it in a dialog.
 */
package com.valtevio.car.car_manage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;
import com.valtevio.jobmanage.library.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TableTopnUseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows of name/value pairs, with row 0 used as the header. The list is stored as passed in,
     * not copied, so changes the caller makes show up the next time the view asks for rows.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> mList;
    /**
     * Read on every header bind: getOrderBy is compared with the header pair names, and
     * getUpOrDown chooses the arrow ("0" down, "1" up).
     */
    private TopnStopSearchfieldBean mSearchfieldBean;
    /**
     * May be null; MyOnClickListener then ignores clicks.
     */
    private TableHeadClickListener mListener;

    public TableTopnUseAdapter(Context context, ArrayList<ArrayList<BasicNameValuePair>> mList, TopnStopSearchfieldBean mSearchfieldBean) {
        this.context = context;
        this.mList = mList;
        this.mSearchfieldBean = mSearchfieldBean;
    }

    /**
     * Each MyOnClickListener reads mListener when it is clicked, not when it is built, so a
     * listener set after the rows are bound still gets their clicks.
     */
    public void setOnHeadClickListener(TableHeadClickListener listener) {
        mListener = listener;
    }


    @Override
    public int getCount() {
        // The count includes the header row, so an empty list shows no header either.
        return mList.size();
    }

    @Override
    public List<BasicNameValuePair> getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the parent's layout params are not applied to the
            // item's root view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_table_topn_use, null);
            viewHolder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
            viewHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1_1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv1_2);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv1_3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv1_4);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv1_5);
            viewHolder.tv6 = (TextView) convertView.findViewById(R.id.tv1_6);
            viewHolder.tv13 = (TextView) convertView.findViewById(R.id.tv1_7);
            viewHolder.tv14 = (TextView) convertView.findViewById(R.id.tv1_8);
            viewHolder.tv15 = (TextView) convertView.findViewById(R.id.tv1_9);


            viewHolder.tv7 = (TextView) convertView.findViewById(R.id.tv2_1);
            viewHolder.tv8 = (TextView) convertView.findViewById(R.id.tv2_2);
            viewHolder.tv9 = (TextView) convertView.findViewById(R.id.tv2_3);
            viewHolder.tv10 = (TextView) convertView.findViewById(R.id.tv2_4);
            viewHolder.tv11 = (TextView) convertView.findViewById(R.id.tv2_5);
            viewHolder.tv12 = (TextView) convertView.findViewById(R.id.tv2_6);
            viewHolder.tv16 = (TextView) convertView.findViewById(R.id.tv2_7);
            viewHolder.tv17 = (TextView) convertView.findViewById(R.id.tv2_8);
            viewHolder.tv18 = (TextView) convertView.findViewById(R.id.tv2_9);

            // The holder is kept in the view's tag so that a reused view skips the findViewById
            // lookups and goes straight to the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners created below can capture this row.
        final ArrayList<BasicNameValuePair> bean = mList.get(position);

        // Header row: only ll1 is shown, and its cells take the pair values, with sort arrows on
        // slots 4 to 9.
        if (position == 0) {
            viewHolder.ll1.setVisibility(View.VISIBLE);
            viewHolder.ll2.setVisibility(View.GONE);
            int size = bean.size();
            for (int i = 0; i < size; i++) {
                // Slot 0 is never shown in either branch; display starts at slot 1.
                if (i == 0) {
                    continue;
                }
                // Slots 1 to 3 only get plain text; no arrow is checked for them.
                if (i == 1) {
                    viewHolder.tv1.setText("" + bean.get(i).getValue());
                } else if (i == 2) {
                    viewHolder.tv2.setText("" + bean.get(i).getValue());
                } else if (i == 3) {
                    viewHolder.tv3.setText("" + bean.get(i).getValue());
                } else if (i == 4) {
                    // For example, if getOrderBy() equals pair 4's name and getUpOrDown() is "0",
                    // a value "Total" becomes "Total↓"; with "1" it becomes "Total↑". Any other
                    // direction value, or a different sort field, gives the plain value.
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(4).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv4.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(4).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv4.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv4.setText("" + bean.get(i).getValue());
                    }
                } else if (i == 5) {
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(5).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv5.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(5).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv5.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv5.setText("" + bean.get(i).getValue());
                    }
                } else if (i == 6) {
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(6).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv6.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(6).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv6.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv6.setText("" + bean.get(i).getValue());
                    }
                } else if (i == 7) {
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(7).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv13.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(7).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv13.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv13.setText("" + bean.get(i).getValue());
                    }
                } else if (i == 8) {
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(8).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv14.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(8).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv14.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv14.setText("" + bean.get(i).getValue());
                    }
                } else if (i == 9) {
                    if (mSearchfieldBean.getOrderBy().equals(bean.get(9).getName()) && mSearchfieldBean.getUpOrDown().equals("0")) {
                        viewHolder.tv15.setText(bean.get(i).getValue() + "\u2193");
                    } else if (mSearchfieldBean.getOrderBy().equals(bean.get(9).getName()) && mSearchfieldBean.getUpOrDown().equals("1")) {
                        viewHolder.tv15.setText(bean.get(i).getValue() + "\u2191");
                    } else {
                        viewHolder.tv15.setText("" + bean.get(i).getValue());
                    }
                }
            }
        } else {
            // Data rows: only ll2 is shown, and slots 1 to 9 go to tv7–tv12 and tv16–tv18 with no
            // arrows.
            viewHolder.ll1.setVisibility(View.GONE);
            viewHolder.ll2.setVisibility(View.VISIBLE);
            int size = bean.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    continue;
                }
                if (i == 1) {
                    viewHolder.tv7.setText("" + bean.get(i).getValue());
                } else if (i == 2) {
                    viewHolder.tv8.setText("" + bean.get(i).getValue());
                } else if (i == 3) {
                    viewHolder.tv9.setText("" + bean.get(i).getValue());
                } else if (i == 4) {
                    viewHolder.tv10.setText("" + bean.get(i).getValue());
                } else if (i == 5) {
                    viewHolder.tv11.setText("" + bean.get(i).getValue());
                } else if (i == 6) {
                    viewHolder.tv12.setText("" + bean.get(i).getValue());
                } else if (i == 7) {
                    viewHolder.tv16.setText("" + bean.get(i).getValue());
                } else if (i == 8) {
                    viewHolder.tv17.setText("" + bean.get(i).getValue());
                } else if (i == 9) {
                    viewHolder.tv18.setText("" + bean.get(i).getValue());
                }
            }
        }
        // Listeners are set again on every bind because a reused view would otherwise keep the
        // previous row's bean and position. Header cells send indexes 1 to 9 and data cells send
        // 10 to 18, so the receiver can tell the header group from the data group.
        viewHolder.tv1.setOnClickListener(new MyOnClickListener(bean, 1, position));
        viewHolder.tv2.setOnClickListener(new MyOnClickListener(bean, 2, position));
        viewHolder.tv3.setOnClickListener(new MyOnClickListener(bean, 3, position));
        viewHolder.tv4.setOnClickListener(new MyOnClickListener(bean, 4, position));
        viewHolder.tv5.setOnClickListener(new MyOnClickListener(bean, 5, position));
        viewHolder.tv6.setOnClickListener(new MyOnClickListener(bean, 6, position));
        // tv13–tv15 belong to the header group, so they carry indexes 7 to 9 rather than their own
        // numbers.
        viewHolder.tv13.setOnClickListener(new MyOnClickListener(bean, 7, position));
        viewHolder.tv14.setOnClickListener(new MyOnClickListener(bean, 8, position));
        viewHolder.tv15.setOnClickListener(new MyOnClickListener(bean, 9, position));

        viewHolder.tv7.setOnClickListener(new MyOnClickListener(bean, 10, position));
        // The third data cell does not send index 11 to the head listener. It uses slot 10 as the
        // id and slot 1 as the orgId, so a data row needs at least 11 pairs or this click throws
        // IndexOutOfBoundsException.
        viewHolder.tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示上级单位
                Log.e("getView: ",bean.get(10).getValue());
                getDetailDept(bean.get(10).getValue(),bean.get(1).getValue());
            }
        });
        viewHolder.tv9.setOnClickListener(new MyOnClickListener(bean, 12, position));
        viewHolder.tv10.setOnClickListener(new MyOnClickListener(bean, 13, position));
        viewHolder.tv11.setOnClickListener(new MyOnClickListener(bean, 14, position));
        viewHolder.tv12.setOnClickListener(new MyOnClickListener(bean, 15, position));
        viewHolder.tv16.setOnClickListener(new MyOnClickListener(bean, 16, position));
        viewHolder.tv17.setOnClickListener(new MyOnClickListener(bean, 17, position));
        viewHolder.tv18.setOnClickListener(new MyOnClickListener(bean, 18, position));
        // Colors are set in both branches because reused views keep their last color. The header's
        // first three cells are gray (51,51,51) and all its other cells blue (0,148,200); data
        // rows are all gray.
        if (position == 0) {
            viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv4.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv5.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv6.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv7.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv8.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv9.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv10.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv11.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv12.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv13.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv14.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv15.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv16.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv17.setTextColor(Color.rgb(0, 148, 200));
            viewHolder.tv18.setTextColor(Color.rgb(0, 148, 200));
        } else {
            viewHolder.tv1.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv2.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv3.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv4.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv5.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv6.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv7.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv8.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv9.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv10.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv11.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv12.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv13.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv14.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv15.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv16.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv17.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.tv18.setTextColor(Color.rgb(51, 51, 51));
        }

        return convertView;
    }

    /**
     * Posts id and orgId to the getSupOrg endpoint and shows the returned text in a dialog. Any
     * failure only shows the same failure toast, and nothing is returned to the caller.
     */
    private void getDetailDept(String id, String orgId) {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(context);
        AbRequestParams params = new AbRequestParams();
        params.put("orgId", orgId);
        params.put("id", id);
        // The stored user's account and company id are sent with every request alongside the two
        // row values.
        UserBean user_object = Utils.readOAuth(context);
        params.put("user_account", user_object.account);
        params.put("companyid", user_object.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "/AndroidFaceController/getSupOrg", params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A transport failure gives the same toast as an empty reply or bad JSON, so the
                // user cannot tell these cases apart.
                AbToastUtil.showToast(context, "获取失败");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A null body, an empty string and an empty JSON object "{}" are all treated as
                // failure before any parsing.
                if (content == null || content.equals("{}") || content.equals("")) {
                    AbToastUtil.showToast(context, "获取失败");
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        // getString throws if "orgStr" is missing. That case shows the failure
                        // toast below, and no dialog is shown.
                        String orgStr =object.getString("orgStr");
                        //提示
                        final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.ios_dialog_layout);
                        // The dialog is shown before its views are looked up and filled, so the
                        // message and button texts are set on a dialog that is already visible.
                        dialog.show();
                        final TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
                        tv_cancel.setText("取消");
                        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
                        tv_message.setText(orgStr);
                        TextView tv_ok = (TextView) dialog.findViewById(R.id.ok);
                        tv_ok.setText("确定");
                        // Both buttons only dismiss; the dialog is read-only and leads to no
                        // further action.
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } catch (JSONException e) {
                        // A JSON error, including a missing "orgStr", ends here.
                        e.printStackTrace();
                        AbToastUtil.showToast(context, "获取失败");
                    }
                }
            }
        });
    }

    /**
     * Caches one item view's cells: tv1–tv6 and tv13–tv15 come from the tv1_x ids shown for the
     * header, and tv7–tv12 and tv16–tv18 come from the tv2_x ids shown for data rows.
     */
    public class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private TextView tv7;
        private TextView tv8;
        private TextView tv9;
        private TextView tv10;
        private TextView tv11;
        private TextView tv12;
        private TextView tv13;
        private TextView tv14;
        private TextView tv15;
        private TextView tv16;
        private TextView tv17;
        private TextView tv18;
        /**
         * ll1 and ll2 are switched between VISIBLE and GONE so only one group of cells is on
         * screen for each row.
         */
        private LinearLayout ll1;
        private LinearLayout ll2;
    }

    /**
     * Holds the row's pairs, the cell index and the row position from bind time, and passes them
     * to onHeadClick when the cell is tapped.
     */
    public class MyOnClickListener implements View.OnClickListener {
        ArrayList<BasicNameValuePair> bean;
        int index;
        int position;

        public MyOnClickListener(ArrayList<BasicNameValuePair> bean, int index, int position) {
            this.bean = bean;
            this.index = index;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the click does nothing, so the table can be shown before any
            // handler is attached.
            if (mListener != null) {
                mListener.onHeadClick(bean, index, position);
            }
        }

    }
}
