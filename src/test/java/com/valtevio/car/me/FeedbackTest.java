/*
 * Walks the Me screen's feedback menu as the user. One test sends a form with a picked photo and
 * then opens the first two records of the list. The other submits incomplete forms and checks each
 * refusal in turn. openFeedbackMenu starts both paths, and openRecord reopens the record list from
 * the same menu each time it is called.
 */
package com.valtevio.car.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.FeedBackDetailsActivity;
import com.valtevio.car.FeedBackListActivity;
import com.valtevio.car.FeedbackActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.imageselector.MultiImageSelectorActivity;
import com.valtevio.car.account.MeScreenTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackTest extends MeScreenTest {

    /**
     * Every test starts here: the Me entry must lead to the feedback menu before rl_1 (form) or
     * rl_2 (records) are clicked.
     */
    private Activity openFeedbackMenu() {
        openMe("user");
        clickMe(R.id.ll_feedback);
        Activity menu = nextFromMe();
        assertEquals(FeedBackListActivity.class, menu.getClass());
        return menu;
    }

    /** A photo in the phone's gallery. */
    private String photo() {
        // Writes an 8x8 bitmap as a JPEG at quality 80 under the app's files directory; a failed
        // write fails the test instead of passing a missing file on.
        File f = new File(app.getFilesDir(), "dashboard.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Row i (0 = newest) of the record list, opened. */
    private Activity openRecord(Activity menu, int i) {
        click(menu, R.id.rl_2);
        Activity records = next(menu);
        ListView lv = records.findViewById(R.id.lv_out_notes);
        lv.performItemClick(null, i + 1, i + 1); // row 0 is the list header
        Activity details = next(records);
        assertEquals(FeedBackDetailsActivity.class, details.getClass());
        return details;
    }

    @Test
    public void sendFeedbackThenReadItAndAnEarlierReply() {
        Activity menu = openFeedbackMenu();
        click(menu, R.id.rl_1);
        Activity form = next(menu);
        assertEquals(FeedbackActivity.class, form.getClass());
        type(form, R.id.edit_title_content, "派单通知没有声音");
        type(form, R.id.edit_content, "收到新派单时手机没有提示音，容易漏单");
        type(form, R.id.edit_phone, "13800000003");
        click(form, R.id.btn_photo);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Stands in for the image selector's reply: one path under the select_result string-list
        // extra.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo())));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        // The grid lists exactly the one picked photo before the form is sent.
        assertEquals(1, ((GridView) form.findViewById(R.id.tv_photo)).getAdapter().getCount());
        click(form, R.id.btn_inform);
        assertEquals("提交成功", toast());
        assertTrue(form.isFinishing());

        // The feedback just sent is the newest, so it is row 0.
        Activity mine = openRecord(menu, 0);
        assertEquals("派单通知没有声音", text(mine, R.id.edit_title_content));
        assertEquals("13800000003", text(mine, R.id.edit_phone));
        // No reply yet, so the solution block stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_solve).getVisibility());
        GridView images = mine.findViewById(R.id.tv_photo);
        assertEquals(1, images.getAdapter().getCount());
        // The stored image path still lies under the files directory where photo() wrote it.
        assertTrue(((String) images.getAdapter().getItem(0)).contains("/files/"));

        // Row 1 is an earlier record that already carries a reply.
        Activity answered = openRecord(menu, 1);
        assertEquals("行程列表加载慢", text(answered, R.id.edit_title_content));
        assertEquals("已优化列表查询，请更新后再试", text(answered, R.id.tv_solve));
    }

    @Test
    public void incompleteFeedbackIsRefused() {
        Activity menu = openFeedbackMenu();
        click(menu, R.id.rl_1);
        Activity form = next(menu);
        // With every field empty, the title is the first check to fail.
        click(form, R.id.btn_inform);
        assertEquals("请填写反馈标题后再提交", toast());
        type(form, R.id.edit_title_content, "建议");
        // Three characters, below the ten-character minimum.
        type(form, R.id.edit_content, "太短了");
        click(form, R.id.btn_inform);
        assertEquals("反馈内容少于10个字", toast());
        type(form, R.id.edit_content, "希望增加夜间模式，晚上出车时屏幕太亮");
        // Three digits, too short for a phone number.
        type(form, R.id.edit_phone, "138");
        click(form, R.id.btn_inform);
        assertEquals("请填写正确的手机号后再提交", toast());
        // No refusal may close the form.
        assertTrue(!form.isFinishing());
    }
}
