package com.valtevio.car.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valtevio.car.R;

import org.junit.Test;

/** A vehicle's 组织名称 in 油耗分析 shows the departments above it. */
public class FuelRankingDeptTest extends StatisticsBase {

    @Test
    public void tappingTheOrganisationShowsItsParents() {
        Activity a = openReport("admin", "油耗分析");
        // 京B67890 belongs to 车队一组
        tapCell(a, 1, R.id.tv2_2);
        assertEquals("提示\n瓦特运输有限公司 > 运输部 > 车队一组\n取消\n确定\n", dialogText());
    }
}
