// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, not served by any registry): does the view
// injection by reflection — @ContentView sets the layout, @ViewInject fills fields with views found by
// id, @OnClick routes clicks to methods taking (View) or ().
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        // Super classes first, so that a subclass binding of the same id wins.
        List<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = activity.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            injectFields(activity, c);
            injectClicks(activity, c);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.")
                || n.startsWith("androidx.");
    }

    private static void injectFields(Activity activity, Class<?> c) {
        for (Field field : c.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            View view = activity.findViewById(inject.value());
            if (view == null) {
                continue;
            }
            if (!field.getType().isInstance(view)) {
                Log.e(TAG, "view " + view.getClass().getName() + " does not fit field " + c.getName()
                        + "." + field.getName());
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "can't set " + field.getName(), e);
            }
        }
    }

    private static void injectClicks(final Activity activity, Class<?> c) {
        for (final Method method : c.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            final boolean takesView = params.length == 1 && params[0].isAssignableFrom(View.class);
            if (!takesView && params.length != 0) {
                Log.e(TAG, "@OnClick method " + c.getName() + "." + method.getName()
                        + " must take (View) or nothing");
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (takesView) {
                                method.invoke(activity, v);
                            } else {
                                method.invoke(activity);
                            }
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                });
            }
        }
    }
}
