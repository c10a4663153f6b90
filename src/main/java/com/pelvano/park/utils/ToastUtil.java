/*
 * Singleton, reached through getToastUtilInstance, that shows toasts by posting runnables to the
 * main handler. The context overload also drops repeats of the same message within three seconds
 * and uses the custom layout for short messages.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ToastUtil {
	
	/**
	 * Holds the last show time in milliseconds for each message text; only the context overload
	 * reads it.
	 */
	private Map<Object, Long> lastShownTimes = new HashMap<Object, Long>();
	
    public void show(final String message){
        if(!TextUtils.isEmpty(message)){
            try{
            	AppContext.getMainHandler().post(new ToastShowRunnable(this, message));
            }catch(Exception ex){
                Logger.w("ToastUtil", ex);
            }
        }
    }

    public static ToastUtil getToastUtilInstance(){
        return ToastUtilHolder.sToastUtilInstance;
    }

    ToastUtil(){}
   
    public void show(final Context context, final String message){
        if(!TextUtils.isEmpty(message)){
            try{
            	// A repeat within 3000 ms is dropped: if a message is shown at t=0, a call at
            	// t=2500 returns here, while one at t=3500 shows it and resets the time.
            	if(this.lastShownTimes.get(message) != null && System.currentTimeMillis() - this.lastShownTimes.get(message) <= 3000){
            		return;
            	}else{
            		this.lastShownTimes.put(message, System.currentTimeMillis());
            		// Messages of up to seven chars use CustomToastRunnable's centered layout;
            		// longer ones go through show(message). The time is already recorded either
            		// way.
            		if(message.length() > 7){
            			this.show(message);
            		}else{
            			AppContext.getMainHandler().post(new CustomToastRunnable(this, context, message));
            		}
            	}
                
            }catch(Exception ex){
                Logger.w("ToastUtil", ex);
            }
        }
    }
}
