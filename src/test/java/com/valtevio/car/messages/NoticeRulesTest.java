package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.car.AppTest;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;
import com.valtevio.stub.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Who hears of what: the approver of what waits, the applicant of the outcome, the driver of his dispatch. */
public class NoticeRulesTest extends AppTest {

    /** A form POST from the account's phone ("k=v&k=v"), its reply. */
    private static String post(String account, String path, String form) throws Exception {
        String token = Sessions.create(Store.get().find("users", "account", account));
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "JSESSIONID=" + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private final List<Map<String, Object>> seeded = new ArrayList<>();

    @Before
    public void seededNotices() {
        seeded.addAll(Store.get().table("notices"));
    }

    /** "title|content" of the notices made for a user in this test. */
    private List<String> noticesOf(int userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> n : Store.get().where("notices", "userId", userId)) {
            if (!seeded.contains(n)) {
                out.add(n.get("title") + "|" + n.get("content"));
            }
        }
        return out;
    }

    @Test
    public void eachStepTellsTheOneWhoMustActOrWaits() throws Exception {
        java.net.CookieHandler cookies = java.net.CookieHandler.getDefault();
        java.net.CookieHandler.setDefault(null);
        try {
            // a maintenance application waits for the flow's approver (张管理), not for the applicant
            assertTrue(post("user", "api/system/maintain/addMaintainApproval", "vehicleName=" + enc("京C24680")
                    + "&type=" + enc("故障维修") + "&reason=" + enc("异响") + "&estimateCost=300&applyDate=2026-12-20")
                    .contains("提交成功"));
            assertEquals(List.of("维保申请待审批|王员工提交的维保申请待您审批。"), noticesOf(1));
            assertEquals(List.of(), noticesOf(3));

            // a two-step flow: the second approver hears when the first has passed it, the applicant at the end
            Map<String, Object> flow = FlowRoutes.apply("YC202501110301");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> nodes = (List<Map<String, Object>>) flow.get("nodes");
            Map<String, Object> second = new java.util.LinkedHashMap<>(nodes.get(0));
            second.put("userIds", "4");
            second.put("approved", new ArrayList<String>());
            second.put("wkFlowApproveHisList", new ArrayList<Map<String, Object>>());
            nodes.add(1, second);
            assertTrue(post("admin", "api/system/useCar/delApproveNew", "acpplyId=301&approveFlag=1").contains("审批通过"));
            assertEquals(List.of("用车申请待审批|王员工提交的用车申请待您审批。"), noticesOf(4));
            assertEquals(List.of(), noticesOf(3));
            assertTrue(post("driver2", "api/system/useCar/delApproveNew", "acpplyId=301&approveFlag=1").contains("审批通过"));
            assertEquals(List.of("用车申请已通过|您提交的用车申请已审批通过。"), noticesOf(3));

            // the dispatch tells its driver the car and the time
            assertTrue(post("admin", "api/system/useCar/dispatchApplyNew", "acpplyId=303&driverId=2&vehicleId=1")
                    .contains("派车成功"));
            assertEquals(List.of("派单提醒|您有新的派单任务：京A12345，2030-03-05 08:00 出车。"), noticesOf(2));
        } finally {
            java.net.CookieHandler.setDefault(cookies);
        }
    }
}
