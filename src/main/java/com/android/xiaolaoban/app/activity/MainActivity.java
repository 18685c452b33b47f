package com.android.xiaolaoban.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.xiaolaoban.app.fragment.HomeFragment;

/** The launcher: shows the home screen. */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
		}
	}
}
