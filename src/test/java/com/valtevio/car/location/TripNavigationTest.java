/*
 * Follows a trip from the out-notes list to its details and then to its map. It then registers a
 * package under the name the dialog's tv_gaode item looks for. The test checks that the map
 * screen's navigation icon hands the destination address to that app as an amapuri route-planning
 * link.
 */
package com.valtevio.car.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;

import com.valtevio.car.OutNotes;
import com.valtevio.car.R;

import org.junit.Test;

/** The trip map (CarNowLocationActivity): its navigation icon offers the map apps and hands the car's place to one. */
public class TripNavigationTest extends LocationBase {

    @Test
    public void navigationHandsTheTripCarToTheChosenMapApp() {
        // Location permissions are granted before any screen starts, so the map screen finds them
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        loginAs("admin");
        OutNotes notes = launch(OutNotes.class);
        tapRow(notes.findViewById(R.id.lv_out_notes), 0);
        Activity details = next(notes);
        click(details, R.id.btn_look);
        Activity map = next(details);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing a package under that name makes the shadow package manager report the app as
        // present.
        shadowOf(app.getPackageManager()).installPackage(gaode);
        click(map, R.id.iv_daohan);
        dialogView().findViewById(R.id.tv_gaode).performClick();
        // This takes the intent the map screen started; its data string carries the route plan,
        // with the destination in dname.
        String nav = shadowOf(map).getNextStartedActivity().getDataString();
        assertTrue(nav, nav.startsWith("amapuri://route/plan") && nav.contains("&dname=北京市朝阳区建国路88号"));
    }
}
