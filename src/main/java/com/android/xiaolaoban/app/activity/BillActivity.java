package com.android.xiaolaoban.app.activity;

import android.app.Activity;

/** A screen of its own, named by its label; nothing in the project says more of what it holds. */
public class BillActivity extends Activity {
}
