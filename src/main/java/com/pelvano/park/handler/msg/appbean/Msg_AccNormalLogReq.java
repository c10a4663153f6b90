/*
 * Login request holding account, password and option codes, plus the client fields st, pft, ip and
 * did, with st and pft preset to 2 and 1.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.SystemInfo;

import java.util.Arrays;

public class Msg_AccNormalLogReq {
    public int st = 2;
    public int pft = 1;
    public String acc;
    public String pwd;
    public int[] opt;
    public String ip = "";
    /**
     * Evaluated each time an object is constructed, so every new request calls SystemInfo.getDid
     * with whatever context AppContext returns at that moment.
     */
    public String did = SystemInfo.getDid(AppContext.getContext());

    @Override
    public String toString() {
        return "Msg_AccNormalLogReq{" +
                "acc='" + acc + '\'' +
                ", pwd='" + pwd + '\'' +
                ", opt=" + Arrays.toString(opt) +
                ", st=" + st +
                ", pft=" + pft +
                ", ip='" + ip + '\'' +
                ", did='" + did + '\'' +
                '}';
    }
}
