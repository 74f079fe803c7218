/*
 * Turns place-suggestion search results into PaiDanBean rows in the AddPaiDan screen's
 * addressList, then refreshes its address adapter. The callback moves onto the UI thread before
 * touching the shared list and views. A null result or a not-found error empties the list, resets
 * mLoadIndex to 0 and shows a toast. A normal result replaces the list and makes the given
 * ListView and TextView visible.
 */
package com.valtevio.car;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.valtevio.car.paidanbean.PaiDanBean;
import com.valtevio.car.util.LogDog;

import java.util.List;

class AddPaiDanSuggestionListener implements OnGetSuggestionResultListener {
    final AddPaiDan addPaiDan;
    final ListView listView;
    final TextView textView;

    AddPaiDanSuggestionListener(AddPaiDan addPaiDan, ListView listView, TextView textView) {
        this.addPaiDan = addPaiDan;
        this.listView = listView;
        this.textView = textView;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        LogDog.e("Current thread: " + Thread.currentThread().getName());
        this.addPaiDan.runOnUiThread(() -> {
            LogDog.e("Current thread: " + Thread.currentThread().getName());
            if (suggestionResult == null || suggestionResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                this.addPaiDan.mLoadIndex = 0;
                this.addPaiDan.addressList.clear();
                // This already runs on the UI thread, so runOnUiThread executes the block at once.
                // The null check covers an adapter that does not exist yet.
                this.addPaiDan.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AddPaiDanSuggestionListener.this.addPaiDan.addPaiDanAddressAdapter != null) {
                            AddPaiDanSuggestionListener.this.addPaiDan.addPaiDanAddressAdapter.notifyDataSetChanged();
                        }
                    }
                });
                Toast.makeText(this.addPaiDan, "未找到结果", Toast.LENGTH_LONG).show();
                return;
            }
            List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
            int i;
            // A null suggestion list returns before clearing, so the earlier rows stay in the
            // list.
            if (allSuggestions == null) {
                return;
            }
            this.addPaiDan.addressList.clear();
            for (i = 0; i < allSuggestions.size(); i++) {
                PaiDanBean paiDanBean = new PaiDanBean();
                paiDanBean.setName(allSuggestions.get(i).key);
                // City and district are joined with no separator; for example "Beijing" and
                // "Haidian" give "BeijingHaidian".
                paiDanBean.setOrgName(allSuggestions.get(i).city + allSuggestions.get(i).district);
                paiDanBean.setLatLng(allSuggestions.get(i).pt);
                this.addPaiDan.addressList.add(paiDanBean);
            }
            this.listView.setVisibility(View.VISIBLE);
            this.textView.setVisibility(View.VISIBLE);
            if (this.addPaiDan.addPaiDanAddressAdapter != null) {
                this.addPaiDan.addPaiDanAddressAdapter.notifyDataSetChanged();
            }
        });
    }
}
