/*
 * Drives the OBD light troubleshooting screen as an admin. Before any lookup the pager holds 14
 * light-pattern pages. Typing a device code and confirming shows the device panel with its number
 * and last online time, and cuts the pager down to the five pages of a one-light device. The next
 * button then moves through those pages.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valtevio.car.R;
import com.valtevio.car.car.NewOBDActivity;

import org.junit.Test;

/** OBD light troubleshooting: find a car's device by its in-house code, then page through the light patterns. */
public class ObdLightTest extends LocationBase {

    @Test
    public void lookUpTheDeviceAndPageThroughItsLights() {
        loginAs("admin");
        NewOBDActivity a = launch(NewOBDActivity.class);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The pager starts with 14 pages; the lookup below is expected to shrink it to 5.
        assertEquals(14, pager.getAdapter().getCount());

        type(a, R.id.edit, "C001");
        click(a, R.id.confirm);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
        // The panel shows the device number the code C001 resolves to, not the typed code itself.
        assertEquals("编号：013800000101", text(a, R.id.bianhao));
        // Only the label is checked here, because the time after it depends on the seeded data.
        assertTrue(text(a, R.id.lasttime).startsWith("最近上线时间："));
        // a one-light device: its five patterns
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("OBD灯闪如上状态，表明OBD的工作正常。", text(a, R.id.textview1));

        // Next moves the pager from page 0 to page 1, whose text is about ignition of under three
        // minutes.
        click(a, R.id.next);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(text(a, R.id.textview1).contains("设备点火不足3分钟"));
    }
}
