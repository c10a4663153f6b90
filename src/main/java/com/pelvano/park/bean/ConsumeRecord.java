/*
 * Plain serializable holder for one wallet trade, with public fields and matching getters and
 * setters whose underscored names mirror the field names; being Serializable lets the whole record
 * travel inside an Intent extra. No field is checked or derived: every setter stores its argument
 * as given, and toString prints all eight fields for logging.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

/**
 * One trade record of the wallet (type 1 recharge, 2 payment), parsed from "trade_records" and
 * passed to the detail screen as the "ConsumeRecord" extra.
 */
public class ConsumeRecord implements Serializable {

    public long time;//交易时刻
    /**
     * Kept as the raw long; nothing in this class converts or formats it.
     */
    public long money;//交易金额
    public int type;
    public int pay_type;
    public int state;//支付状态
    public long pay_id;
    public int pay_channel;
    /**
     * May be null; toString then prints the text null between the quotes.
     */
    public String vehicle_sn;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getPay_id() {
        return pay_id;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getVehicle_sn() {
        return vehicle_sn;
    }

    public void setVehicle_sn(String vehicle_sn) {
        this.vehicle_sn = vehicle_sn;
    }

    @Override
    public String toString() {
        return "ConsumeRecord{" +
                "time=" + time +
                ", money=" + money +
                ", type=" + type +
                ", pay_type=" + pay_type +
                ", state=" + state +
                ", pay_id=" + pay_id +
                ", pay_channel=" + pay_channel +
                ", vehicle_sn='" + vehicle_sn + '\'' +
                '}';
    }
}
