/*
 * Hosts RemindFragment in a bare FragmentActivity and lays it out at a fixed 1080x1920. It reads
 * the alarm ListView and the driving-reminder RecyclerView, and opens an item from each. The
 * started intent is fed to the matching detail activity, and the stub store is checked for the
 * read record. Detaching and reattaching the fragment then rebuilds its view, so both lists reload
 * from the server and show what was marked read.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevio.car.AppTest;
import com.valtevio.car.R;
import com.valtevio.car.car.CarRemind;
import com.valtevio.car.car_manage.RemindDetailsActivity;
import com.valtevio.car.car_manage.RemindFragment;
import com.valtevio.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Unhosted screens, started directly: vehicle alarms and overspeed/fatigue reminders in RemindFragment,
 * an alarm's detail (marks it read), a reminder's detail (marks it read).
 */
public class RemindersTest extends AppTest {

    /**
     * Set by showReminders and used by every other helper, so that call must come first.
     */
    private FragmentActivity host;
    private RemindFragment fragment;

    private void showReminders() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RemindFragment();
        // commitNow attaches the fragment synchronously, so its view exists before settle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        layout();
    }

    private void layout() {
        View root = fragment.getView();
        // RecyclerView creates item views only during layout; without this exact measure and
        // layout, findViewByPosition returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private ListView alarms() {
        return fragment.getView().findViewById(R.id.lv_remind);
    }

    private RecyclerView reminders() {
        return fragment.getView().findViewById(R.id.recycler_remind);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmsAndDrivingRemindersListAndOpen() {
        loginAs("admin");
        showReminders();

        ListView list = alarms();
        int header = list.getHeaderViewsCount();
        // Message rows only: 3 alarms once header and footer views are subtracted.
        assertEquals(3, list.getAdapter().getCount() - header - list.getFooterViewsCount());
        View first = list.getAdapter().getView(header, null, list);
        assertEquals("疲劳驾驶告警", text(first, R.id.warningtitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_angle).getVisibility());
        View third = list.getAdapter().getView(header + 2, null, list);
        // Of the three alarms the first is unread and the third is not.
        assertEquals(View.GONE, third.findViewById(R.id.iv_angle).getVisibility());

        RecyclerView recycler = reminders();
        assertEquals(2, recycler.getAdapter().getItemCount());
        View overspeed = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals("超速提醒", text(overspeed, R.id.warningtitle));
        assertEquals("疲劳驾驶提醒", text(recycler.getLayoutManager().findViewByPosition(1), R.id.warningtitle));

        // An overspeed reminder opens its detail and is marked read.
        overspeed.performClick();
        settle();
        // The click only records the started intent; launch then actually opens that detail
        // screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        CarRemind detail = launch(CarRemind.class, started);
        assertEquals("超速驾驶提醒", ((TextView) detail.findViewById(R.id.warningtitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains("长安街"));
        assertEquals(2, Store.get().table("driveRemindReads").size());

        // The unread alarm opens its detail, which marks it read.
        list.performItemClick(first, header, 0);
        // The alarm's detail opens from the intent recorded when the first row was clicked.
        Activity alarm = launch(RemindDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("京B67890", ((TextView) alarm.findViewById(R.id.tv4)).getText().toString());
        assertEquals("示例集团>车队>二分队", ((TextView) alarm.findViewById(R.id.tv1)).getText().toString());
        assertEquals("赵司机", ((TextView) alarm.findViewById(R.id.tv5)).getText().toString());
        // Alarm record 2's isNull reads 2 once its detail has opened; intOf falls back to 0 if the
        // field is missing.
        assertEquals(2, Store.intOf(Store.get().find("alarmRecords", "id", 2).get("isNull"), 0));

        // Back on the list everything reloads: one driving reminder left, the alarm no longer unread.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detach followed by attach destroys and rebuilds the fragment's view, so the lists
        // reload, and the new views need another layout pass.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
        layout();
        // The overspeed reminder opened above is no longer listed, leaving 1 of the 2.
        assertEquals(1, reminders().getAdapter().getItemCount());
        View again = alarms().getAdapter().getView(alarms().getHeaderViewsCount(), null, alarms());
        assertEquals(View.GONE, again.findViewById(R.id.iv_angle).getVisibility());
    }
}
