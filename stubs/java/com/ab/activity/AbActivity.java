// Stand-in for the andbase library (com.ab, app-modified fork): base activity with view injection.
package com.ab.activity;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base activity of the app. {@link #setAbContentView(int)} sets the layout and then fills every
 * field annotated with {@link AbIocView} (in this class and its superclasses).
 */
public class AbActivity extends AppCompatActivity {
    private static final String TAG = "AbActivity";

    public void setAbContentView(int layoutResID) {
        setContentView(layoutResID);
        initIocView();
    }

    private void initIocView() {
        for (Class<?> c = getClass(); c != null && c != AbActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AbIocView ioc = field.getAnnotation(AbIocView.class);
                if (ioc == null) {
                    continue;
                }
                View view = findViewById(ioc.id());
                if (view == null) {
                    Log.w(TAG, "no view for field " + c.getSimpleName() + "." + field.getName());
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(this, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot inject " + view.getClass().getName()
                            + " into " + c.getSimpleName() + "." + field.getName(), e);
                }
                if (!ioc.click().isEmpty()) {
                    view.setOnClickListener(new MethodClick(ioc.click()));
                }
            }
        }
    }

    /** Calls the named activity method, with the clicked view when the method takes one. */
    private class MethodClick implements View.OnClickListener {
        private final String methodName;
        private Method method;
        private boolean withView;

        MethodClick(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            if (method == null) {
                findMethod();
            }
            try {
                if (withView) {
                    method.invoke(AbActivity.this, v);
                } else {
                    method.invoke(AbActivity.this);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        private void findMethod() {
            for (Class<?> c = AbActivity.this.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(methodName, View.class);
                    withView = true;
                } catch (NoSuchMethodException e) {
                    try {
                        method = c.getDeclaredMethod(methodName);
                        withView = false;
                    } catch (NoSuchMethodException e2) {
                        continue;
                    }
                }
                method.setAccessible(true);
                return;
            }
            throw new RuntimeException("no click method " + methodName + " in "
                    + AbActivity.this.getClass().getName());
        }
    }
}
