/*
 * Full description of one park: identity, location ids and coordinates, space counts, many int
 * permit and flag fields, and text about rules and fees. It also carries four lists: pictures, fee
 * strategies, card types and time slots. Nothing in this class interprets the int flags, so
 * callers have to compare them themselves.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.bean.Pictures;

import java.util.List;

public class Msg_BMGetParkInfoRsp {
    public long park_id;
    public String name;
    public int estate_type;
    public int level;
    public int type;
    public String tel1;
    public String tel2;
    public int province_id;
    public int city_id;
    public int area_id;
    public String address;
    public int space_count;
    public int left_space;
    public int permit_yimi_pay;
    public int permit_normal_card_apply;
    public int permit_month_card_apply;
    public int permit_month_card_renew;
    public int permit_recommend;
    public int height_limit;
    public String about;
    public String rule_tips;
    public String fee_note;
    public int fee_prompt;
    public int permit_normalcardnospace;
    public int special_free;
    public int vehicle_out_confirm;
    public int max_delay_after_fee;
    public String vehicle_type_for_count;
    public int space_for_count;
    public int diff_vehicle_size;
    public long update_time;
    public long create_time;
    public float longitude;
    public float latitude;

    public List<Pictures> pictures;
    public List<FeeStrategy> fee_strategy;
    public List<MonthCardTypes> card_types;
    /**
     * Spelled timeslot_seting, so any code that reads it by name has to use this exact spelling.
     */
    public List<TimeslotSetting> timeslot_seting;

}
