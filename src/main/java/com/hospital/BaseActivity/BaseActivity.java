package com.hospital.BaseActivity;

import android.app.Activity;

/**
 * 普通页面的基类（窗口样式由清单中的主题统一设置）
 */
public class BaseActivity extends Activity {
}
