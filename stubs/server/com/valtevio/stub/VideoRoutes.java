package com.valtevio.stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Video (JT/T 1078 devices). Data (seed-video.json): videoDevices {vehicleId, deviceCode (SIM), online,
 * newProtocol, channels, offlineMinutesAgo}, videoRecords (segments a device keeps: deviceCode, channelNo,
 * daysAgo + start/end time of day, mediaType, streamType, storageType), alarmMedia (ADAS/DSM alarm photos
 * (type 0) and videos (type 2): vehicleId, alarmType adas|dsm, alarmCode, label, channelNo, daysAgo + time).
 * Days count back from today, so the seed always lies in the recent past. Alarm files are kept as uploaded
 * files (FileRoutes) the first time they are listed, and served from their storeUrl.
 * The live and recorded streams themselves come from the RTVS stream server, which is not part of this.
 */
public final class VideoRoutes implements Routes {

    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(Router r) {
        r.any("api/device/video/list", VideoRoutes::list);
        r.get("jtt/1078/get/device/version", VideoRoutes::version);
        r.post("jtt/1078/9205", VideoRoutes::records);
        r.get("basic/vehicle/video/info/{id}", VideoRoutes::info);
        r.get("system/obd/channels", VideoRoutes::channels);
        r.post("alarm/getAlarmMedia", VideoRoutes::alarmMedia);
    }

    // ---- store ----

