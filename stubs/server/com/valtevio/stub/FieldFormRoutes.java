package com.valtevio.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server-defined form rows (SysFieldForm): seeded table "fieldForms", one row per field
 * {id, bizType (CC 出车 · SC 收车 · JY 加油 · NJ 年检 · BX 保险 · BY 保养 · WX 维修 · WZ 违章 · SG 事故), groupName, fieldName,
 * fieldLabel, dataType ("2" = date/time pick), fieldType, requiredFlag, showFlag, bizUpdateFlag, fixFlag, sortNum,
 * titleHint, maxLen, precisionNum, companyId (null = every company), platform, delFlag}.
 * Both endpoints answer the groups in order: [{groupName, formList:[row..]}]; the form (getFieldFormGroupInfo)
 * gets the shown rows, the config (getFieldFormGroupConfigInfo, used to render a saved record) every row.
 */
public final class FieldFormRoutes implements Routes {

    @Override
    public void register(Router r) {
        r.get("api/system/fieldForm/getFieldFormGroupInfo", q -> groups(q, true));
        r.get("api/system/fieldForm/getFieldFormGroupConfigInfo", q -> groups(q, false));
    }

    private static Object groups(Req q, boolean shownOnly) {
        String bizType = q.param("bizType");
        if (bizType == null || bizType.trim().isEmpty()) {
            return Reply.fail("业务类型不能为空");
        }
        return Reply.ok(groups(bizType.trim(), q.companyId(), shownOnly));
    }

    /** The company's rows of a form type, grouped by groupName in sortNum order. */
    public static List<Map<String, Object>> groups(String bizType, int companyId, boolean shownOnly) {
        List<Map<String, Object>> rows = Store.get().where("fieldForms", f -> Store.same(f.get("bizType"), bizType)
                && Store.intOf(f.get("delFlag"), 0) == 0
                && (f.get("companyId") == null || Store.same(f.get("companyId"), companyId))
                && (!shownOnly || Store.intOf(f.get("showFlag"), 1) == 1));
        rows.sort(Comparator.comparingInt(f -> Store.intOf(f.get("sortNum"), 0)));
        Map<String, List<Map<String, Object>>> byGroup = new LinkedHashMap<>();
        for (Map<String, Object> f : rows) {
            byGroup.computeIfAbsent(Store.text(f.get("groupName")), k -> new ArrayList<>()).add(Store.copy(f));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byGroup.entrySet()) {
            out.add(Reply.map("groupName", e.getKey(), "formList", e.getValue()));
        }
        return out;
    }
}
