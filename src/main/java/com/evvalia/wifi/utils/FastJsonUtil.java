/*
 * Thin wrappers over fastjson's JSON class. HttpUtil uses convertObjectToJSON for request bodies,
 * and screens use toBean or toList on the data text of an answer.
 */
package com.evvalia.wifi.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtil {

    public static String convertObjectToJSON(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
