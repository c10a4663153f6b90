/*
 * Pairs an int type with a list of Recharge entries; toString prints both, with the list shown
 * through each entry's own toString.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.bean.Recharge;

import java.util.List;

public class AppConfig {

    public int type;
    public List<Recharge> data;


    @Override
    public String toString() {
        return "AppConfig{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
