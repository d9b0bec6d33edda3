/*
 * Shows the first-launch guide as a ViewPager holding a single page inflated from
 * third_guid_layout. Tapping the page runs FirstGuideEnterClickListener. Its jump_shelf child
 * carries FirstGuideStartClickListener but starts hidden. The activity registers with GlobalApp in
 * onCreate, unregisters in onDestroy, and reports Umeng page and session events on resume and
 * pause.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixneren.reader.ui.util.ActivityUiHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.mianfeia.book.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动，显示引导页的页面
 * 
 */
public class FirstGuideActivity extends Activity {

	private ViewPager viewPager;
	
	/**
	 * Pages in order. The adapter reads both count and views from this list, so it must be filled
	 * before setAdapter.
	 */
	private List<View> pageViews = new ArrayList<View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUiHelper.init(this);
		setContentView(R.layout.flash_guide_act);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setVisibility(View.VISIBLE);

		View thirdGuideView = LayoutInflater.from(this).inflate(R.layout.third_guid_layout, null);
		View jumpShelfView = thirdGuideView.findViewById(R.id.jump_shelf);
		jumpShelfView.setVisibility(View.GONE);
		jumpShelfView.setOnClickListener(new FirstGuideStartClickListener(this));
		pageViews.add(thirdGuideView);
		thirdGuideView.setOnClickListener(new FirstGuideEnterClickListener(this));
		
		
		
		PagerAdapter pa = new GuidePagerAdapter();
		viewPager.setAdapter(pa);
		// Opens on the first page without a scroll animation.
		viewPager.setCurrentItem(0, false);

		GlobalApp.getInstance().addActivity(this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		GlobalApp.getInstance().removeActivity(this);
	}
	
	protected void onPause() {
		super.onPause();
		try {
			// Umeng errors are ignored, so analytics never stops the activity from pausing.
			MobclickAgent.onPageEnd(getClass().getName());
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onPageStart(getClass().getName());
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		public int getCount() {
			return pageViews.size();
		}

		/**
		 * instantiateItem returns the page view itself as the key, so an identity comparison
		 * matches each key to its view.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public Object instantiateItem(View arg0, int arg1) {
			// The view is added to the pager here and removed again in destroyItem by the same
			// position in pageViews.
			View view = pageViews.get(arg1);
			((ViewPager) arg0).addView(view);
			return pageViews.get(arg1);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	private ImageView createPageImage(int id) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(id);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
	
	/**
	 * Builds an explicit intent that starts this guide from any context.
	 */
	public static Intent createIntent(Context context)
	{
		return new Intent(context, FirstGuideActivity.class);
	}
	
}
