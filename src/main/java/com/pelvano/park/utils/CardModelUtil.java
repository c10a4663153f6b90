/*
 * Caches one vehicle-list JSON string in SharedPrefs under a single key and later looks up a
 * vehicle's size by its SN. saveCard clears the key and then writes the JSON. getLocalCardModel
 * loads it, parses it with fastjson into Msg_BMGetVehicleRspp, and scans its vehicles through
 * findModelBySn. Every failure path yields 1.
 */
package com.pelvano.park.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetVehicleRspp;
import com.pelvano.park.handler.msg.appbean.Vehicless;

public class CardModelUtil {


    /**
     * Shared by save, clear and load and not final, so reassigning it changes which entry all
     * three touch.
     */
    public static String cardKey = "card_key";


    /**
     * 缓存卡信息
     * @param json 卡信息的 JSON
     * @return 是否保存成功
     */
    public static boolean saveCard(String json){
        boolean isSuccess = false;

        if (TextUtils.isEmpty(json)){
            Logger.error("CardModelUtil saveCard  json == null");
        }else {
            try {
                // An exception from clear or save is caught below and leaves isSuccess false.
                clear();
                SharedPrefs.save(cardKey, json);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("CardModelUtil saveCard  Exception");
            }
        }


        return isSuccess;
    }

    /**
     * 清除所有缓存卡的信息
     */
    public static void clear(){
        SharedPrefs.clear(cardKey);
    }

    /**
     * 获取本地缓存中储存的卡里某个车的车型 默认的关键字为 cardKey
     * @param sn 车的 SN
     * @return 车型，找不到或出错时为 1（小型车）
     */
    public static int getLocalCardModel(String sn){

        Logger.debug("CardModelUtil  getLocalCardModel  sn = " + sn);

        // Kept as the result for an empty SN, and restored in the catch if loading, parsing or
        // scanning throws.
        int card = 1;
        if(TextUtils.isEmpty(sn)){
            Logger.debug("CardModelUtil  getLocalCardModel  TextUtils.isEmpty(sn) 返回小型车 ");
        }else {
            try {
                String json = SharedPrefs.load(cardKey);
                Logger.debug("CardModelUtil  getLocalCardModel  json=" + json);
                // Malformed JSON, or a parsed object without a vehicles list, throws inside this
                // try and falls back to 1.
                Msg_BMGetVehicleRspp bmGetVehicleRspp = JSON.parseObject(json, Msg_BMGetVehicleRspp.class);
                card = findModelBySn(bmGetVehicleRspp, sn);
            } catch (Exception e) {
                e.printStackTrace();
                card = 1;
            }
            Logger.debug("CardModelUtil  getLocalCardModel  return ;card =" + card);
        }
        return card;
    }

    private static int findModelBySn(Msg_BMGetVehicleRspp bmGetVehicleRspp, String sn) {

        int card = 1;
        // The first vehicle whose SN matches decides the result, and no match returns 1. For
        // example, with vehicles [{sn "A", size 3}], looking up "A" gives 3, but if that size were
        // 5 it would give 1.
        for (Vehicless v : bmGetVehicleRspp.vehicles){
            if(v.sn.equals(sn)){
                // 只接受 1、2、3 三种车型，其余按小车型处理
                if(v.size == 1 || v.size == 2 ||v.size == 3){
                    card = v.size;
                }else {
                    Logger.error("CardModelUtil findModelBySn findModelBySn 找到未知车型 size =" + v.size);
                    Logger.error("已处理，已设成小车型");
                }
                break;
            }
        }
        return card;
    }
}
