/*
 * Date helpers: shift a Date forward by seconds and format it, parse "yyyy-MM-dd HH:mm:ss"
 * strings, compare two time-of-day strings, and prefix a time string with today's date.
 */
package com.sollanor.oa.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
	
	/**
	 * Returns "" for a null date or format. Otherwise it formats one second later, so 12:00:00
	 * under "HH:mm:ss" gives "12:00:01".
	 */
	public static String getNewStrTime(Date date,SimpleDateFormat sdf) {
		if(date==null||sdf==null){
			return "";
		}
		Date date2=new Date(date.getTime()+1000);
		return sdf.format(date2);

	}
	
	public static Long getNewLongTime(Date date) {

		Date date2=new Date(date.getTime()+1000);
		return date2.getTime();

	}

	public static String getNewStrTime(Date date, int addSecond, SimpleDateFormat sdf) {
		// addSecond*1000 is computed in int, so it is exact only for addSecond within ±2147483.
		Date date2=new Date(date.getTime()+addSecond*1000);
		return sdf.format(date2);
		
	}
	/**
	 * Returns null when the string does not parse.
	 */
	public static Date getDate(String strDate){
		Date date=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		try {
			date = sdf.parse(strDate);
			System.out.println(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * Both strings parse onto the same epoch day, so only the time of day is compared. "09:30:00"
	 * against "09:00:00" gives true; equal or unparsable input gives false.
	 */
	public static boolean CompareDayTime(String attr1,String attr2){
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
	    Date dt1;
		try {
			dt1 = df.parse(attr1);
		    Date dt2 = df.parse(attr2);
		     long time1=dt1.getTime();
		     long time2=dt2.getTime();
		    if (time1>time2) {
				
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}  
	}
	/**
	 * Prepends today's date with a space: "12:00" becomes today's "yyyy/MM/dd" followed by "
	 * 12:00". displayDate is not validated.
	 */
	public static String getDinnerTime(String displayDate){
		SimpleDateFormat sf= new SimpleDateFormat("yyyy/MM/dd");
		Date now = new Date();  
		StringBuilder sBuilder=new StringBuilder();
		try {
			String datenow=sf.format(now);
			sBuilder.append(datenow);
			sBuilder.append(" ");
			sBuilder.append(displayDate);
			System.out.println(sBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sBuilder.toString();
	}
	
}
