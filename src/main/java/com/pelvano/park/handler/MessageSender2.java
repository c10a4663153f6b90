/*
 * Sends request messages to a separate service by broadcast and turns that service's response
 * broadcasts back into events. reqMessage first looks in a disk cache keyed by
 * MsgParams.getCacheKey. On a hit, the stored event is posted at once and nothing is broadcast. On
 * a miss, the params are recorded in pendingRequests under mySeq and a request Intent is
 * broadcast. The MsgReceiver registered in the constructor hands each response to handleEvent.
 * handleEvent drops the pending entry, handles the online, offline and heartbeat codes itself, and
 * posts every other event on the event bus, caching it when its request asks for that.
 */
package com.pelvano.park.handler;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import cache.DiskCache;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.Cons;
import com.pelvano.park.handler.msg.ID;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.push.OLMSG_StateIssued;
import com.pelvano.park.service.MiddleWareService;
import com.pelvano.park.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class MessageSender2
{
    /**
     * Requests that are waiting for a response, keyed by MsgParams.mySeq; handleEvent removes the
     * entry that matches each response's mySeq.
     */
    private ConcurrentHashMap<Long, MsgParams> pendingRequests = new ConcurrentHashMap<Long, MsgParams>();

    /**
     * Gets every response broadcast from the constructor onward and passes it to handleEvent.
     */
    BroadcastReceiver receiver = new MsgReceiver(this);

    /**
     * Application-wide disk cache that holds response events for the request IDs that
     * MsgParams.needCache selects.
     */
    DiskCache cache = DiskCache.get(BaseApplication.instance);

    /**
     * Returns the single instance that NetHandlerHolder creates the first time it is loaded.
     */
    public static MessageSender2 getInstance()
    {
        return NetHandlerHolder.instance;
    }

    /**
     * Package-private, so the instance in NetHandlerHolder is the one in use and only one receiver
     * gets registered.
     */
    MessageSender2()
    {
        // Only broadcasts with the service's response action reach MsgReceiver; request broadcasts
        // use a different action.
        IntentFilter intentFilter = new IntentFilter(MiddleWareService.rspDataAction);
        BaseApplication.instance.registerReceiver(receiver, intentFilter);
    }

    /**
     * Returns null when the sequence is not pending, for example a server push or a response whose
     * request was answered from the cache.
     */
    private MsgParams removeRequest(long seq)
    {
        Logger.debug("NETHandler", "remove  "+seq);

        return pendingRequests.remove(seq);
    }

    public void reqMessage(MsgParams msgParams)
    {
        Logger.info("NETHandler", String.format("[0x%04X], reqMessage, json: %s, cache: %b",
                msgParams.wMsgID, msgParams.json, msgParams.needCache()));
        Logger.info("MyTest",   "NetHandler "+String.format("[0x%04X], reqMessage, json: %s, cache: %b",
                msgParams.wMsgID, msgParams.json, msgParams.needCache()));
        // Request and response IDs map to the same key, so an event stored when a response arrived
        // is found again for the next identical request with the same json.
        EventExtra cacheEvent = (EventExtra) cache.getAsObject(msgParams.getCacheKey());
        if (cacheEvent != null)
        {
            Logger.debug("NETHandler", "hit cache");
            // The cached event keeps the mySeq of the request that first fetched it, and nothing
            // is added to pendingRequests on this path.
            EventDispatcher.getInstance().post(EventType.em_handler, cacheEvent);
        }
        else
        {
            // The entry must be stored before the broadcast so that a fast response can find it;
            // two params with the same millisecond seq overwrite each other here.
            pendingRequests.put(msgParams.mySeq, msgParams);
            Intent intent = new Intent(MiddleWareService.reqDataAction);
            intent.putExtra(MiddleWareService.msgParamsKey, msgParams);
            BaseApplication.instance.sendBroadcast(intent);
            Logger.debug("NETHandler", "***reqMessage  ok");

            Logger.debug("MyTest", "NetHandler  ***reqMessage  ok");
        }
    }

    /**
     * Runs for each response broadcast. event must be non-null and its data must be a String or
     * null, otherwise the cast below throws.
     */
    protected void handleEvent(EventExtra event)
    {
        Logger.debug("NETHandler", " DoRecvJMessage");
        Logger.debug("MyTest", "  NetHandler   DoRecvJMessage");
        // Done first for every code, so the pending map is cleared even for the codes handled
        // below that never reach the event bus.
        MsgParams msgParams = removeRequest(event.mySeq);

        int nMsgID = event.resCode;
        int nErrCode = event.errCode;
        String jsonStr = (String)event.data;

        Logger.debug("NETHandler","message id :"+nMsgID+" message  :"+ jsonStr);
        Logger.debug("MyTest","message id :"+nMsgID+" message  :"+ jsonStr);

        // The three codes handled here are consumed locally: they are neither posted to listeners
        // nor cached.
        if (nMsgID == ID.MsgCmd.OLMSG_StateIssued)
        {
            Logger.debug("NETHandler", "下线推送");
            if (nErrCode != 0)
            {
                Logger.error("Heartbeat", "下线推送msgPtr.GetStatus() != 0");
            }
            else
            {
                //解析下线推送的json 数据包
                try
                {
                    OLMSG_StateIssued stateIssued = JSON.parseObject(jsonStr, OLMSG_StateIssued.class);
                    // Heartbeats stop only after the push parses; on a parse exception they keep
                    // running and only the error is logged.
                    HeartbeatManager.getInstance().stopSendHeartbeat();
                    Logger.debug("NETHandler", "OLMSG_StateIssued ="+stateIssued);
                    stateIssued.show();
                }
                catch (Exception e)
                {
                    Logger.error("NETHandler", "json parser Exception ");
                    Logger.error("NETHandler", e);
                    e.printStackTrace();
                }
            }
        }
        else if(nMsgID == ID.MsgCmd.Msg_OnlineOrOfflineRsp)
        {
            if (nErrCode != 0)
            {
                Logger.error("Heartbeat", "上线失败");

            }
            else
            {
                Logger.debug("Heartbeat", "上线成功");
            }
            // Heartbeats restart after every online/offline response, whether its error code is
            // zero or not.
            HeartbeatManager.getInstance().startSendHeartbeat();
        }
        else if(nMsgID == ID.MsgCmd.OLMSG_HeartBeatRsp)
        {
            if (nErrCode != 0)
            {
                Logger.error("Heartbeat", "心跳发送失败...");
                // A failed heartbeat triggers a new online request, unless there is no local user
                // or its uid is 0, which is taken to mean the user has logged out.
                User user = User.getLocalUser();
                if(user==null||user.uid==0)
                {
                    Logger.debug("Heartbeat", "用户已退出，不需要上线了");
                }
                else
                {
                    Logger.debug("Heartbeat", "开始重新上线");
                    MessageSender.onlineOrOffline(user.uid, Cons.online);
                }
            }
            else
            {
                Logger.debug("Heartbeat", "心跳响应成功...");
            }
        }
        else
        {
            // Posted before caching, so listeners get the event even if msgParams is null because
            // no matching request was pending.
            EventDispatcher.getInstance().post(EventType.em_handler, event);
            if (msgParams != null)
            {
                // 604800 seconds is 7 × 24 × 3600, one week; only IDs 0x0201 to 0x0204 qualify.
                if (msgParams.needCache())
                {
                    //缓存一周（秒）
                    cache.put(msgParams.getCacheKey(), event, 604800);
                }
            }
        }
    }
}
