/*
 * Covers the screen for a refuel that the old form kept in the phone's oilinfo table. The screen
 * shows the kept values, sends them to the server, and removes the phone copy after a send that
 * succeeds or when deleted. keep writes a small JPEG into the app's files and inserts a record
 * with that photo path and the given time stamp. kept reads the table back, and open starts the
 * screen with the record as its info extra. Each test logs in as the driver and finds the server
 * record in the store's refuels by its time stamp.
 */
package com.valtevio.car.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.R;
import com.valtevio.car.dao.OilDao;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.work.OilInfoAbnormalActivity;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Unreached job: a refuel kept on the phone (old form) is looked at, then uploaded again or deleted. */
public class SavedRefuelTest extends FuelBase {

    /** A refuel the old form could not send, as it keeps it in the phone's oilinfo table. */
    private OilInfo keep(String stamp) {
        // The file name carries the stamp, so records kept with different stamps use different
        // photo files.
        File pic = new File(app.getFilesDir(), "oil_" + stamp + ".jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 32 by 24 bitmap compressed at quality 80 gives a real JPEG for the upload to
            // carry.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // An IOException fails the test at once as an AssertionError, since keep cannot throw
            // a checked exception.
            throw new AssertionError(e);
        }
        OilInfo o = new OilInfo();
        o.setAccount("driver");
        o.setCarCode("C001");
        o.setOilType("92#汽油");
        o.setOilNum("92");
        o.setOilPrice("260");
        o.setOilUnitPrice("6.5");
        o.setPayType("现金");
        o.setAddr("北京市东城区东长安街1号");
        o.setLongitude("116.404");
        o.setLatitude("39.915");
        o.setRemark("山区无信号");
        o.setImgPath(pic.getPath());
        o.setTimeStamp(stamp);
        OilDao dao = new OilDao(app);
        dao.startWritableDatabase(false);
        dao.insert(o);
        dao.closeDatabase();
        return o;
    }

    private List<OilInfo> kept() {
        OilDao dao = new OilDao(app);
        dao.startWritableDatabase(false);
        List<OilInfo> l = dao.rawQuery("select * from oilinfo", null, OilInfo.class);
        dao.closeDatabase();
        return l;
    }

    private OilInfoAbnormalActivity open(OilInfo o) {
        Intent intent = new Intent(app, OilInfoAbnormalActivity.class);
        intent.putExtra("info", o);
        return launch(OilInfoAbnormalActivity.class, intent);
    }

    @Test
    public void uploadARefuelKeptOnThePhone() {
        loginAs("driver");
        // The stamp is one hour before now in milliseconds, and it is the key the server record is
        // found by.
        String stamp = String.valueOf(System.currentTimeMillis() - 3600_000L);
        OilInfoAbnormalActivity saved = open(keep(stamp));
        assertEquals("C001", ((TextView) saved.findViewById(R.id.tv_oil_carNumber)).getText().toString());
        assertEquals("260", ((TextView) saved.findViewById(R.id.tv_oil_price)).getText().toString());

        click(saved, R.id.btn_submit);
        assertEquals("数据提交成功!", toast());
        assertTrue(saved.isFinishing());
        // After the send the phone's table is empty, so the kept copy was removed.
        assertTrue(kept().isEmpty());
        Map<String, Object> rec = Store.get().find("refuels", "timeStamp", stamp);
        // The car code C001 is stored on the server as vehicle 1.
        assertEquals(1, Store.intOf(rec.get("vehicleId"), 0));
        assertEquals("现金", rec.get("payment"));
        assertTrue(Store.text(rec.get("picture")).contains("/files/"));

        OilInfoActivity list = openFromTile("driver");
        OilInfo row = row(list, Store.intOf(rec.get("oilId"), 0), 0);
        assertNotNull(row);
        // The amount 260 comes back from the server list as 260.0, while the unit price stays 6.5.
        assertEquals("260.0", row.getOilPrice());
        assertEquals("6.5", row.getOilUnitPrice());
    }

    @Test
    public void uploadsTheGalleryPhotoOfAKeptRefuel() throws IOException {
        loginAs("driver");
        // Two hours back keeps this stamp apart from one taken an hour back.
        String stamp = String.valueOf(System.currentTimeMillis() - 7200_000L);
        OilInfo o = keep(stamp);
        // the photo as a picture of the phone's gallery, known by its content URI
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_oil.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert returns the content URI of the new gallery entry, and the JPEG bytes of the
        // kept file are copied into it.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(new File(o.getImgPath()).toPath()));
        }
        // The record now points at the content URI instead of a file path.
        o.setImgPath(uri.toString());
        click(open(o), R.id.btn_submit);
        assertEquals("数据提交成功!", toast());
        Map<String, Object> rec = Store.get().find("refuels", "timeStamp", stamp);
        // The stored picture name contains /IMG_oil, the gallery entry's display name, not the
        // oil_ file name of the kept photo.
        assertTrue(Store.text(rec.get("picture")).contains("/IMG_oil"));
    }

    @Test
    public void aRecordTheServerAlreadyHasIsClearedAndAnUnknownCarIsKept() {
        loginAs("driver");
        String stamp = String.valueOf(System.currentTimeMillis());
        OilInfo o = keep(stamp);
        click(open(o), R.id.btn_submit);
        keep(stamp); // kept again by mistake: the server knows its time stamp
        // The same record is opened and sent again; the server already holds its stamp.
        OilInfoAbnormalActivity again = open(o);
        click(again, R.id.btn_submit);
        assertEquals("数据提交成功!", toast());
        assertTrue(kept().isEmpty());
        // The resend still reports success and clears the phone, but the server keeps a single
        // record for that stamp.
        assertEquals(1, Store.get().where("refuels", "timeStamp", stamp).size());

        // An unknown car code with a new stamp: the server refuses with 车辆不存在 and the record stays
        // on the phone.
        o.setCarCode("ZZ999");
        o.setTimeStamp(stamp + "1");
        keep(stamp + "1");
        OilInfoAbnormalActivity unknown = open(o);
        unknown.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("车辆不存在", toast());
        assertEquals(1, kept().size());

        // Delete removes the kept record without sending it and closes the screen.
        click(unknown, R.id.btn_delete);
        assertTrue(kept().isEmpty());
        assertTrue(unknown.isFinishing());
    }
}
