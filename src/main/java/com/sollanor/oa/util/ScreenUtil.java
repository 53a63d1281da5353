/*
 * Caches display metrics in static fields so other code can convert dp and sp to pixels without a
 * Context. GetInfo must run before dp2px or sp2px; until then density and scaleDensity are 0 and
 * every conversion returns 0. GetStatusBarHeight fills statusbarHeight on its own.
 */
package com.sollanor.oa.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenUtil {

	//分辨率
	public static int screenWidth;
	public static int screenHeight;
	
	//获取到最小的屏幕值（根据屏幕方向不同，最小值获取是不同的，提前获取，防止不可用）
	public static int screenMin;
	
	//逻辑像素密度
	public static float density;
	public static float scaleDensity;//字体密度
	
	public static float xdpi;
	public static float ydpi;
	
	public static int densityDpi;
	
	//状态条高度
	public static int statusbarHeight;
	
	private static final String TAG=ScreenUtil.class.getSimpleName();
	
	public static void GetInfo(Context aContext){
		
		// A null context leaves all previously cached values unchanged.
		if(aContext==null)return;
		
		DisplayMetrics aMetics=new DisplayMetrics();
		
		aMetics=aContext.getApplicationContext().getResources().getDisplayMetrics();
		
		screenWidth=aMetics.widthPixels;
		screenHeight=aMetics.heightPixels;

		// The smaller side is the same in either orientation: 1080x1920 and 1920x1080 both give
		// 1080.
		screenMin=screenWidth<=screenHeight?screenWidth:screenHeight;
		
		density=aMetics.density;
		scaleDensity=aMetics.scaledDensity;
		xdpi=aMetics.xdpi;
		ydpi=aMetics.ydpi;
		densityDpi=aMetics.densityDpi;
		
		String str="";
		str+="The absolute width:"+String.valueOf(screenWidth)+"pixels\n";
		str+="The absolute height:"+String.valueOf(screenHeight)+"pixels\n";
		str+="The logical density of the display.:"+String.valueOf(density)+"\n";
		str+="The logical density of the scaledisplay.:"+String.valueOf(scaleDensity)+"\n";
		str+="X dimension :"+String.valueOf(xdpi)+"pixels per inch\n";
		str+="Y dimension :"+String.valueOf(ydpi)+"pixels per inch\n";
		str+="The logical densityDpi of the display.:"+String.valueOf(densityDpi)+"\n";
		
		Log.i(TAG, str);
	}
	
	public static void GetStatusBarHeight(Context context)
	{ 
		// Looks up the framework dimen "status_bar_height". An id of 0 means it was not found, and
		// statusbarHeight keeps its old value (0 by default).
		int resourceId =context.getResources().getIdentifier( "status_bar_height", "dimen", "android");
		if (resourceId >0) {
			statusbarHeight =context .getResources().getDimensionPixelSize(resourceId);
			Log.i(TAG, statusbarHeight+"");
		}
	} 
	
	//dp to px
	public static int dp2px(float value){
		// Adding 0.5 before truncating rounds half up for positive values: 10dp at density 2.75
		// gives 27.5 + 0.5 = 28.
		return (int)(value*density+0.5f);
	}
	//sp to px
	public static int sp2px(float value){
		return (int)(value*scaleDensity+0.5f);
	}
	
}
