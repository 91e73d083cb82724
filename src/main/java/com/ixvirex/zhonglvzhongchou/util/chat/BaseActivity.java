package com.ixvirex.zhonglvzhongchou.util.chat;

import android.app.Activity;

/**
 * 聊天相关界面的基类。
 */
public class BaseActivity extends Activity {
}
