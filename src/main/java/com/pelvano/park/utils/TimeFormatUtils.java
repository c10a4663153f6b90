/*
 * Turns Unix times in seconds into date strings, durations, countdowns and overdue texts for
 * parking sessions and monthly cards. The countdown and overdue methods read the clock through
 * TimeUtil.currentUTCSec, so two calls with the same arguments can differ. Durations are split
 * into days, hours and minutes by integer division; Math.ceil is used where a partial day or hour
 * must count as a whole one. getTimesByMonRenew and getRequestMonCardEnableTime work on a Calendar
 * in the default time zone.
 */
package com.pelvano.park.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils{
	 /**
	  * The platform line separator, or "\n" when the property is unset.
	  */
	 public static String lineSeparator = System.getProperty("line.separator", "\n");
	/***
	 * 时间格式化
	 * @param time 秒
	 * */
	public static String TimeStamp2Date(long time,String pattern){
		// Seconds become milliseconds for Date; pattern follows SimpleDateFormat syntax.
		Long tslong = time *1000;
	    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	    String date = sdf.format(new Date(tslong));
	    return date;
	}
    /***
    * 时间格式化
    * @param time 秒
    * */
	public static String getAppointFormatDate(long time){
		String result = "";
		// Zero or negative times give an empty string; otherwise the result looks like 15/09/14
		// 15:48:00, with a two-digit year.
		if(time <= 0){
			Logger.d("time<=0");
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
			result = sdf.format(new Date(time * 1000));
		}
		return result;
	}
	/****
	 * 获取当前时间
	 * 
	 */
	public static String getCurrentFormatDate(){
	    SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
	    String date = sdf.format(new java.util.Date());
	    return date;
	}
	/****
	 * 时间戳转码，如 2015-09-14  15:48
	 * @param time 秒
	 * */
	public static String getFormaterDate(long time){
		String result = "";
		//time : 秒
		if(time == 0){
			Logger.e("\"时间为0 ,time == \"+time;");
			result = "time == "+time;
		}else{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(time*1000));
			StringBuilder sb = new StringBuilder();
			sb.append(calendar.get(Calendar.YEAR)).append("-");
			// Calendar.MONTH starts at 0, hence the +1.
			int month = (calendar.get(Calendar.MONTH)+1);
			// Each field below 10 gets a leading zero, as in 2015-09-04  08:05, with two spaces
			// before the time.
			if(month<=9)
				sb.append("0");
			sb.append(month).append("-");
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if(day<=9)
				sb.append("0");
			sb.append(day).append("  ");
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if(hour<=9)
				sb.append("0");
			sb.append(hour).append(":");
			int minute = calendar.get(Calendar.MINUTE);
			if(minute<=9)
				sb.append("0");
			sb.append(minute);
			result = sb.toString();
		}
		return result;
	}

	/**
	 * 月卡时长（月数），按每月30天（2592000秒）四舍五入计算
	 * */
	public static String getMonCardTime(long start_time,long end_time){
		try{
			// Divides the span by 30 days in seconds and rounds. 45 days (3888000 s) is 1.5 months
			// and rounds to 2. 14 days rounds to 0, and then "0" is returned.
			float hour = (end_time - start_time)*1.0f/2592000f;
			long rHour = Math.round(hour);
			Logger.d("月卡时长："+""+rHour);
			if(rHour>0)
				return ""+rHour;
			Logger.e("计算月卡时长有误，请检查参数是否正确 "+"time <=0");
		}catch(Exception e){
			Logger.e("计算月卡时长有误，请检查参数是否正确");
			e.printStackTrace();
		}
		
		return "0";
	}
	/**
	 * 剩余天数
	 * @param start_time 开始时间
	 * @param end_time 结束时间
	 * 
	 * */
	public static int getMonSurplusTime(long start_time,long end_time){
		int result = 0;
		long currentTime = TimeUtil.currentUTCSec();
		// Before the start, the whole card length counts; while active, the time until the end;
		// after the end, 0. Days round up, so 25 hours left gives 2.
		if(currentTime < start_time){
			//未生效
			result = (int) Math.ceil(((end_time - start_time)/3600.0f)/24);
		}else if(currentTime < end_time){
			//正在生效
			result = (int) Math.ceil(((end_time - currentTime)/3600.0f)/24);
		}else{
			//已过期
			result = 0;
		}
		return result;
	}
	/****
	 * 根据开始与结束时间戳计算停车时长
	 * */
	public static String getTimeForStartAndEnd(long start_time,long end_time){
		String result = "";
		// A missing start gives "--"; a missing end is replaced by now, so an open session shows
		// the time elapsed so far.
		if(start_time<=0){
			Logger.e("计算停车时长  开始时间<= 0");
			result = "--";
			return result;
		}else if(end_time <= 0){
			Logger.e("计算停车时长  结束时间<= 0");
			end_time = TimeUtil.currentUTCSec();//如果还没有结束时间，就用当前时间来代替
		}
		long passSec = end_time - start_time;
		if(passSec <= 0){
			Logger.e("计算停车时长 passSec<= 0");
			result = "--";
		}else{
			// Minutes are taken as the remainder after whole hours: 3725 s gives passHor 1 and
			// passMin 62 - 60 = 2, so the result is "1小时2分钟". Under a minute, such as 45 s, gives
			// "0小时0分钟".
			int passMin = (int)passSec/60;
			int passHor = (int)passSec/(3600);
			passMin = passMin - passHor*60;
			result = "";
			if(passHor>0)
				result = passHor+"小时";
			if(passMin>0)
				result = result+passMin+"分钟";
			if(passHor<=0&&passMin<=0)
				result = "0小时0分钟";
			else
				Logger.i("计算停车时长 result ="+result);
		}
		return result;
	}
	
	/****
	 * 计算包时停车时间，向上取整计算
	 * */
	public static String getParkTime(long start_time,long end_time){
		Logger.d(String.format("getParkTime, start：%d, end: %d", start_time, end_time));
		// Any partial hour counts as a full one: 3601 s gives "2小时", while 3600 s gives "1小时".
		return String.format("%d小时",(int)Math.ceil((end_time-start_time)/3600.0f));
	}
	/***
	 * 倒计时剩余时间
	 * */
	public static String getLeftTime(long start_time,long end_time){
		try{
			// Counting starts at start_time when it is still in the future, so a card that has not
			// started shows its full span. For 93784 s left: 1 day, 26 % 24 = 2 hours, 1563 % 60 =
			// 3 minutes.
			long currentTime = Math.max(TimeUtil.currentUTCSec(),start_time);  
			int lefSec = (int) (end_time - currentTime);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftDay = (int) lefSec/3600/24;
			if(leftDay>0)
				return String.format("%d天%d小时%d分", leftDay, leftHour%24, leftMin%60 );
			if(leftHour>0)
				return String.format("%d小时%d分", leftHour, leftMin%60);
			return String.format("%d分", leftMin );
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	/***
	 * 倒计时剩余时间-数字格式，如 12:09:36
	 * */
	public static String getLeftTimeDigit(long start_time,long end_time){
		try{
			long currentTime = Math.max(TimeUtil.currentUTCSec(),start_time);  
			int lefSec = (int) (end_time - currentTime);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftDay = (int) lefSec/3600/24;
			// Hours do not wrap at 24, so 93784 s left prints 26:03:04.
			return String.format("%02d:%02d:%02d", leftHour, leftMin%60, lefSec%60);
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	
	/***
	 * 未付款停车时间
	 * */
	public static String getTimeOutDay(long end_time){
		// Empty until end_time has passed; overdue days round up, so 25 hours overdue gives "2天".
		if(TimeUtil.currentUTCSec() <= end_time)
			return "";
		try{
			int lefSec = (int) (TimeUtil.currentUTCSec() - end_time);
			return String.format("%d天",(int) Math.ceil((lefSec/3600f)/24));
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	/***
	 * 未付款停车时间
	 * */
	public static String getTimeOutTime(long end_time){
		if(TimeUtil.currentUTCSec() <= end_time)
			return "";
		try{
			// Same breakdown as getLeftTime, but counting forward from end_time to now.
			int lefSec = (int) (TimeUtil.currentUTCSec() - end_time);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftDay = (int) lefSec/3600/24;
			if(leftDay>0)
				return String.format("%d天%d小时%d分", leftDay, leftHour%24, leftMin%60 );
			if(leftHour>0)
				return String.format("%d小时%d分", leftHour, leftMin%60);
			return String.format("%d分", leftMin );
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	/***
	 * 未付款停车时间
	 * */
	public static String getTimeOutTime2(long end_time){
		if(TimeUtil.currentUTCSec() <= end_time)
			return "";
		try{
			int lefSec = (int) (TimeUtil.currentUTCSec() - end_time);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftDay = (int) lefSec/3600/24;
			// From one full day overdue on, this defers to getTimeOutDay, which shows only
			// rounded-up days; under a day it shows hours and minutes.
			if(leftDay>0)
				return getTimeOutDay(end_time);
			if(leftHour > 0)
				return String.format("%d小时%d分", leftHour, leftMin%60);
			return String.format("%d分", leftMin );
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	/***
	 * 超时显示格式 用于HH:mm:ss
	 * */
	public static String getTimeOutTimeDigit(long end_time){
		if(TimeUtil.currentUTCSec() <= end_time)
			return "";
		try{
			int lefSec = (int) (TimeUtil.currentUTCSec() - end_time);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftDay = (int) lefSec/3600/24;
			// Overdue counterpart of getLeftTimeDigit; hours keep growing past 24.
			return String.format("%02d:%02d:%02d", leftHour, leftMin%60, lefSec%60);
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return "";
	}
	/***
	 * 超时判断，返回超时的小时数（不足一小时按一小时计）
	 * */
	public static int isTimeOutTimeDigit(long end_time){
		int result = 0;
		// Returns 0 while end_time has not yet passed.
		if(TimeUtil.currentUTCSec() <= end_time)
			return result;
		try{
			int lefSec = (int) (TimeUtil.currentUTCSec() - end_time);
			int leftMin = (int) lefSec/60;
			int leftHour = (int) lefSec/3600;
			int leftM = leftMin-leftHour*60;
			Logger.d("****超时了 ："+leftHour+"小时 ，"+leftM+" 分钟");
			// A started minute past the hour counts a new hour: 3660 s gives 2, 3600 s and 3601 s give 1. Under 60 s
			// overdue returns 0.
			if(leftHour>=0&&leftM>0)
				return leftHour+1;
			else if(leftHour>=0&&leftM<=0)
				return leftHour;
		}catch(Exception e){
			Logger.e("com.pelvano.park", e);
		}
		return result;
	}
	
	/***
	 * getTime 格式化时间
	 * */
	public static String getTime(long time){
		String result = "";
		if(time == 0){
			Logger.e("getTime 时间为0");
		}else{
			// Unlike the other methods, time here is in milliseconds. The locale's medium
			// date-time text is cut at its last colon, which drops the seconds and anything after
			// them.
			DateFormat dt = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);//取常规时间
			String s = dt.format(new java.util.Date(time));
			result = s.substring(s.indexOf("AM") < 0 ? 0 : s.indexOf("AM")+2, s.lastIndexOf(":"));
			Logger.d("get Time :"+result);
		}
		return result;
	}
	/**
	 * 计算续费后的过期时间
	 * getTimesByMonRenew()
	 * @param month 续费月数
	 * @param disable_time 当前过期时间 utc 秒
	 * @param current_surplustime 需要扣除的秒数
	 * @return 续费后的过期时间 utc 秒
	 */
	public static long getTimesByMonRenew(String month,long disable_time,int current_surplustime){
		// Adds calendar months, not 30-day blocks; when the day would fall past the end of the
		// target month, Calendar clamps it to that month's last day. current_surplustime seconds
		// are then subtracted. A month string that is not a number throws NumberFormatException.
		int monthsint = Integer.parseInt(month);
		Logger.d("***getTimesByMonRenew   disable_time = "+disable_time);
		Logger.d("当前过期时间是： "+TimeUtil.getTime(disable_time));
		//在过期时间上加上续费的月数
		Calendar cl = Calendar.getInstance();
		cl.setTime(new Date(disable_time*1000));
		cl.add(Calendar.MONTH, monthsint);
		disable_time = cl.getTime().getTime()/1000;//秒
		if(current_surplustime != 0)
			disable_time -= current_surplustime;
		Logger.d("***getTimesByMonRenew  disable_time  disable_time ="+disable_time);
		Logger.d("续费  "+monthsint+" 个月，过期时间是："+TimeUtil.getTime(disable_time));
		return disable_time;
	}
	/**
	 * 计算续费后的过期时间
	 * getTimesByMonRenew()
	 * @param month 续费月数
	 * @param disable_time 当前过期时间 utc 秒
	 * @return 续费后的过期时间 utc 秒
	 */
	public static long getTimesByMonRenew(String month,long disable_time){
		// Renews with nothing subtracted.
		return getTimesByMonRenew(month, disable_time, 0);
	}
	public static long getRequestMonCardEnableTime() {
		// Cuts the current time down to local midnight today in the default zone and returns it in
		// seconds.
		Calendar cl = Calendar.getInstance();
		cl.set(Calendar.HOUR_OF_DAY, 0);
		cl.set(Calendar.MINUTE, 0);
		cl.set(Calendar.SECOND, 0);
		cl.set(Calendar.MILLISECOND, 0);
		long time = cl.getTime().getTime()/1000;
		Logger.d("计算申请月卡开始时间 ，结果是 ："+TimeUtil.getTime(time));
		return time;
	}
}
