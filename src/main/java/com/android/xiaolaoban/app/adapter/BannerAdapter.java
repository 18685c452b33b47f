package com.android.xiaolaoban.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.xiaolaoban.app.R;

/**
 * Shows the banners over and over: the home screen keeps moving to the next page index.
 */
public class BannerAdapter extends PagerAdapter {

	private static final int[] BANNERS = { R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3 };
	private final Context context;

	public BannerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(BANNERS[position % BANNERS.length]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