    /** The video device of a vehicle of the user's company, or null. */
    private static Map<String, Object> deviceOfVehicle(Req q, Object vehicleId) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", vehicleId);
        if (v == null || !Store.same(v.get("companyId"), q.companyId())) {
            return null;
        }
        return Store.get().find("videoDevices", "vehicleId", vehicleId);
    }

    /** The video device with this SIM number on a vehicle of the user's company, or null. */
    private static Map<String, Object> device(Req q, String deviceCode) {
        if (deviceCode == null || deviceCode.trim().isEmpty()) {
            return null;
        }
        Map<String, Object> d = Store.get().find("videoDevices", "deviceCode", deviceCode.trim());
        return d == null ? null : deviceOfVehicle(q, d.get("vehicleId"));
    }

    private static boolean online(Map<String, Object> d) {
        return Boolean.TRUE.equals(d.get("online"));
    }

    private static String driverName(Object vehicleId) {
        Map<String, Object> b = Store.get().find("drivers", "vehicleId", vehicleId);
        Map<String, Object> u = b == null ? null : Store.get().find("users", "userId", b.get("userId"));
        return u == null ? null : Store.text(u.get("nickName"));
    }

    /** Day daysAgo before today at "HH:mm:ss", in ms. */
    private static long at(Object daysAgo, Object timeOfDay) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -Store.intOf(daysAgo, 0));
        String[] hms = Store.text(timeOfDay).split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm:ss" (or a bare date) to ms; -1 when it is not a time. */
    private static long parse(String s, boolean endOfDay) {
        if (s == null || s.trim().isEmpty()) {
            return -1;
        }
        String t = s.trim();
        try {
            if (t.length() <= 10) {
                return new SimpleDateFormat(SECOND).parse(t + (endOfDay ? " 23:59:59" : " 00:00:00")).getTime();
            }
            return new SimpleDateFormat(t.length() == 16 ? "yyyy-MM-dd HH:mm" : SECOND).parse(t).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    // ---- device list ----

    /**
     * JSON or query: pageNum, pageSize, deptId (and below), vehicleIds / vehicleId ("1,2"), online "true"|"false",
     * countNumber. Counts (all/online/offline) are over the department and vehicle choice, before the online filter.
     */
    private static Object list(Req q) {
        int companyId = q.companyId();
        List<String> depts = null;
        if (q.intParam("deptId", 0) != 0) {
            depts = LookupRoutes.subtree(companyId, q.param("deptId"));
        } else if (!LookupRoutes.isManager(q.user())) {
            depts = LookupRoutes.subtree(companyId, q.user().get("deptId"));
        }
        String ids = q.param("vehicleIds", q.param("vehicleId", ""));
        List<String> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                chosen.add(id.trim());
            }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> v : LookupRoutes.vehicles(companyId)) {
            Map<String, Object> d = Store.get().find("videoDevices", "vehicleId", v.get("vehicleId"));
            if (d == null
                    || depts != null && !depts.contains(Store.text(v.get("deptId")))
                    || !chosen.isEmpty() && !chosen.contains(Store.text(v.get("vehicleId")))) {
                continue;
            }
            all.add(row(v, d));
        }
        all.sort(Comparator.comparing((Map<String, Object> m) -> !Boolean.TRUE.equals(m.get("videoDeviceOnline")))
                .thenComparingInt(m -> Store.intOf(m.get("vehicleId"), 0)));
        int online = 0;
        for (Map<String, Object> m : all) {
            if (Boolean.TRUE.equals(m.get("videoDeviceOnline"))) {
                online++;
            }
        }
        List<Map<String, Object>> shown = all;
        String state = q.param("online", "");
        if (!state.isEmpty()) {
            boolean wanted = Boolean.parseBoolean(state);
            shown = Store.filter(all, m -> Boolean.TRUE.equals(m.get("videoDeviceOnline")) == wanted);
        }
        Map<String, Object> data = Reply.map("form", Reply.map("rows", Store.page(shown, q), "total", shown.size()));
        if ("true".equals(q.param("countNumber"))) {
            data.put("all", all.size());
            data.put("online", online);
            data.put("offline", all.size() - online);
        }
        return Reply.ok(data);
    }

    private static Map<String, Object> row(Map<String, Object> v, Map<String, Object> d) {
        boolean on = online(d);
        Map<String, Object> s = GpsRoutes.state(v.get("vehicleId"));
        Map<String, Object> m = Reply.map("vehicleId", v.get("vehicleId"),
                "vehicleName", v.get("vehicleName"),
                "status", GpsRoutes.status(v),
                "videoDeviceOnline", on,
                "driverName", driverName(v.get("vehicleId")),
                "speed", on && s != null ? Store.doubleOf(s.get("speed"), 0) : 0.0,
                "deviceCode", d.get("deviceCode"),
                "protocol", Boolean.TRUE.equals(d.get("newProtocol")) ? 1 : 0);
        if (!on) {
            long ms = System.currentTimeMillis() - (long) (Store.doubleOf(d.get("offlineMinutesAgo"), 0) * 60000L);
            m.put("offlineTime", format(ms, SECOND));
        }
        return m;
    }

    // ---- one device ----

    /** deviceCode -> data: true when the device speaks the 2019 protocol version. */
    private static Object version(Req q) {
        Map<String, Object> d = device(q, q.param("deviceCode"));
        if (d == null) {
            return Reply.fail("设备不存在");
        }
        return Reply.ok(Boolean.TRUE.equals(d.get("newProtocol")));
    }

    /** The vehicle's video terminal: {obdCategory, deviceCode, obdChannels "1,2"}; no terminal -> failure, no data. */
    private static Object info(Req q) {
        Map<String, Object> d = deviceOfVehicle(q, q.pathVar("id"));
        if (d == null) {
            return Reply.fail("当前车辆没有绑定视频设备");
        }
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", d.get("vehicleId"));
        StringBuilder channels = new StringBuilder();
        for (Object c : channelList(d)) {
            channels.append(channels.length() == 0 ? "" : ",").append(Store.text(c));
        }
        return Reply.ok(Reply.map("obdCategory", Store.intOf(v.get("obdCategory"), 1),
                "deviceCode", d.get("deviceCode"), "obdChannels", channels.toString()));
    }

    private static List<?> channelList(Map<String, Object> d) {
        Object c = d.get("channels");
        return c instanceof List ? (List<?>) c : new ArrayList<>();
    }

    /** deviceCode -> data: the device's channel numbers. */
    private static Object channels(Req q) {
        Map<String, Object> d = device(q, q.param("deviceCode"));
        if (d == null) {
            return Reply.fail("设备不存在");
        }
        List<Integer> out = new ArrayList<>();
        for (Object c : channelList(d)) {
            out.add(Store.intOf(c, 0));
        }
        return Reply.ok(out);
    }

    /**
     * 0x9205 (query the device's recordings): JSON {sim, channelNo, startTime, endTime} -> data{avItems} of the
     * segments on that channel overlapping the range, oldest first. The device answers only while online.
     */
    private static Object records(Req q) {
        Map<String, Object> d = device(q, q.param("sim"));
        if (d == null) {
            return Reply.fail("设备不存在");
        }
        long from = parse(q.param("startTime"), false);
        long to = parse(q.param("endTime"), true);
        if (from < 0 || to < 0) {
            return Reply.fail("请选择查询时间");
        }
        if (from > to) {
            return Reply.fail("开始时间不能晚于结束时间");
        }
        if (!online(d)) {
            return Reply.fail("设备不在线");
        }
        int channel = q.intParam("channelNo", 1);
        List<long[]> spans = new ArrayList<>();
        List<Map<String, Object>> recs = new ArrayList<>();
        for (Map<String, Object> r : Store.get().table("videoRecords")) {
            if (!Store.same(r.get("deviceCode"), d.get("deviceCode")) || Store.intOf(r.get("channelNo"), 0) != channel) {
                continue;
            }
            long s = at(r.get("daysAgo"), r.get("start"));
            long e = at(r.get("daysAgo"), r.get("end"));
            if (e >= from && s <= to) {
                spans.add(new long[]{s, recs.size()});
                recs.add(r);
            }
        }
        spans.sort(Comparator.comparingLong(a -> a[0]));
        List<Map<String, Object>> items = new ArrayList<>();
        for (long[] span : spans) {
            Map<String, Object> r = recs.get((int) span[1]);
            items.add(Reply.map("channelNo", channel,
                    "startTime", format(span[0], SECOND),
                    "endTime", format(at(r.get("daysAgo"), r.get("end")), SECOND),
                    "mediaType", Store.intOf(r.get("mediaType"), 0),
                    "streamType", Store.intOf(r.get("streamType"), 1),
                    "storageType", Store.intOf(r.get("storageType"), 1)));
        }
        return Reply.ok(Reply.map("sim", d.get("deviceCode"), "avItems", items));
    }

    // ---- alarm media ----

    /**
     * JSON {vehicleId, beginDate, endDate, alarmType adas|dsm} -> data{dsmImageList, dsmVideoList}: the photos and
     * videos of that alarm type in the range, oldest first (the app reads both types from the dsm* lists).
     */
    private static Object alarmMedia(Req q) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", q.param("vehicleId"));
        if (v == null || !Store.same(v.get("companyId"), q.companyId())) {
            return Reply.fail("车辆不存在");
        }
        long from = parse(q.param("beginDate"), false);
        long to = parse(q.param("endDate"), true);
        if (from < 0 || to < 0) {
            return Reply.fail("请选择查询时间");
        }
        if (from > to) {
            return Reply.fail("开始时间不能晚于结束时间");
        }
        String type = q.param("alarmType", "adas");
        Map<String, Object> d = Store.get().find("videoDevices", "vehicleId", v.get("vehicleId"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : Store.get().table("alarmMedia")) {
            long t = at(m.get("daysAgo"), m.get("time"));
            if (Store.same(m.get("vehicleId"), v.get("vehicleId")) && type.equalsIgnoreCase(Store.text(m.get("alarmType")))
                    && t >= from && t <= to) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong(m -> at(m.get("daysAgo"), m.get("time"))));
        List<Map<String, Object>> images = new ArrayList<>();
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> m : found) {
            Map<String, Object> f = file(m, d);
            (Store.intOf(m.get("type"), 0) == 2 ? videos : images).add(f);
        }
        return Reply.ok(Reply.map("dsmImageList", images, "dsmVideoList", videos));
    }

    /** The alarm file as JttFile; its bytes become an uploaded file the first time. */
    private static Map<String, Object> file(Map<String, Object> m, Map<String, Object> d) {
        boolean video = Store.intOf(m.get("type"), 0) == 2;
        String suffix = video ? "mp4" : "png";
        long t = at(m.get("daysAgo"), m.get("time"));
        String name = Store.text(m.get("alarmType")).toUpperCase() + "_" + format(t, "yyyyMMddHHmmss") + "_"
                + Store.text(m.get("channelNo")) + "." + suffix;
        if (m.get("storeUrl") == null) {
            byte[] bytes = video ? videoBytes() : imageBytes("adas".equals(m.get("alarmType")));
            Map<String, Object> f = FileRoutes.add(name, "alarm", 0, bytes);
            m.put("storeUrl", f.get("url"));
            m.put("size", bytes.length);
        }
        return Reply.map("id", m.get("id"),
                "systemNo", d == null ? "" : d.get("deviceCode"),
                "channelNo", Store.intOf(m.get("channelNo"), 1),
                "name", Store.text(m.get("label")) + " " + format(t, "MM-dd HH:mm:ss"),
                "type", video ? 2 : 0,
                "alarmType", m.get("alarmType"),
                "alarmCode", Store.intOf(m.get("alarmCode"), 0),
                "suffix", suffix,
                "size", m.get("size"),
                "storeUrl", m.get("storeUrl"));
    }

    /** A small solid picture standing for the camera snapshot: blue for ADAS, orange for DSM. */
    private static byte[] imageBytes(boolean adas) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = (adas ? new Color(0x26, 0x6E, 0xFF) : new Color(0xF5, 0xA6, 0x23)).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 file header (ftyp box) standing for the clip; the stand-in has no recorded video. */
    private static byte[] videoBytes() {
        byte[] brand = "ftypisom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1);
        byte[] out = new byte[4 + brand.length];
        int size = out.length;
        out[0] = (byte) (size >>> 24);
        out[1] = (byte) (size >>> 16);
        out[2] = (byte) (size >>> 8);
        out[3] = (byte) size;
        System.arraycopy(brand, 0, out, 4, brand.length);
        return out;
    }
}
