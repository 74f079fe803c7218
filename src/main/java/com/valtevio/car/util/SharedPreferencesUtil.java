package com.valtevio.car.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static and uses the static sp. getInstance must run once before any of them, or
 * sp is null and they throw NullPointerException.
 */
public class SharedPreferencesUtil {
  private static SharedPreferencesUtil util;
  private static SharedPreferences sp;
  /**
   * Mode 0 is MODE_PRIVATE.
   */
  private SharedPreferencesUtil(Context context,String sharedPreferencesName) {
    //每个应用都可以有多个xml文件，这个xml文件可以存储在data/data/包名/shared_prefs目录下。
    //通过类SharedPreferences的对象来代表和管理这个文件
    sp = context.getSharedPreferences(sharedPreferencesName,0);
  }
  //传递一个SharedPreferences文件名进来，用于每个对象中
  public static void getInstance(Context context,String sharedPreferencesName){
    // Only the first call creates the instance. Later calls with another file name are ignored, so
    // the whole app uses the first file.
    if(util==null){
      util = new SharedPreferencesUtil(context,sharedPreferencesName);
    }
  }

  /**
   * apply() writes in the background and reports nothing. The methods that use commit() block and
   * return or drop a success flag.
   */
  public static void saveObject(String tag,Object obj){
    //需要用到sp的编辑器编辑文完，才保存
    SharedPreferences.Editor editor = sp.edit();
    Gson gson = new Gson();
    String json_str = gson.toJson(obj);
    //编辑json，并赋值给一个key
    editor.putString(tag,json_str);
    //提交，否者保存不了
    editor.apply();
  }

  public static Object getObject(String tag,Type type){
    Gson gson = new Gson();
    String json_str = sp.getString(tag,null);
    if(json_str!=null){
      //得到Json解析器去解析获取到的字符串，并用集合传回去
      Object obj = gson.fromJson(json_str,type);
      return obj;
    }else{
      return null;
    }
  }
    /**
     * 保存List
     *
     * @param key
     * @param dataList
     */
    public static <T> void setDataList(String key, List<T> dataList) {
        // A null list returns without writing, so any value already stored under the key stays. An
        // empty list is written as "[]", so getListData then returns an empty list.
        if (null == dataList)
            return;

        SharedPreferences.Editor editor = sp.edit();

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(dataList);
        editor.putString(key, strJson);
        editor
                .commit();

    }

    /**
     * 获取List
     *
     * @param key
     * @return
     */
    public static <T> List<T> getListData(String key,
                                                 Class<T> cls) {
        List<T> dataList = new ArrayList<>();
        String strJson = sp.getString(key, "");
        // A missing key gives an empty list. A stored value that is not a JSON array makes
        // getAsJsonArray throw.
        if (strJson.equals("") || strJson.length() <= 0) return dataList;
        Gson gson = new Gson();
        JsonArray arry = new JsonParser().parse(strJson).getAsJsonArray();
        for (JsonElement jsonElement : arry) {
            dataList.add(gson.fromJson(jsonElement, cls));
        }
        return dataList;
    }

