/*
 * Turns incoming SMS broadcasts into code callbacks for its SmsCodeManager. Each PDU in the
 * broadcast is decoded into a message. Only a message with a sender and a body containing the
 * bracketed app tag is scanned for a code, and that code goes to every registered listener.
 */
package com.pelvano.park.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.pelvano.park.utils.Logger;

class SmsReceiver extends BroadcastReceiver
{
    final SmsCodeManager manager;

    SmsReceiver(SmsCodeManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug( "onReceive");
        // "pdus" holds one byte array per message part, so each part is decoded and checked on its
        // own.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object p : pdus)
        {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) p);
            String body = message.getMessageBody();
            if (!TextUtils.isEmpty(message.getOriginatingAddress()) && !TextUtils.isEmpty(body)
                    && body.contains("【示例应用】"))
            {
                // With size 4, getyzm returns null when no standalone 4-character token exists.
                // That null is still passed to the listeners.
                String code = SmsCodeManager.getyzm(body, 4);
                for (int i = 0; i < manager.listeners.size(); i++)
                {
                    manager.listeners.get(i).onReceived(code);
                }
            }
        }
    }
}
