package com.valtevio.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Login, session, password, SMS codes, company self-registration, deregistration. */
public final class AccountRoutes implements Routes {
    /** phone + "|" + purpose -> last SMS code sent; phone -> the last sent to it for any purpose. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** sign from captcha/valid/forgot -> userId. */
    private static final Map<String, Object> SIGNS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router r) {
        StubServer.onReset(() -> {
            CODES.clear();
            SIGNS.clear();
        });
        r.open("login", AccountRoutes::login);
        r.open("logout", q -> {
            Sessions.end(q.token());
            return Reply.okMsg("退出成功", null);
        });
        r.any("checkPassword", q -> q.param("password", "").equals(Store.text(q.user().get("password")))
                ? Reply.okMsg("密码正确", null) : Reply.fail("密码错误"));
        r.any("system/user/profile/updatePwd", AccountRoutes::updatePwd);
        r.open("sms/getCode", q -> sendCode(q.param("telphone"), q.param("type", "register")));
        r.open("system/company/app/register", AccountRoutes::registerCompany);
        r.open("sms/captcha/forgot/pwd", q -> {
            if (userByPhone(q.param("phone")) == null) {
                return Reply.fail("该手机号未注册");
            }
            return sendCode(q.param("phone"), "forgot");
        });
        r.open("captcha/valid/forgot", q -> {
            String phone = q.param("phone");
            Map<String, Object> u = userByPhone(phone);
            if (u == null) {
                return Reply.fail("该手机号未注册");
            }
            if (!checkCode(phone, "forgot", q.param("captcha"))) {
                return Reply.fail("验证码错误");
            }
            String sign = UUID.randomUUID().toString().replace("-", "");
            SIGNS.put(sign, u.get("userId"));
            return Reply.ok(sign);
        });
        r.open("api/user/retrieve/pwd", q -> {
            Object userId = SIGNS.get(q.param("sign", ""));
            Map<String, Object> u = userId == null ? null : Store.get().find("users", "userId", userId);
            if (u == null) {
                return Reply.fail("验证已失效，请重新获取验证码");
            }
            String pwd = q.param("newPassword", "");
            if (pwd.isEmpty()) {
                return Reply.fail("新密码不能为空");
            }
            if (!pwd.equals(q.param("confirmPassword"))) {
                return Reply.fail("两次输入的密码不一致");
            }
            u.put("password", pwd);
            SIGNS.remove(q.param("sign"));
            Sessions.endAll(u.get("userId"));
            return Reply.okMsg("重置密码成功", null);
        });
        r.any("api/user/deregister", q -> {
            q.user().put("delFlag", "2");
            Sessions.endAll(q.user().get("userId"));
            return Reply.okMsg("注销成功", null);
        });
        r.open("api/jpush/v3/aliases/{account}", q -> Reply.ok());
    }

    /** form or JSON: username (or account / userName), password. */
    private static Object login(Req q) {
        String account = q.param("username", q.param("account", q.param("userName", "")));
        String password = q.param("password", "");
        Map<String, Object> u = Store.get().find("users", "account", account);
        if (u == null || "2".equals(Store.text(u.get("delFlag"))) || !password.equals(Store.text(u.get("password")))) {
            return Reply.fail("用户名或密码错误");
        }
        if ("1".equals(Store.text(u.get("status")))) {
            return Reply.fail("账号已停用");
        }
        String token = Sessions.create(u);
        q.replyHeader("Set-Cookie", Sessions.COOKIE + "=" + token + "; Path=/; HttpOnly");
        Map<String, Object> reply = Reply.map("code", 200, "msg", "登录成功", "token", token);
        reply.put("data", userView(u));
        return reply;
    }

    /**
     * The user as the app's UserBean reads it: the row without password/roles, with deptName, companyName,
     * company filled in from the dept and company tables.
     */
    public static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = Store.without(u, "password", "roles", "delFlag");
        Map<String, Object> dept = Store.get().find("depts", "deptId", u.get("deptId"));
        if (dept != null) {
            v.put("deptName", dept.get("deptName"));
        }
        Map<String, Object> company = Store.get().find("companies", "companyId", u.get("companyId"));
        if (company != null) {
            v.put("companyName", company.get("companyName"));
            v.put("company", company.get("companyName"));
        }
        return v;
    }

    /** Whether the user row has the role (admin, dispatcher, approver, driver, user). */
    @SuppressWarnings("unchecked")
    public static boolean hasRole(Map<String, Object> u, String role) {
        Object roles = u == null ? null : u.get("roles");
        if (roles instanceof List) {
            for (Object x : (List<Object>) roles) {
                if (role.equals(x)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object updatePwd(Req q) {
        Map<String, Object> u = q.user();
        String oldPwd = q.param("oldPassword", "");
        String newPwd = q.param("newPassword", "");
        if (!oldPwd.equals(Store.text(u.get("password")))) {
            return Reply.fail("修改密码失败，旧密码错误");
        }
        if (newPwd.isEmpty()) {
            return Reply.fail("新密码不能为空");
        }
        u.put("password", newPwd);
        return Reply.okMsg("修改成功", null);
    }

    private static Map<String, Object> userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : Store.get().table("users")) {
            if (!"2".equals(Store.text(u.get("delFlag")))
                    && (phone.equals(u.get("mobilePhone")) || phone.equals(u.get("phonenumber")))) {
                return u;
            }
        }
        return null;
    }

    private static Object sendCode(String phone, String purpose) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确");
        }
        if ("register".equals(purpose) && userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone + "|" + purpose, code);
        CODES.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.okMsg("发送成功", null);
    }

    private static boolean checkCode(String phone, String purpose, String code) {
        String sent = CODES.get(phone + "|" + purpose);
        return sent != null && sent.equals(code == null ? null : code.trim());
    }

    /** The last SMS code sent to a phone (purpose "register" or "forgot"), for tests; null when none. */
    public static String lastCode(String phone, String purpose) {
        synchronized (Store.get()) {
            return CODES.get(phone + "|" + purpose);
        }
    }

    /** The last SMS code sent to a phone for any purpose, as its owner reads it; null when none. */
    public static String lastCode(String phone) {
        synchronized (Store.get()) {
            return CODES.get(phone);
        }
    }

    private static Object registerCompany(Req q) {
        String phone = q.param("phone", "");
        String account = q.param("account", "").trim();
        String companyName = q.param("companyName", "").trim();
        String password = q.param("password", "");
        if (account.isEmpty() || companyName.isEmpty() || password.isEmpty() || phone.isEmpty()) {
            return Reply.fail("请填写完整的注册信息");
        }
        if (!password.equals(q.param("repassword"))) {
            return Reply.fail("两次输入的密码不一致");
        }
        if (!checkCode(phone, "register", q.param("captcha"))) {
            return Reply.fail("验证码错误");
        }
        if (Store.get().find("users", "account", account) != null) {
            return Reply.fail("账号已存在");
        }
        if (userByPhone(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        Store s = Store.get();
        int companyId = s.nextIntId("companies");
        s.insert("companies", Reply.map("companyId", companyId, "companyName", companyName,
                "companyNo", "VT" + companyId, "phone", phone, "vehicleScale", q.param("vehicleScale", "")));
        int deptId = s.nextIntId("depts");
        s.insert("depts", Reply.map("deptId", deptId, "id", deptId, "parentId", 0, "deptName", companyName,
                "name", companyName, "companyId", companyId));
        int userId = s.nextIntId("users");
        List<Object> roles = new ArrayList<>(List.of("admin", "dispatcher", "approver"));
        s.insert("users", Reply.map("userId", userId, "account", account, "password", password, "name", account,
                "nickName", account, "companyId", companyId, "deptId", deptId, "pdstatus", 1, "mobilePhone", phone,
                "phonenumber", phone, "email", "", "avatar", "", "status", "0", "userType", 1, "roles", roles,
                "roleids", "1,2,3"));
        Map<String, Object> setting = Store.copy(s.find("pdSettings", "companyId", 1));
        if (setting != null) {
            setting.put("companyId", companyId);
            s.insert("pdSettings", setting);
        }
        CODES.remove(phone + "|register");
        return Reply.okMsg("注册成功", null);
    }
}
