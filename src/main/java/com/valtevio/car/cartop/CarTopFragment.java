package com.valtevio.car.cartop;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevio.car.R;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.LogDog;
import com.valtevio.car.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTopFragment extends Fragment {
    private Context mContext;
    private List<List<CarTopBean.CarbeanEntity>> list = new ArrayList<>();
    private List<List<CarTopBean.CarbeanEntity>> list2 = new ArrayList<>();
    private CarTopAdapter adapter;
    private AbHttpUtil mAbHttpUtil;
    CarTopBean bean;
    private RecyclerView recycle;

    /**
     * Loading here, rather than in onCreateView, refetches the rankings every time the fragment
     * starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        getdata();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.cartoplayout, container, false);
        ImageView iv_back = (ImageView) inflate.findViewById(R.id.return_btn);
        TextView jmui_title_tv = (TextView) inflate.findViewById(R.id.jmui_title_tv);
        jmui_title_tv.setText("用车之最");
        mContext = getContext();
        TextView back = (TextView) inflate.findViewById(R.id.jmui_title_left);
        back.setText("返回");
        //返回键
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        iv_back.setVisibility(View.GONE);
        adapter = new CarTopAdapter(R.layout.cartopitem, list);
        recycle = (RecyclerView) inflate.findViewById(R.id.recycler);
        recycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recycle.setAdapter(adapter);
        recycle.setNestedScrollingEnabled(false);
        return inflate;
    }

    private void getdata() {

        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        // The timeout is in milliseconds, so 10000 is 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        UserBean userBean = Utils.readOAuth(mContext);
        params.put("companyId", userBean.companyId);
        mAbHttpUtil.post(Constants.URL_SERVER2 + "api/Behavior/FuelDataList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int i, String s) {
                Log.e("onSuccess22: ", s);
                List<List<CarTopBean.CarbeanEntity>> shown = new ArrayList<>(list);
                try {
                    // Any exception from parsing, including a malformed or short response, is
                    // caught and logged here. The old cards then stay on screen.
                    parsejson(s);
                } catch (Exception e) {
                    list.clear();
                    list.addAll(shown);
                    e.printStackTrace();
                    LogDog.e("用车之最:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                Log.e("onSuccess22: ", s, throwable);
            }
        });
    }

    private void parsejson(String content) throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(content);
        String ss = null;

        if (jsonObject.has("rows") && !jsonObject.isNull("rows")) {
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // Wraps the array as {"carbean":[...]} so Gson can map it onto CarTopBean. If "rows"
            // is missing, ss stays null. Gson then returns null, and bean.getCarbean() throws into
            // the caller's catch.
            ss = "{" + "\"carbean\":" + jsonArray + "}";
        }
        bean = gson.fromJson(ss, new TypeToken<CarTopBean>() {
        }.getType());
        list.clear();

        list2 = bean.getCarbean();
        Log.e("parsejson: ", list2.size() + "");
        // Groups arrive in pairs. Even index i is one column and i + 1 the other. Each group is
        // padded to three entries with empty ones, then merged into a single six-entry card at i /
        // 2. For example, 10 groups make 5 cards. An odd group count makes get(i + 1) throw.
        for (int i = 0; i < list2.size(); i++) {
            if (i % 2 == 0) {
                while (list2.get(i).size() < 3) {
                    CarTopBean.CarbeanEntity carbeanEntity = new CarTopBean.CarbeanEntity();
                    carbeanEntity.setOilmileage(0);
                    carbeanEntity.setVehiclecard("");
                    list2.get(i).add(carbeanEntity);
                }
                while (list2.get(i + 1).size() < 3) {
                    CarTopBean.CarbeanEntity carbeanEntity = new CarTopBean.CarbeanEntity();
                    carbeanEntity.setOilmileage(0);
                    carbeanEntity.setVehiclecard("");
                    list2.get(i + 1).add(carbeanEntity);
                }
                // The card is the same list object as list2.get(i), so addAll also grows that
                // group.
                list.add(list2.get(i));
                list.get(i / 2).addAll(list2.get(i + 1));
            }
        }

        // list2 now holds the merged cards, and list is rebuilt below in display order.
        list2.clear();
        list2.addAll(list);
        list.clear();


        // Swaps the second and third merged cards to match the titles CarTopAdapter assigns by
        // position. This needs at least five cards, that is ten groups. With fewer, get throws and
        // the adapter is not notified.
        list.add(list2.get(0));
        list.add(list2.get(2));
        list.add(list2.get(1));
        list.add(list2.get(3));
        list.add(list2.get(4));
        adapter.notifyDataSetChanged();
    }

}
