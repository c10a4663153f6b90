/*
 * A serializable request that travels inside the request broadcast, with its message code,
 * destination code, JSON body and a time-based sequence that links responses back to requests.
 */
package com.pelvano.park.handler.msg;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class MsgParams implements Serializable
{
    public int wMsgID;
    public int wDstID;
    /**
     * Set to System.currentTimeMillis() at construction, so two params made within the same
     * millisecond share a sequence.
     */
    public long mySeq;
    public String json;

    public MsgParams(int wMsgID, int wDstID,  String json)
    {
        this.wMsgID = wMsgID;
        this.wDstID = wDstID;
        this.json = json;
        mySeq = System.currentTimeMillis();
    }

    public static MsgParams getMsgParams(int wMsgID, int wDstID, String json)
    {
        return new MsgParams(wMsgID, wDstID, json);
    }

    @Override
    public String toString()
    {
        return JSON.toJSONString(this, false);
    }

    public String getCacheKey()
    {
        // Even IDs are folded onto their odd partner: 0x0202 with json {"a":1} and 0x0201 with the
        // same json both give "[0x0201], {"a":1}".
        return wMsgID%2==0?String.format("[0x%04X], %s", wMsgID-1, json):String.format("[0x%04X], %s", wMsgID, json);
    }

    public boolean needCache()
    {
        // Only the global-data and vehicle-series codes 0x0201 to 0x0204 are cached.
        return wMsgID == 0x0201
                || wMsgID == 0x0202
                || wMsgID == 0x0203
                || wMsgID == 0x0204
                ;
    }
}
