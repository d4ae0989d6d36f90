package com.evmeto.yuba.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds the fields annotated with {@link FindView} to the views of an inflated layout: the id is
 * given by name and looked up in the app's resources.
 */
public class ViewInject {

    /**
     * @param target the activity or fragment that declares the annotated fields (superclasses too)
     * @param root   the view to search in
     */
    public static void init(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        String packageName = root.getContext().getPackageName();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                FindView findView = field.getAnnotation(FindView.class);
                if (findView == null) {
                    continue;
                }
                int id = root.getResources().getIdentifier(findView.id(), "id", packageName);
                if (id == 0) {
                    continue;
                }
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
