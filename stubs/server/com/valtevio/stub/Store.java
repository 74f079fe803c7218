package com.valtevio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * In-memory data: named tables of rows (Map<String,Object>), seeded from seed.json (each top-level array key is a
 * table; also any seed-*.json next to it, arrays of the same key appended; a top-level object is stored as a
 * one-row table). Numbers are Integer/Long/Double (never 1.0 for 1). Values are compared as text in find/where,
 * so 1 and "1" match.
 */
public final class Store {
    private static final Store INSTANCE = new Store();

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Long> ids = new HashMap<>();

    private Store() {
    }

    public static Store get() {
        return INSTANCE;
    }

    /** The table (created empty when unknown). Mutable; rows are live. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Next id for a table: 1 + the largest number found in the table's "id" or "*Id" fields (first call after a
     * reset), then counting up.
     */
    public synchronized long nextId(String name) {
        Long cur = ids.get(name);
        if (cur == null) {
            long max = 0;
            for (Map<String, Object> row : table(name)) {
                for (Map.Entry<String, Object> e : row.entrySet()) {
                    String k = e.getKey();
                    if (k.equals("id") || k.endsWith("Id") || k.endsWith("ID")) {
                        max = Math.max(max, longOf(e.getValue(), 0));
                    }
                }
            }
            cur = max;
        }
        cur = cur + 1;
        ids.put(name, cur);
        return cur;
    }

    /** Next id as int. */
    public int nextIntId(String name) {
        return (int) nextId(name);
    }

    /** First row whose key equals value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose key equals value (compared as text). New list, live rows. */
    public List<Map<String, Object>> where(String table, String key, Object value) {
        return filter(table(table), r -> same(r.get(key), value));
    }

    /** Rows matching the test. New list, live rows. */
    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return filter(table(table), test);
    }

    /** Insert a row (returned). */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** Remove rows whose key equals value; returns how many. */
    public int delete(String table, String key, Object value) {
        List<Map<String, Object>> t = table(table);
        int n = t.size();
        t.removeIf(r -> same(r.get(key), value));
        return n - t.size();
    }

    public static <T> List<T> filter(List<T> list, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (test.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** Page of a list by pageNum/pageSize or page/rows (1-based); whole list when neither is given. */
    public static <T> List<T> page(List<T> list, Req q) {
        int size = q.intParam("pageSize", q.intParam("rows", 0));
        int num = q.intParam("pageNum", q.intParam("page", 1));
        if (size <= 0) {
            return new ArrayList<>(list);
        }
        int from = Math.max(0, (num - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Values equal as text (null only equals null or ""). Numbers compare by value (1 == 1.0 == "1"). */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return Objects.equals(text(a), text(b));
        }
        if (Objects.equals(text(a), text(b))) {
            return true;
        }
        try {
            return new BigDecimal(text(a).trim()).compareTo(new BigDecimal(text(b).trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Text of a value ("" for null); whole doubles without ".0". */
    public static String text(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(v);
    }

    public static int intOf(Object v, int def) {
        return (int) longOf(v, def);
    }

    public static long longOf(Object v, long def) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double doubleOf(Object v, double def) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? def : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Shallow copy of a row. */
    public static Map<String, Object> copy(Map<String, Object> row) {
        return row == null ? null : new LinkedHashMap<>(row);
    }

    /** Shallow copy without the given keys. */
    public static Map<String, Object> without(Map<String, Object> row, String... keys) {
        Map<String, Object> m = copy(row);
        if (m != null) {
            m.keySet().removeAll(Arrays.asList(keys));
        }
        return m;
    }

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd" of now. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Gson tree to plain Java: objects to LinkedHashMap, arrays to ArrayList, whole numbers to Integer/Long. */
    public static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                m.put(en.getKey(), toJava(en.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(toJava(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            try {
                long l = d.longValueExact();
                return l == (int) l ? (Object) (int) l : (Object) l;
            } catch (ArithmeticException ex) {
                return d.doubleValue();
            }
        }
        return p.getAsString();
    }

    /** Directory of seed.json: system property stub.dir, else stubs/server found from the working dir upwards. */
    static File seedDir() {
        String p = System.getProperty("stub.dir");
        if (p != null) {
            return new File(p);
        }
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (d != null) {
            File s = new File(d, "stubs/server");
            if (new File(s, "seed.json").isFile()) {
                return s;
            }
            d = d.getParentFile();
        }
        return new File("stubs/server");
    }

    /** Empty all tables and load the seed files again. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        tables.clear();
        ids.clear();
        File dir = seedDir();
        List<File> files = new ArrayList<>();
        files.add(new File(dir, "seed.json"));
        File[] extra = dir.listFiles((f, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        if (extra != null) {
            Arrays.sort(extra);
            files.addAll(Arrays.asList(extra));
        }
        for (File f : files) {
            if (!f.isFile()) {
                continue;
            }
            try {
                JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8));
                Map<String, Object> m = (Map<String, Object>) toJava(root);
                for (Map.Entry<String, Object> e : m.entrySet()) {
                    Object v = e.getValue();
                    List<Map<String, Object>> t = table(e.getKey());
                    if (v instanceof List) {
                        for (Object row : (List<Object>) v) {
                            if (row instanceof Map) {
                                t.add((Map<String, Object>) row);
                            }
                        }
                    } else if (v instanceof Map) {
                        t.add((Map<String, Object>) v);
                    }
                }
            } catch (IOException | RuntimeException ex) {
                throw new IllegalStateException("bad seed file " + f + ": " + ex, ex);
            }
        }
    }
}
