package com.hospital.BaseActivity;

import android.app.TabActivity;

/**
 * 带底部标签的主页面的基类
 */
@SuppressWarnings("deprecation")
public class IndexBaseActivity extends TabActivity {
}
