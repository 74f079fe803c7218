/*
 * Fills a BaseQuickAdapter list of driving warnings whose items can be either RemindBean or
 * RemindBean1. convert normalises each item to a RemindBean and then sets a title and content from
 * its warn type.
 */
package com.valtevio.car.car;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.RemindBean;

import java.util.List;

public class CarRemindAdapter extends BaseQuickAdapter {

    public CarRemindAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public CarRemindAdapter(List data) {
        super(data);
    }

    public CarRemindAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TextView warningtitle = helper.getView(R.id.warningtitle);
        TextView content=helper.getView(R.id.content);
        // RemindFragment fills this list with RemindBean1 rows (reminderFunction); their text is the warn type.
        RemindBean remindBeans;
        // A RemindBean1 is wrapped into a temporary RemindBean that carries only its reminder
        // messages as the warn type.
        if (item instanceof RemindBean1) {
            remindBeans = new RemindBean();
            remindBeans.setWarnType(((RemindBean1) item).getRemindmessages());
        } else {
            remindBeans = (RemindBean) item;
        }

        // Only the title depends on the speeding keyword. The content shows the warn text in both
        // branches.
        if (remindBeans.getWarnType().contains("超速") ) {
            warningtitle.setText("超速提醒");
            content.setText(remindBeans.getWarnType());
        } else {
            warningtitle.setText("疲劳驾驶提醒");
            content.setText(remindBeans.getWarnType());
        }
    }
}
