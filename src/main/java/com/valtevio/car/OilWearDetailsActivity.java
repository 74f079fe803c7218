/*
 * Shows one vehicle's detail records as a paged list and its trend as a line chart, both fetched
 * from the server and both filtered by a date range the user picks. onCreate reads the id from the
 * intent, then getdata1 loads list pages and getdata loads chart data. The scroll listener asks
 * for the next list page, and chart data goes through mHandler to refreshLineChart, which pushes
 * arrays into the WebView's JavaScript. The fields page, more, isLoad and mIndex are shared by the
 * scroll listener, the picker and the response callbacks. A new range resets paging and reloads
 * both views, while result code 1002 reloads only the list.
 */
package com.valtevio.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.adapter.OilWearDetailsAdapter;
import com.valtevio.car.paidanbean.OilWearDetailsBean;
import com.valtevio.car.paidanbean.VehicleDispatch;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.view.EchartView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OilWearDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ListView                listView;
    private List<OilWearDetailsBean> list         = new ArrayList<>();
    private OilWearDetailsAdapter   adapter;
    private AbHttpUtil              mAbHttpUtil   = null;
    /**
     * One-based page number sent as pageNum; when it is 1, getdata1 empties the list before
     * requesting.
     */
    private int                     page          = 1;
    /**
     * Set by onScroll when the last row is visible; a load starts only if this holds when
     * scrolling stops.
     */
    private boolean                 isLoad;
    /**
     * Cleared when a page comes back empty or the list size reaches the server total, which stops
     * further paging.
     */
    private boolean                 more          = true;
    private TextView                tv_time;
    /**
     * Picker index 0 to 3, translated into the server's dateIndex by both request methods.
     */
    private int                     mIndex;
    private TextView                tv_blank;
    private ImageView               sp1, sp2;
    private VehicleDispatch         bean1;
    private EchartView              webview;
    /**
     * Taken from the "tripID" intent extra (0 if absent) and sent to both endpoints as vehicleId.
     */
    private int                     tripID;

    /**
     * Created on the main thread, so chart data posted from the response callback is drawn in
     * handleMessage on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(
                Message msg) {
            super.handleMessage(msg);
            switch ( msg.what ) {
                case 1: {
                    String data = ( String ) msg.obj;
                    LogDog.i( "data=" + data );
                    WebSettings settings = webview.getSettings();
                    // The cache mode is set again on every chart update, so the WebView prefers
                    // cached resources even when they are stale.
                    settings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
                    refreshLineChart( data );
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setAbContentView( R.layout.activity_oilwear_details );
        findview();
        // Read before the two requests start, because both send it as a parameter.
        tripID = getIntent().getIntExtra( "tripID", 0 );
        // The list and chart requests run independently, and each shows and dismisses the loading
        // indicator itself.
        getdata1();
        getdata();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findview() {
        webview = ( EchartView ) findViewById( R.id.webview );
        WebSettings settings1 = webview.getSettings();
        // JavaScript must be on for the javascript: URLs in refreshLineChart to run.
        settings1.setJavaScriptEnabled( true );
        settings1.setDomStorageEnabled( true );
        sp1 = ( ImageView ) findViewById( R.id.sp1 );
        tv_time = ( TextView ) findViewById( R.id.tv_time );
        tv_blank = ( TextView ) findViewById( R.id.tv_blank );
        listView = ( ListView ) findViewById( R.id.listview );
        tv_time.setOnClickListener( this );
        sp1.setOnClickListener( this );
        findViewById( R.id.btn_back ).setOnClickListener( this );
        findViewById( R.id.iv_image ).setOnClickListener( this );

        adapter = new OilWearDetailsAdapter( list, this );
        listView.setAdapter( adapter );
        listView.setOnScrollListener( new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(
                    AbsListView view, int scrollState) {
                // Requiring both the last row and the idle state means one stop at the bottom
                // triggers one page request.
                if (isLoad && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (more) {
                        // The page number is advanced before the request; on failure it is
                        // moved back.
                        page++;
                        LogDog.i( "当前页数:" + page );
                        getdata1();
                        LogDog.i( "加载下一页的数据" );
                    }
                }
            }

            @Override
            public void onScroll(
                    AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (more) {
                    // scrolled to the last item: next idle state loads another page
                    isLoad = ( firstVisibleItem + visibleItemCount == totalItemCount );
                }
            }
        } );
    }

    private void showTimePickerDialog(final TextView view) {
        // This local list hides the field of the same name and holds only the picker labels.
        ArrayList<String> list = new ArrayList<>();
        list.add( "全部" );
        list.add( "最近三个月" );
        list.add( "最近六个月" );
        list.add( "最近一年" );
        SinglePicker picker = new SinglePicker<>( this, list );
        picker.setCanLoop( false );
        picker.setLineVisible( true );
        picker.setLineColor(
                this.getResources().getColor( R.color.gray ) );
        picker.setTextSize( 18 );
        // The picker always opens on the first entry, whatever range is currently applied.
        picker.setSelectedIndex( 0 );
        picker.setGravity( Gravity.BOTTOM );
        picker.setItemWidth( 500 );
        picker.setSelectedTextColor( 0xFF0000FF );
        picker.setUnSelectedTextColor( 0xFF000000 );
        picker.setOnItemPickListener( new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Paging is reset before the requests so getdata1 clears the old rows and
                // scrolling works again.
                page = 1;
                more = true;
                mIndex = index;
                // Entry 0 means all dates, so the hint text is shown instead of the label.
                if (index == 0) {
                    view.setText( R.string.screen_time_hint );
                } else {
                    view.setText( item );
                }
                getdata1();
                getdata();
            }
        } );
        picker.show();
    }

    private void getdata1() {
        // Clearing first on page 1 makes old rows vanish even if the request then fails.
        if (page == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put( "pageNum", page );
        params.put( "pageSize", 10 );
        params.put( "vehicleId", tripID );
        // picker index -> server date range index
        if (mIndex == 0) {
            params.put( "dateIndex", mIndex );
        } else if (mIndex == 1) {
            params.put( "dateIndex", 3 );
        } else if (mIndex == 2) {
            params.put( "dateIndex", 5 );
        } else if (mIndex == 3) {
            params.put( "dateIndex", 6 );
        }
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i( (( BasicNameValuePair ) params.getParamsList().get( i )).getName() + "="
                    + (( BasicNameValuePair ) params.getParamsList().get( i )).getValue() );
        }
        String url = Constants.URL_SERVER2 + "api/data/center/measure/details";
        LogDog.i( url );
        // Ten-second timeout, the same value getdata uses.
        mAbHttpUtil.setTimeout( 1000 * 10 );
        mAbHttpUtil.get( url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(
                    int statusCode, String content) {
                dismissLoading();
                LogDog.i( content );
                try {
                    JSONObject dataobj = new JSONObject( content );
                    // Only code "200" is handled; any other code leaves the list as it was, with
                    // loading already dismissed.
                    if (dataobj.getString( "code" ).equals( "200" )) {
                        String valueString = dataobj.optString( "rows" );
                        // A missing rows key or the literal text "null" shows the blank notice
                        // instead of parsing.
                        if (dataobj.has( "rows" ) && !"null".equals( valueString )) {
                            JSONArray rows = dataobj.getJSONArray( "rows" );
                            // An empty page shows the blank notice only on page 1; on later pages
                            // the rows already loaded stay and paging stops.
                            if (rows.length() == 0) {
                                if (page == 1) {
                                    tv_blank.setVisibility( View.VISIBLE );
                                }
                                more = false;
                                isLoad = false;
                            } else {
                                tv_blank.setVisibility( View.GONE );
                            }
                            // Each row is converted by Gson into a bean and appended, so pages
                            // build up in request order.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject objTemp = rows.getJSONObject( i );
                                Gson gson = new Gson();
                                OilWearDetailsBean data1 = gson.fromJson( objTemp.toString(),
                                                                          new TypeToken<OilWearDetailsBean>() {
                                                                          }.getType() );
                                list.add( data1 );
                            }
                        } else {
                            tv_blank.setVisibility( View.VISIBLE );
                            LogDog.i( valueString );
                        }
                        adapter.notifyDataSetChanged();
                        // Example: a total of 23 with page size 10 stops paging after page 3, when
                        // the list holds 23. Only exact equality stops it, and a missing total
                        // throws into the catch below after the adapter was notified.
                        if (list.size() == dataobj.getInt( "total" )) {
                            more = false;
                        }
                    }
                    LogDog.i( "list:" + list.size() );
                } catch (Exception e) {
                    LogDog.e( "e:" + e.getLocalizedMessage() );
                    LogDog.e( "e:" + e );
                }
            }

            @Override
            public void onFailure(
                    int statusCode, String content, Throwable error) {
                dismissLoading();
                // Undoing the earlier increment makes the next scroll ask for the same page again;
                // page 1 is never moved below 1.
                if (page > 1) {
                    page--;
                }
                LogDog.e( content );
                LogDog.e( error );
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        } );
    }

    /**
     * Fetches the whole chart for the range in one request, with the same dateIndex mapping as
     * getdata1 and no paging.
     */
    private void getdata() {
        showLoading();
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        AbRequestParams params = new AbRequestParams();
        params.put( "vehicleId", tripID );
        if (mIndex == 0) {
            params.put( "dateIndex", mIndex );
        } else if (mIndex == 1) {
            params.put( "dateIndex", 3 );
        } else if (mIndex == 2) {
            params.put( "dateIndex", 5 );
        } else if (mIndex == 3) {
            params.put( "dateIndex", 6 );
        }
        for (int i = 0; i < params.getParamsList().size(); i++) {
            LogDog.i( (( BasicNameValuePair ) params.getParamsList().get( i )).getName() + "="
                    + (( BasicNameValuePair ) params.getParamsList().get( i )).getValue() );
        }
        String url = Constants.URL_SERVER2 + "api/data/center/measure/detailsChart";
        LogDog.i( url );
        mAbHttpUtil.setTimeout( 1000 * 10 );
        mAbHttpUtil.get( url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(
                    int statusCode, String content) {
                dismissLoading();
                LogDog.i( content );
                try {
                    JSONObject dataobj = new JSONObject( content );
                    if (dataobj.getString( "code" ).equals( "200" )) {
                        // The data value is passed on as text, so refreshLineChart must parse it
                        // again.
                        String valueString = dataobj.getString( "data" );
                        // Sent through mHandler, so the chart is redrawn on the handler's thread,
                        // not in the callback.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = valueString;
                        mHandler.sendMessage( message );
                    }
                } catch (Exception e) {
                    LogDog.e( "e:" + e.getLocalizedMessage() );
                    LogDog.e( "e:" + e );
                }
            }

            @Override
            public void onFailure(
                    int statusCode, String content, Throwable error) {
                dismissLoading();
                LogDog.e( content );
                LogDog.e( error );
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        } );
    }

    private final int REQUESTCODE = 1001;

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        LogDog.i( resultCode );
        LogDog.i( requestCode );
        // Result code 1002 reloads the list from the first page; the chart is not refreshed.
        if (resultCode == 1002) {
            page = 1;
            more = true;
            getdata1();
        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            // Both the back button and the image close the screen.
            case R.id.iv_image:
            case R.id.btn_back:
                finish();
                break;
            // The arrow and the time label both open the same range picker, which writes its
            // choice back into tv_time.
            case R.id.sp1:
            case R.id.tv_time:

                LogDog.i( "R.id.sp1" );
                showTimePickerDialog( tv_time );
                break;

            default:
                break;
        }
    }

    /**
     * Expects a JSON object with dateList and values arrays. Each array is serialized back to JSON
     * text as the argument of a javascript: call, for example ["a","b"] becoming
     * loadXAxisData(["a","b"]). The axis is loaded before the series, and the calls work only if
     * the page in the WebView defines both functions. A missing key raises JSONException, which is
     * logged, and nothing is loaded.
     */
    private void refreshLineChart(String data) {
        try {
            JSONObject json = new JSONObject( data );
            JSONArray dateList = json.getJSONArray( "dateList" );
            JSONArray values = json.getJSONArray( "values" );
            String dateListStr = dateList.toString();
            String valuesStr = values.toString();
            webview.loadUrl( "javascript:loadXAxisData(" + dateListStr + ")" );
            webview.loadUrl( "javascript:loadChartData(" + valuesStr + ")" );
        } catch (JSONException e) {
            LogDog.e( e.getLocalizedMessage() );
        }


    }
}