  //保存Map<String,V>，以Json形式存储
  public static <K, V> boolean putHashMapData(String tag, Map<K, V> datas) {
    //需要用到sp的编辑器编辑文完，才保存
    SharedPreferences.Editor editor = sp.edit();
    boolean res = false;
    Gson gson = new Gson();

    try {
      //编辑json，并赋值给一个key
      editor.putString(tag, gson.toJson(datas));
      // res becomes true only if serialising succeeded. apply() runs either way.
      res = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    //提交，否者保存不了
    editor.apply();
    return res;
  }

  //取值，必须指定类型
  public static <V> HashMap<String, V> getHashMapData(String tag, Class<V> class_type) {
    String json_str = sp.getString(tag, "");
    //先声明一个空的集合
    HashMap<String, V> datas = new HashMap<>();
    // Each stored value is read back as class_type, so primitives and objects are both accepted.
    if (json_str.equals("")) return datas;
    Gson gson = new Gson();
    //得到Json解析器去解析获取到的字符串，并用集合传回去
    JsonObject jsonObject = new JsonParser().parse(json_str).getAsJsonObject();


    //获取Map处理使用entrySet来获取Map映射体
    Set<Map.Entry<String, JsonElement>> entry = jsonObject.entrySet();

    // 遍历，获得键和值
    for (Map.Entry<String, JsonElement> me : entry) {
      datas.put(me.getKey(), gson.fromJson(me.getValue(), class_type));
    }
    Log.e("SharedPreferencesUtil", jsonObject.toString());
    return datas;
  }

  /** 存储数组 */
  public static boolean saveArray(String tag, List<String> saveArray) {
    SharedPreferences.Editor editor = sp.edit();
    // The count goes under tag + "_size", so each tag keeps the length that loadArray and
    // loadArrayInt read for it.
    editor.putInt(tag + "_size", saveArray.size());
    //有坑,删除指定tagN的值,否则会大面积出现bug.
    for (int i = 0; i < saveArray.size(); i++) {
      editor.remove(tag + i);
      editor.putString(tag + i, saveArray.get(i));
    }
    return editor.commit();
  }

  /** 存储数组IntList */
  public static boolean saveArrayInt(String tag, List<Integer> saveArray) {
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(tag + "_size", saveArray.size());
    for (int i = 0; i < saveArray.size(); i++) {
      editor.remove(tag + i);
      editor.putInt(tag + i, saveArray.get(i));
    }
    return editor.commit();
  }

  /** 获取数组IntList */
  public static List<Integer> loadArrayInt(String tag, List<Integer> saveArray) {
    // The caller's list is cleared and refilled in place. Missing entries become 0 here and null
    // in loadArray.
    saveArray.clear();
    int size = sp.getInt(tag + "_size", 0);
    for (int i = 0; i < size; i++) {
      saveArray.add(sp.getInt(tag + i, 0));
    }
    return saveArray;
  }


  /** 读取数组 */
  public static List<String> loadArray(String tag, List<String> saveArray) {
    saveArray.clear();
    int size = sp.getInt(tag + "_size", 0);
    for (int i = 0; i < size; i++) {
      saveArray.add(sp.getString(tag + i, null));
    }
    return saveArray;
  }
  /**
   * 保存字符串
   *
   * @param tag
   * @param value
   */
  public static void putString(String tag, String value) {
    //利用sp得到一个编辑器
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(tag, value);
    //利用编辑器提交
    editor.commit();
  }

  /**
   * 删除字符串
   *
   * @param tag
   */
  public static void removeString(String tag) {
    //利用sp得到一个编辑器
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(tag);
    //利用编辑器提交
    editor.commit();
  }

  /**
   * 获得字符串
   *
   * @param tag
   * @return
   */
  public static String getString(String tag) {
    //可以添加一个默认值
    return sp.getString(tag, "");
  }

  /**
   * 保存int数值
   *
   * @param tag
   * @param value
   */
  public static void putInt(String tag, int value) {
    //利用sp得到一个编辑器
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(tag, value);
    //利用编辑器提交
    editor.commit();
  }

  /**
   * 获得int数值
   *
   * @param tag
   * @return
   */
  public static int getInt(String tag) {
    // Returns 0 when the key is absent.
    return sp.getInt(tag, 0);
  }

  /**
   * 保存boolean数值
   *
   * @param tag
   * @param value
   */
  public static void putBoolean(String tag, boolean value) {
    //利用sp得到一个编辑器
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(tag, value);
    //利用编辑器提交
    editor.commit();
  }

  /**
   * 获得boolean数值
   *
   * @param tag
   * @return
   */
  public static boolean getBoolean(String tag,boolean bo) {
    // bo is returned when the key is absent.
    return sp.getBoolean(tag, bo);
  }
}
