// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): ViewUtils, which binds
// @ViewInject fields and @OnClick methods by reflection, walking the class and its superclasses
// (the Android and Java framework classes excluded). Ids with no view are skipped.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		inject(handler, handler.getClass(), view);
	}

	private static void inject(final Object handler, Class<?> type, View root) {
		String name = type.getName();
		if (name.startsWith("android.") || name.startsWith("java.")) {
			return;
		}
		inject(handler, type.getSuperclass(), root);
		for (Field field : type.getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) continue;
			View v = root.findViewById(viewInject.value());
			if (v == null) continue;
			try {
				field.setAccessible(true);
				field.set(handler, v);
			} catch (Exception e) {
				Log.e("ViewUtils", "inject " + field, e);
			}
		}
		for (final Method method : type.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) continue;
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View v = root.findViewById(id);
				if (v == null) continue;
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {
						try {
							method.invoke(handler, clicked);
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
