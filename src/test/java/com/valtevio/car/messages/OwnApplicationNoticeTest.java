package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.valtevio.car.AddYongChe;
import com.valtevio.car.R;
import com.valtevio.stub.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The approver who files an application sees its notice once the form his reply closes is gone. */
public class OwnApplicationNoticeTest extends MessageScreens {

    @Test
    public void theNoticeOutlivesTheClosingForm() {
        openMainAs("admin");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Store.get().find("useCarApplies", "id", 302).put("createBy", 1); // a rejected application of his
        Intent i = new Intent(app, AddYongChe.class).putExtra("tripID", 302).putExtra("receiptCode", "YC202501120302");
        ActivityController<AddYongChe> form = Robolectric.buildActivity(AddYongChe.class, i).setup(); // as 重新提交 opens it
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        form.get().findViewById(R.id.btn_inform).performClick();
        settle();
        form.pause().stop().destroy(); // the reply closed it
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("张管理提交的用车申请待您审批。"), popupRows());
    }
}
