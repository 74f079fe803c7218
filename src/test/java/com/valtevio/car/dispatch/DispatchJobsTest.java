/*
 * Checks both views of PaiDanManager against seeded trips and applications: openList(0) as admin
 * for the dispatcher, openList(1) as driver. Each view is checked for its tab rows and badge
 * counts. The dispatcher tests also search pending rows by applicant and cancel one. The last test
 * opens a finished trip's operation log from the detail screen's more menu.
 */
package com.valtevio.car.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.valtevio.car.PaiDanHistory;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.PaiDanXiangQing;
import com.valtevio.car.R;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Dispatch jobs: the dispatcher's and the driver's lists, cancelling, working a trip, its operation log. */
public class DispatchJobsTest extends DispatchBase {

    @Test
    public void dispatcherListsOrdersByStateWithBadges() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        // 待派单: the approved applications not yet dispatched, titled by their number, counted on the first tab
        int pending = rowCount(list);
        // The list of rows is the failure message, so a miss shows what the tab held.
        assertTrue(rows(list).toString(), rowOf(list, "编号:YC202501100002") >= 0 && rowOf(list, "编号:YC202501100001") >= 0);
        assertTrue(rowText(list, rowOf(list, "YC202501100001")).contains("用车类型:公务用车"));
        assertEquals(String.valueOf(pending), badge(list, R.id.tv1));
        // tv2 and tv3 count the 未开始 and 进行中 tabs, which hold one seeded trip each (801 and 802).
        assertEquals("1", badge(list, R.id.tv2));
        assertEquals("1", badge(list, R.id.tv3));

        tab(list, 1); // 未开始
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("司机:李司机"));
        assertTrue(rowText(list, 0).contains("车牌号:京A12345"));
        tab(list, 3); // 已完成
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("终点:河北廊坊"));

        tab(list, 0); // search 待派单 by applicant
        // A name that matches nobody must empty the list, not fall back to every row.
        type(list, R.id.et, "没有这个人");
        click(list, R.id.btn_search);
        assertEquals(0, rowCount(list));
        type(list, R.id.et, "王员工");
        click(list, R.id.btn_search);
        assertTrue(rowCount(list) >= 2);
        // Rows may show either the applicant label or the number label, so each row needs only one
        // of them.
        for (String row : rows(list)) {
            assertTrue(row, row.contains("用车人") || row.contains("编号"));
        }
    }

    @Test
    public void dispatcherCancelsAPendingDispatch() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        int pending = rowCount(list);
        rowView(list, rowOf(list, "YC202501100001")).findViewById(R.id.tv_cancel).performClick();
        Dialog d = dialog();
        assertTrue(dialogText(), dialogText().contains("确定取消该待派单任务吗"));
        clickIn(d, R.id.ok);
        assertEquals("取消成功", toast());
        assertEquals(pending - 1, rowCount(list));
        // rowOf gives -1 for a number no longer listed.
        assertEquals(-1, rowOf(list, "YC202501100001"));
        assertTrue(rowOf(list, "YC202501100002") >= 0);
        // Cancelling flags the application with useCarCancel instead of removing it, since find
        // still returns the row.
        assertEquals(Boolean.TRUE, Store.get().find("useCarApplies", "id", 901).get("useCarCancel"));
    }

    @Test
    public void driverListsHisTripsByState() {
        // Arguments go as application, driver user, vehicle: 902 goes to user 4, so this driver's
        // list must leave it out.
        dispatched(902, 4, 2); // another driver's
        Map<String, Object> mine = dispatched(901, 2, 1);
        loginAs("driver");
        PaiDanManager list = openList(1);
        // The same activity shows the driver's title when opened with 1.
        assertEquals("我要接单", text(list, R.id.tv_title));
        // 待接收: the dispatched application waiting for his acceptance
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("起点:公司总部"));
        assertEquals("1", badge(list, R.id.tv1));
        assertEquals("2", badge(list, R.id.tv2)); // 未开始: seeded 801 and the new one
        // A tab with nothing in it has no badge text at all, null rather than "0".
        assertNull(badge(list, R.id.tv3)); // nothing in progress for him
        tab(list, 1);
        assertEquals(2, rowCount(list));
        tab(list, 2);
        assertEquals(0, rowCount(list));
        tab(list, 3);
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("河北廊坊"));

        tab(list, 0);
        tapRow(list, 0);
        Intent detail = started(list);
        assertEquals(PaiDanXiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine.get("tripID"), detail.getIntExtra("tripID", 0));
        // isOrderAcceptStatus comes from the pdSettings flag, which is on in the seed data;
        // DispatchRulesTest switches it off.
        assertTrue(detail.getBooleanExtra("isOrderAcceptStatus", false));
    }

    @Test
    public void tripOperationLogIsShown() {
        loginAs("admin");
        PaiDanManager list = openList(0);
        tab(list, 3);
        tapRow(list, 0);
        Activity detail = next(list);
        assertEquals("已完成", text(detail, R.id.tv_title_type));
        click(detail, R.id.iv_more);
        clickIn(popup(), R.id.ll_history);
        PaiDanHistory history = (PaiDanHistory) next(detail);
        // The finished trip has three log entries, oldest first: creation by the admin, last the
        // driver's 收车.
        assertEquals(3, history.<android.widget.ListView>findViewById(R.id.listview).getAdapter().getCount());
        String first = rowText(history, 0);
        assertTrue(first, first.contains("创建派单") && first.contains("管理员") && first.contains("张管理"));
        assertTrue(rowText(history, 2).contains("司机收车") && rowText(history, 2).contains("普通用户"));
    }
}
