// Replacement for xUtils (com.lidroid.xutils), used because the library can't be had here.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 点击事件：这些 id 的控件被点击时调用该方法(View) */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
