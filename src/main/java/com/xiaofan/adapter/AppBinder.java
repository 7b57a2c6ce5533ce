package com.xiaofan.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Binds items of type T through the ViewBinding VB named by the subclass's type arguments (its
 * static inflate(LayoutInflater, ViewGroup, boolean) makes the item view). Written in Java so that
 * Kotlin subclasses reach the page both as {@code pageInterface} and {@code getPageInterface()}.
 */
public abstract class AppBinder<T, VB extends ViewBinding> extends QuickViewBindingItemBinder<T, VB> {

    /** The page showing the list (what the {@link AppAdapter} was made for), or null. */
    public Object getPageInterface() {
        BaseBinderAdapter adapter = getAdapter();
        return adapter instanceof AppAdapter ? ((AppAdapter) adapter).getPageInterface() : null;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VB onCreateViewBinding(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType) {
        Class<?> bindingClass = findBindingClass();
        try {
            Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return (VB) inflate.invoke(null, layoutInflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + bindingClass.getName(), e);
        }
    }

    private Class<?> findBindingClass() {
        Class<?> cls = getClass();
        while (cls != null && cls != AppBinder.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException(getClass().getName() + " names no ViewBinding type");
    }
}
