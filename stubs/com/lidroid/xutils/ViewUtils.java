// Replacement for xUtils (com.lidroid.xutils), used because the library can't be had here.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** 按注解注入控件和点击事件 */
public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object target, View root) {
		// 从目标类向上到 android/java 的类为止
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null)
					continue;
				f.setAccessible(true);
				try {
					// This stub stores the lookup result even when no view has this id and
					// rethrows access errors, whereas xUtils sets the field only for a found view
					// and logs failures.
					f.set(target, root.findViewById(vi.value()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null)
					continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					if (v != null)
						v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {
									m.invoke(target, v);
								} catch (InvocationTargetException e) {
									throw new RuntimeException(e.getCause());
								} catch (IllegalAccessException e) {
									throw new RuntimeException(e);
								}
							}
						});
				}
			}
		}
	}
}
