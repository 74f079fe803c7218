/*
 * Checks the fee verification screen as admin. It lists the reports, verifies the fuel report and
 * a trip record, and filters by verification state. Switching to the trip tab resets that filter,
 * and a driver gets an empty list. Stored verifyStatus values are read from the stub Store:
 * reports through ReportsBase and trip records through recordVerify.
 */
package com.valtevio.car.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.car.R;
import com.valtevio.car.reported.UpManager;
import com.valtevio.stub.Store;

import org.junit.Test;

/** From the tile 车辆费用核实: verify reported fees and trip records. */
public class VerifyTest extends ReportsBase {

    /**
     * Reads a trip record's stored verifyStatus, the same way verifyStatus reads a report's.
     */
    static int recordVerify(int recordId) {
        return Store.intOf(Store.get().find("carRecords", "recordId", recordId).get("verifyStatus"), -1);
    }

    @Test
    public void verifiesReportedFeesAndTripRecords() {
        loginAs("admin");
        UpManager up = openTile(UpManager.class, "车辆费用核实");
        assertEquals(rowsText(up), 6, rowCount(up)); // the five of seed-reports and the repair report of seed-maintenance
        int jy = rowOf(up, "JY202612010001");
        // The fuel report row shows its state 核实中 and a 核实通过 action, while the violation report
        // row must not offer that action.
        assertTrue(rowText(up, jy), rowText(up, jy).contains("核实中") && rowText(up, jy).contains("核实通过"));
        String wz = rowText(up, rowOf(up, "WZ202612010001"));
        assertTrue(wz, !wz.contains("核实通过"));
        // On this screen tv_remove is the verify action. Afterwards the fuel report's stored
        // verifyStatus is expected to be 2, and its row reads 核实通过.
        tapRowButton(up, jy, R.id.tv_remove);
        assertEquals("核实成功", toast());
        assertEquals(2, verifyStatus(OIL));
        assertTrue(rowText(up, rowOf(up, "JY202612010001")).contains("核实通过"));

        click(up, R.id.tv_state);
        pick("核实中");
        assertEquals(rowsText(up), 2, rowCount(up));
        assertTrue(rowOf(up, "NJ202612010001") >= 0 && rowOf(up, "WX202612060001") >= 0);

        click(up, R.id.tv_state);
        pick("全部");
        click(up, R.id.tv_title2);
        assertTrue(rowsText(up), rowCount(up) >= 2 && rowsText(up).contains("京B67890"));
        // Trip rows are found by the creation time of the seeded trip of record 1. If several rows
        // match, the last one wins.
        int trip = -1;
        for (int i = 0; i < rowCount(up); i++) {
            if (rowText(up, i).contains("创建时间: 2026-12-01 08:00:00")) {
                trip = i; // the seeded trip of record 1
            }
        }
        assertTrue(rowsText(up), trip >= 0 && rowText(up, trip).contains("核实中"));
        tapRowButton(up, trip, R.id.tv_paidan);
        assertEquals("核实成功", toast());
        // Verifying the trip through tv_paidan is expected to set record 1's stored verifyStatus
        // to 3.
        assertEquals(3, recordVerify(1));
    }

    @Test
    public void reportStatusFilterIsDroppedOnTheTripRecordTab() {
        loginAs("admin");
        UpManager up = openTile(UpManager.class, "车辆费用核实");
        click(up, R.id.tv_state);
        pick("核实中");
        click(up, R.id.tv_title2);
        assertTrue(rowsText(up), rowsText(up).contains("京B67890"));
        // After the tab switch, tv_state shows its label 核实状态 again instead of 核实中, so the report
        // filter no longer applies.
        assertEquals("核实状态", text(up.findViewById(R.id.tv_state)).trim());
    }

    @Test
    public void onlyVerifiersGetTheVerificationList() {
        loginAs("driver");
        UpManager up = openTile(UpManager.class, "车辆费用核实");
        assertEquals(rowsText(up) + toast(), 0, rowCount(up));
    }
}
