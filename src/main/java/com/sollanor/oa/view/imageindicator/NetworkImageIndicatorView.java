/*
 * Builds the slides of an image indicator as rounded, center-cropped image views. A non-empty list
 * of paths is turned into views whose images are loaded with Universal Image Loader, each path
 * joined to a fixed base address. A null or empty list falls back to the drawables in
 * imgResources. Old slides are removed with removeViewItem before new ones are added with
 * addViewItem.
 */
package com.sollanor.oa.view.imageindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollanor.oa.R;
import com.sollanor.oa.view.RoundedImageView;

import java.util.List;

/**
 * 从网络获取图片的图片指示器
 *
 */
public class NetworkImageIndicatorView extends ImageIndicatorView{

	public NetworkImageIndicatorView(Context context) {
		super(context);
	}
	public NetworkImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//本地图片集
	public int[] imgResources = new int[]{R.drawable.imgindcator_1};
	
	/**
	 * Shared by every network load below; disk caching lets a repeated path be read from disk
	 * instead of fetched again.
	 */
	private DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
	
	@Override
	public void setupLayoutByImageUrl(List<String> list) {
		// Null and empty lists both take the local branch, so slides still appear when no paths
		// are given.
		if(list!=null&&list.size()>0){
			
			// Clearing first makes a repeat call replace the slides instead of appending to them.
			removeViewItem();
			
			for (String url : list) {
				
				RoundedImageView riv = new RoundedImageView(getContext());
				riv.setScaleType(ImageView.ScaleType.CENTER_CROP); 
				riv.setCornerRadius(20f);
				riv.setBorderWidth(0f);
				riv.setBorderColor(Color.DKGRAY);
				riv.setMutateBackground(true);
				riv.setOval(false);
				
				//网络加载图片 
				ImageLoader.getInstance().displayImage("https://oa.example/" + url,riv , mDisplayImageOptions);
				
				riv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				addViewItem(riv);
				
			}
			
		}else{
			
			//本地图片
			removeViewItem();
			
			// One slide per drawable; the default array yields a single slide.
			for (int i = 0; i < imgResources.length; i++) {
				
				RoundedImageView riv = new RoundedImageView(getContext());
				riv.setScaleType(ImageView.ScaleType.CENTER_CROP); 
				riv.setCornerRadius(20f);
				riv.setBorderWidth(0f);
				riv.setBorderColor(Color.DKGRAY);
				riv.setMutateBackground(true);
				riv.setOval(false);			
				
				riv.setImageResource(imgResources[i]);
				

				riv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				addViewItem(riv);
				
			}
			
		}
	}
	

}
