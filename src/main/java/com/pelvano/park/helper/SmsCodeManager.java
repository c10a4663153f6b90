/*
 * Ties SMS code detection to an activity's lifetime. onCreate registers an SmsReceiver for
 * incoming-SMS broadcasts at the highest priority, and onDestroy unregisters it. Listeners added
 * with addOnReceiveListener are called by that receiver with the code extracted by getyzm. If
 * onDestroy runs without a prior registration, the resulting exception is only logged.
 */
package com.pelvano.park.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.pelvano.park.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeManager
{
    final String className = getClass().getSimpleName();
    /**
     * Read directly by SmsReceiver, which calls the listeners in the order they were added. Adding
     * the same listener twice makes it get called twice.
     */
    List<SmsCodeListener> listeners = new ArrayList<SmsCodeListener>();

    Activity activity;
    BroadcastReceiver smsReceiver = new SmsReceiver(this);

    public SmsCodeManager(Activity activity)
    {
        this.activity = activity;
    }

    public void onCreate()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the highest priority a filter can ask for in an ordered broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        activity.registerReceiver(smsReceiver, filter);
    }

    public void onDestroy()
    {
        try
        {
            activity.unregisterReceiver(smsReceiver);
        }
        catch (Exception e)
        {
            Logger.debug(e.toString());
        }
    }

    public void addOnReceiveListener(SmsCodeListener listener)
    {
        listeners.add(listener);
    }

    // Returns the first standalone alphanumeric token of the given length, or null
    public static String getyzm(String input, int size)
    {
        // The lookarounds reject tokens bordered by letters or digits, e.g. size 4 finds 8k3Q in
        // "is 8k3Q." but nothing in "abc12345".
        String regx = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + size + "})(?![a-zA-Z0-9])";
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(input);
        String yzm = null;
        // The loop breaks after the first match, so only that token is printed and returned. With
        // no match, yzm stays null.
        while (m.find())
        {

            System.out.println(m.group());
            yzm = m.group(0);
            break;
        }
        return yzm;

    }

}
