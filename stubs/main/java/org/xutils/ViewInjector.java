// Stand-in for xUtils (not served by any registry): sets the @ContentView layout, fills the
// @ViewInject fields and binds the @Event methods as click listeners, in the class and its
// superclasses, private members too.
package org.xutils;

import android.app.Activity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class here; xUtils declares ViewInjector as an interface, implemented elsewhere and returned
 * by x.view().
 */
public class ViewInjector {

    public void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            ContentView contentView = type.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> type = activity.getClass(); type != null && !type.getName().startsWith("android"); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(activity, activity.findViewById(viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : event.value()) {
                    // Every @Event method becomes a click listener; xUtils's @Event also names a
                    // listener type and binds that one.
                    activity.findViewById(id).setOnClickListener(v -> {
                        try {
                            method.invoke(activity, v);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e.getCause() == null ? e : e.getCause());
                        }
                    });
                }
            }
        }
    }
}
