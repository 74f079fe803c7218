/*
 * Shows per-department fuel figures for the stored user's company as a table and as a bar chart,
 * with a total and ratio for the selected measure. onStart posts the company and user ids to the
 * server, and parsejson turns the reply into bean and two row lists. list holds the oilmoney,
 * oilnumber, mileage and carnums values, and list2 holds the matching "last" values. The list
 * adapter shows list, while loadChart reads both lists and uses bean for the label ratios. Four
 * tabs pick the measure, and a floating button switches between the table and the chart.
 */
package com.valtevio.car.hfcyouka;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.FloatDragView;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FormCarActivity extends BaseActivity
{
    private CustomListView mLv;
    private LinearLayout llSearch1;
    /**
     * Rows of name/value pairs. Row 0 is the header, and row k (k ≥ 1) holds department k-1 of
     * bean's lists as six pairs in the order index, surdeptname, surdeptname1 to surdeptname4.
     * parsejson clears and refills it in place, then notifies the adapter that was built with it.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> list = new ArrayList<>();
    /**
     * Same row layout as list, filled from the Last getters; every loadChart call passes it as the
     * first argument.
     */
    private ArrayList<ArrayList<BasicNameValuePair>> list2 = new ArrayList<>();
    private TableFormKpiAdapter2 adapter2;
    private BarChart barChart;
    private XAxis xAxis;

    private LinearLayout linear2;
    private ImageView mImageView;
    private AbHttpUtil mAbHttpUtil;
    /**
     * The most recently parsed reply. It is null until the first successful response, and while it
     * is null the tab listener and loadChart do nothing.
     */
    private FormCarBean bean;
    // bound by FormCarActivity$$ViewBinder
    TextView danwei;
    TextView zhi;
    TextView time;
    TextView tvNothing;
    TextView ratio;

    /**
     * Created anew on each getdata1 call; onFailure or parsejson dismisses the newest one.
     */
    private ProgressDialog loadDialog;
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ButterKnife.bind must run before findview, which writes to the bound time TextView.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_form_kpi2);
        ButterKnife.bind(this);
        findview();
        addDragView();
    }

    /**
     * The selected position, 0 to 3, picks the ratio getter in loadChart and, through 4 minus the
     * position, the chart column in the drag button.
     */
    private TabLayout tab;

    /**
     * Looks up the remaining views and wires both back buttons to finish. It also sets the
     * date-range text, installs the tab listener and attaches the adapter for list with load-more
     * and refresh turned off.
     */
    private void findview()
    {
        mLv = (CustomListView) findViewById(R.id.lv);
        tab = findViewById(R.id.tab_layout);
        linear2 = findViewById(R.id.liner2);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // getCurrentDay1 is called twice, so both calls must return strings of the same length;
        // substring(5, length) drops the first five characters and throws if fewer exist.
        int length = Utils.getCurrentDay1().length();
        time.setText(Utils.getLastMonth1() + "至" + Utils.getCurrentDay1().substring(5, length));
        // Each tab's text decides the unit, total, ratio and chart column. demo counts back from
        // the end of a six-pair row: 4 picks index 2 (surdeptname1), 3 picks index 3, 2 picks
        // index 4 and 1 picks index 5 (surdeptname4).
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // No reply yet; getDataForRtn on a null bean would throw.
                if(bean==null)
                    return;
                if (tab.getText().toString().contains("加油金额"))
                {
                    danwei.setText("元");
                    // Groups by thousands and keeps two decimals, so 1234567.5 becomes
                    // 1,234,567.50 under an English locale.
                    DecimalFormat df = new DecimalFormat(",###,##0.00");
                    zhi.setText(df.format(bean.getDataForRtn().getTotalFuelExpense())+"元");
                    ratio.setText(bean.getDataForRtn().getTotalFuelExpenseRatio());
                    FormCarActivity.this.loadChart(list2, list, 4);
                }
                else if (tab.getText().toString().contains("加油量"))
                {
                    danwei.setText("L");
                    // The other three measures show the raw number with no grouping or fixed
                    // decimals.
                    zhi.setText(bean.getDataForRtn().getTotalFuelConsumption()+"L");
                    ratio.setText(bean.getDataForRtn().getTotalFuelConsumptionRatio());
                    FormCarActivity.this.loadChart(list2, list, 3);
                }
                else if (tab.getText().toString().contains("里程"))
                {
                    danwei.setText("km");
                    zhi.setText(bean.getDataForRtn().getTotalDistanceCount()+"km");
                    ratio.setText(bean.getDataForRtn().getTotalDistanceCountRatio());
                    FormCarActivity.this.loadChart(list2, list, 2);
                }
                else if (tab.getText().toString().contains("车辆"))
                {
                    danwei.setText("台");
                    zhi.setText(bean.getDataForRtn().getTotalVehicleCount()+"台");
                    ratio.setText(bean.getDataForRtn().getTotalVehicleCountRatio());
                    FormCarActivity.this.loadChart(list2, list, 1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
        mLv.setCanLoadMore(false);
        mLv.setCanRefresh(false);
        llSearch1 = (LinearLayout) findViewById(R.id.ll_search1);
        adapter2 = new TableFormKpiAdapter2(this, list);
        mLv.setAdapter(adapter2);
    }
    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so coming back to the screen fetches again and rebuilds the lists,
        // table and chart.
        getdata1();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After this the five bound TextViews are null. Nothing may write to zhi, ratio or the
        // others after onDestroy, so a reply that arrives later is dropped.
        ButterKnife.unbind(this);
    }

    /**
     * Adds a floating button over RelativeLayout1. It toggles between the table (llSearch1) and
     * the chart view (chart, tabs and linear2) and swaps its icon to match.
     */
    private void addDragView()
    {
        mImageView = FloatDragView.addFloatDragView(FormCarActivity.this, (RelativeLayout) findViewById(R.id.RelativeLayout1), new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Redraws for the selected tab first: position 0 gives demo 4 (surdeptname1) and
                // position 3 gives demo 1 (surdeptname4). A position of -1, with no tab selected,
                // would give demo 5, which selects no measure column in a six-pair row.
                FormCarActivity.this.loadChart(list2, list, 4-(tab.getSelectedTabPosition()));
                // GONE means the chart is showing, so this branch switches to the table.
                if (llSearch1.getVisibility() == View.GONE)
                {
                    llSearch1.setVisibility(View.VISIBLE);
                    if (barChart != null)
                    {
                        barChart.setVisibility(View.GONE);
                        tab.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                    }
                    mImageView.setImageResource(R.drawable.table);
                } else
                {
                    llSearch1.setVisibility(View.GONE);
                    if (barChart != null)
                    {
                        barChart.setVisibility(View.VISIBLE);
                        tab.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.VISIBLE);
                    }
                    mImageView.setImageResource(R.drawable.table2);
                }
            }
        });
    }


    /**
     * 绘制图表
     */
    protected void loadChart(ArrayList<ArrayList<BasicNameValuePair>> data, ArrayList<ArrayList<BasicNameValuePair>> data2, int demo)
    {

        // Rebuilds the whole chart on each call. data supplies the x labels and the first bar set,
        // data2 supplies the second bar set, and demo picks the measure column counted from each
        // row's end.
        barChart = (BarChart) findViewById(R.id.bar_chart);
        barChart.setNoDataText("无数据");           // 没有数据时显示的文字
        barChart.setDescription("合计");
        xAxis = barChart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);//去除网格
        xAxis.setAxisLineColor(Color.rgb(51, 51, 51));
        barChart.setDrawGridBackground(false);//去除背景
        barChart.getAxisLeft().setDrawAxisLine(true);//设置坐标
        barChart.getAxisLeft().setAxisLineColor(Color.rgb(51, 51, 51));
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.getAxisLeft().setEnabled(true);//显示表格左边坐标
        barChart.getLegend().setEnabled(false);   // 隐藏右下角
        ArrayList<String> xValues = new ArrayList<>();//x轴集合
        ArrayList<String> xValues2 = new ArrayList<>();//x轴集合
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(5f);
        ArrayList<BarEntry> entry = new ArrayList<>();//条目集合
        ArrayList<BarEntry> entry2 = new ArrayList<>();//条目集合

        int length = data.size();
        int length2 = data2.size();
        // The sizes are read before this check. With no reply the chart keeps its previous data,
        // or shows the no-data text if nothing was ever set.
        if (bean == null)
            return;
        // Read at i-1 below because row i of data is department i-1, so each list must have at
        // least as many entries as data has rows after its header.
        List<FormCarBean.Data.FuelExpensesEntity> fuelExpenses = bean.getDataForRtn().getFuelExpenses();
        List< FormCarBean.Data.FuelConsumptionsEntity> fuelConsumptions = bean.getDataForRtn().getFuelConsumptions();
        List<FormCarBean.Data.DistanceCountsEntity> distanceCounts = bean.getDataForRtn().getDistanceCounts();
        List< FormCarBean.Data.VehicleCountsEntity> vehicleCounts = bean.getDataForRtn().getVehicleCounts();
        int barIndex = 0;
        // Starts at 1 to skip the header row.
        for (int i = 1; i < length; i++)
        {
            ArrayList<BasicNameValuePair> data0 = data.get(i);
            int length0 = data0.size();
            for (int j = 0; j < length0; j++)
            {
                // Column 1 is surdeptname. It becomes the x label with the selected measure's
                // ratio appended, so value A with ratio r gives "A(r)".
                if (j == 1)
                {
                    String name = data0.get(j).getName();
                    String value = data0.get(j).getValue();
                    if (!TextUtils.isEmpty(name))
                    {
                        if (!name.equals("index"))
                        {
                            if (name.equals("surdeptname"))
                            {
                                String ratio="";
                                // Position 0 maps to fuel expenses, 1 to consumptions, 2 to
                                // distances and 3 to vehicle counts. Any other position leaves
                                // ratio empty, giving labels like "A()".
                                switch (tab.getSelectedTabPosition())
                                {
                                    case 3:
                                        ratio=vehicleCounts.get(i-1).getCarnumsratio();
                                        break;
                                    case 2:
                                        ratio=distanceCounts.get(i-1).getMileageratio();
                                        break;
                                    case 1:
                                        ratio=fuelConsumptions.get(i-1).getOilnumberratio();
                                        break;
                                    case 0:
                                        ratio=fuelExpenses.get(i-1).getOilmoneyratio();
                                        break;
                                }
                                Log.e("loadChart: ", value+"");
                                xValues.add(value+"("+ratio+")");
                            }
                        }
                    }
                }
                else if (j == length0 - demo)
                {
                    String name = data0.get(j).getName();
                    String value = data0.get(j).getValue();
                    if (!TextUtils.isEmpty(name))
                    {
                        if (!name.equals("index"))
                        {
                            if (!name.equals("surdeptname"))
                            {
                                if (!name.equals("index"))
                                {
                                    try
                                    {

                                        // A value that is not a float is skipped, for example
                                        // "null" produced from a null field by string
                                        // concatenation. barIndex advances either way, as it is
                                        // the bar's slot among the x labels (the second BarEntry
                                        // argument).
                                        entry.add(new BarEntry(Float.valueOf(value).floatValue(), barIndex));
                                    } catch (Exception e)
                                    {
                                    }
                                    ++barIndex;

                                }
                            }
                        }
                    }
                }
            }
        }
        // The same walk over data2 with its own slot counter. Its bar k lines up with label k from
        // data only when both lists hold the departments in the same order, as parsejson builds
        // them.
        int barIndex2 = 0;
        for (int i = 1; i < length2; i++)
        {
            ArrayList<BasicNameValuePair> data0 = data2.get(i);
            int length0 = data0.size();
            for (int j = 0; j < length0; j++)
            {
                if (j == 1)
                {
                    String name = data0.get(j).getName();
                    String value = data0.get(j).getValue();
                    if (!TextUtils.isEmpty(name))
                    {
                        if (!name.equals("index"))
                        {
                            if (name.equals("surdeptname"))
                            {
                                xValues2.add(value);
                            }
                        }
                    }
                }
                else if (j == length0 - demo)
                {
                    String name = data0.get(j).getName();
                    String value = data0.get(j).getValue();
                    if (!TextUtils.isEmpty(name))
                    {
                        if (!name.equals("index"))
                        {
                            if (!name.equals("surdeptname"))
                            {
                                if (!name.equals("index"))
                                {
                                    try
                                    {
                                        Log.e("loadChart3: ", value);
                                        entry2.add(new BarEntry(Float.valueOf(value).floatValue(), barIndex2));
                                    } catch (Exception e)
                                    {
                                    }
                                    ++barIndex2;

                                }
                            }
                        }
                    }
                }
            }
        }

        //创建图表数据集
        BarDataSet dataset = new BarDataSet(entry, "");
        BarDataSet dataset2 = new BarDataSet(entry2, "");
        // Bar value labels use the same pattern as the totals, so 1234.5 shows as 1,234.50.
        dataset.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                DecimalFormat df = new DecimalFormat(",###,##0.00");
                return "" + df.format(value);
            }
        });

        dataset2.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler)
            {
                DecimalFormat df = new DecimalFormat(",###,##0.00");
                return "" + df.format(value);
            }
        });
        //将颜色集合设置到条目中
        dataset.setColors(new int[]{Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225), Color.rgb(74, 169, 225)});
        dataset2.setColor(Color.RED);
        //将数据添加到集合
        BarData data2s = new BarData(xValues);
        data2s.addDataSet(dataset);
        data2s.addDataSet(dataset2);
        dataset.setColor(getResources().getColor(R.color.table2));
        dataset2.setColor(getResources().getColor(R.color.table1));
        dataset.setBarSpacePercent(40f);//调整柱子的宽度
        dataset2.setBarSpacePercent(40f);
        barChart.animateY(1000);
        barChart.setExtraBottomOffset(10);  //设置下边的额外偏移量
        barChart.setData(data2s);

    }

    /**
     * Ignores its arguments and shows the BaseActivity loading indicator.
     */
    public void showProgressDialog(Context context, String text, boolean showLoading)
    {
        showLoading();
    }

    /**
     * Hides the indicator shown by showProgressDialog.
     */
    public void cancelProgressDialog()
    {
        dismissLoading();
    }
    /**
     * Shows a new progress dialog, then posts companyId and userId from the stored login to
     * FuelDataList2 with a 10-second timeout. The reply goes to parsejson.
     */
    private void getdata1()
    {
        loadDialog = new ProgressDialog(FormCarActivity.this);
        loadDialog.show();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        // readOAuth must return a user here; reading companyId from a null result would throw.
        UserBean userBeans=Utils.readOAuth(FormCarActivity.this);
        params.put("companyId", userBeans.companyId);
        params.put("userId", userBeans.userId);
        mAbHttpUtil.setTimeout(10000);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/FuelDataList2", params, new AbStringHttpResponseListener()
        {
            @Override
            public void onFailure(int i, String s, Throwable throwable)
            {
                // Only the dialog is dismissed; the lists, table and chart keep what they showed
                // before.
                loadDialog.dismiss();
                Log.e("onSuccess22: ", s,throwable);
            }

            @Override
            public void onSuccess(int i, String s)
            {
                // The screen may be gone, its views unbound, by the time the reply arrives.
                if (isDestroyed())
                    return;
                parsejson(s);
            }

            @Override
            public void onStart()
            {

            }

            @Override
            public void onFinish()
            {

            }
        });
    }

    /**
     * Rebuilds list and list2 from the reply, then refreshes the table, draws the fuel-expense
     * chart and shows the expense total and ratio. The size of fuelExpenses sets the row count,
     * and the other three lists are read at the same index, so each must be at least that long.
     */
    private void parsejson(String json)
    {
        // Cleared first so that a repeated onStart does not append a second copy of the rows.
        list.clear();
        list2.clear();
        // Reply text that is not valid JSON makes fromJson throw here, inside onSuccess.
        bean = new Gson().fromJson(json, new TypeToken<FormCarBean>()
        {
        }.getType());
        ArrayList<BasicNameValuePair> data = new ArrayList<>();
        ArrayList<BasicNameValuePair> data2 = new ArrayList<>();
        // Both lists start with the same header row, which is why loadChart begins at row 1.
        data.add(new BasicNameValuePair("index", String.valueOf(-1)));
        data.add(new BasicNameValuePair("surdeptname", "部门名称"));
        data.add(new BasicNameValuePair("surdeptname1", "加油金额"));
        data.add(new BasicNameValuePair("surdeptname2", "油耗（L）"));
        data.add(new BasicNameValuePair("surdeptname3", "里程数量（km）"));
        data.add(new BasicNameValuePair("surdeptname4", "车辆数量（台)"));
        data2.add(new BasicNameValuePair("index", String.valueOf(-1)));
        data2.add(new BasicNameValuePair("surdeptname", "部门名称"));
        data2.add(new BasicNameValuePair("surdeptname1", "加油金额"));
        data2.add(new BasicNameValuePair("surdeptname2", "油耗（L）"));
        data2.add(new BasicNameValuePair("surdeptname3", "里程数量（km）"));
        data2.add(new BasicNameValuePair("surdeptname4", "车辆数量（台)"));
        list.add(data);
        list2.add(data2);
        int length = bean.getDataForRtn().getFuelExpenses().size();

        for (int i = 0; i < length; i++)
        {
            List<FormCarBean.Data.FuelExpensesEntity> fuelExpenses = bean.getDataForRtn().getFuelExpenses();
            List<FormCarBean.Data.FuelConsumptionsEntity> fuelConsumptions = bean.getDataForRtn().getFuelConsumptions();
            List<FormCarBean.Data.DistanceCountsEntity> distanceCounts = bean.getDataForRtn().getDistanceCounts();
            List<FormCarBean.Data.VehicleCountsEntity> vehicleCounts = bean.getDataForRtn().getVehicleCounts();
            // Row for department i: index, the department name, then the four measures as strings.
            // dataOne2 takes the Last getters in the same order, so a column index means the same
            // measure in both lists.
            ArrayList<BasicNameValuePair> dataOne = new ArrayList<>();
            ArrayList<BasicNameValuePair> dataOne2 = new ArrayList<>();
            dataOne.add(new BasicNameValuePair("index", String.valueOf(-1)));
            dataOne.add(new BasicNameValuePair("surdeptname", fuelExpenses.get(i).getSurdeptname()));
            dataOne.add(new BasicNameValuePair("surdeptname1", "" + fuelExpenses.get(i).getOilmoney()));
            dataOne.add(new BasicNameValuePair("surdeptname2", "" + fuelConsumptions.get(i).getOilnumber()));
            dataOne.add(new BasicNameValuePair("surdeptname3",  "" + distanceCounts.get(i).getMileage()));
            dataOne.add(new BasicNameValuePair("surdeptname4", "" +  vehicleCounts.get(i).getCarnums()));
            dataOne2.add(new BasicNameValuePair("index", String.valueOf(-1)));
            dataOne2.add(new BasicNameValuePair("surdeptname", fuelExpenses.get(i).getSurdeptname()));
            dataOne2.add(new BasicNameValuePair("surdeptname1", ""+ fuelExpenses.get(i).getLastoilmoney()));
            dataOne2.add(new BasicNameValuePair("surdeptname2", ""+ fuelConsumptions.get(i).getLastoilnumber()));
            dataOne2.add(new BasicNameValuePair("surdeptname3", ""+ distanceCounts.get(i).getLastmileage()));
            dataOne2.add(new BasicNameValuePair("surdeptname4", ""+ vehicleCounts.get(i).getLastcarnums()));
            list.add(dataOne);
            list2.add(dataOne2);
        }
        loadDialog.dismiss();
        adapter2.notifyDataSetChanged();
        // Demo 4 is the surdeptname1 column, the same one the first tab and tab position 0 use.
        loadChart(list2, list, 4);
        DecimalFormat df = new DecimalFormat(",###,##0.00");
        // Set directly because no tab event fires here; this is the same text the expense tab
        // produces.
        zhi.setText(df.format(bean.getDataForRtn().getTotalFuelExpense())+"元");
        ratio.setText(bean.getDataForRtn().getTotalFuelExpenseRatio());
    }


    /**
     * Fills both lists with a header and four fixed rows named 地区1 to 地区4, then refreshes the
     * table. It leaves bean unchanged and does not redraw the chart.
     */
    public void getdata()
    {
        list.clear();
        list2.clear();
        showProgressDialog(FormCarActivity.this, "正在加载数据", true);
        // i = 0 builds the header and i = 1 to 4 build the fixed rows, so each list ends with five
        // rows.
        for (int i = 0; i < 5; i++)
        {
            ArrayList<BasicNameValuePair> data = new ArrayList<>();
            ArrayList<BasicNameValuePair> data2 = new ArrayList<>();
            if (i == 0)
            {
                data.add(new BasicNameValuePair("index", String.valueOf(-1)));
                data.add(new BasicNameValuePair("surdeptname", "部门名称"));
                data.add(new BasicNameValuePair("surdeptname1", "加油金额"));
                data.add(new BasicNameValuePair("surdeptname2", "油耗（L）"));
                data.add(new BasicNameValuePair("surdeptname3", "里程数量（km）"));
                data.add(new BasicNameValuePair("surdeptname4", "车辆数量（台)"));
                data2.add(new BasicNameValuePair("index", String.valueOf(-1)));
                data2.add(new BasicNameValuePair("surdeptname", "部门名称"));
                data2.add(new BasicNameValuePair("surdeptname1", "加油金额"));
                data2.add(new BasicNameValuePair("surdeptname2", "油耗（L）"));
                data2.add(new BasicNameValuePair("surdeptname3", "里程数量（km）"));
                data2.add(new BasicNameValuePair("surdeptname4", "车辆数量（台)"));
            } else
            {
                data.add(new BasicNameValuePair("index", String.valueOf(-1)));
                data.add(new BasicNameValuePair("surdeptname", "地区" + i));
                data.add(new BasicNameValuePair("surdeptname1", "365"));
                data.add(new BasicNameValuePair("surdeptname2", "275"));
                data.add(new BasicNameValuePair("surdeptname3", "563"));
                data.add(new BasicNameValuePair("surdeptname4", "34"));
                data2.add(new BasicNameValuePair("index", String.valueOf(-1)));
                data2.add(new BasicNameValuePair("surdeptname", "地区" + i));
                data2.add(new BasicNameValuePair("surdeptname1", "305"));
                data2.add(new BasicNameValuePair("surdeptname2", "175"));
                data2.add(new BasicNameValuePair("surdeptname3", "363"));
                data2.add(new BasicNameValuePair("surdeptname4", "54"));
            }
            list.add(data);
            list2.add(data2);
        }
        adapter2.notifyDataSetChanged();
        cancelProgressDialog();
    }

}
