// Replacement for the maker's corelibrary (bus.RxBus), written from this app's calls.
package com.example.xsl.corelibrary.bus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** Event bus on an RxJava subject: registered objects get posts in their @RxBusEvent methods on the main thread. */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Object, Disposable> subscribers = new IdentityHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public synchronized void register(final Object target) {
        if (target == null || subscribers.containsKey(target)) return;
        final List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(RxBusEvent.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        subscribers.put(target, subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                deliver(target, methods, event);
            }
        }));
    }

    public synchronized void unRegister(Object target) {
        Disposable d = subscribers.remove(target);
        if (d != null) d.dispose();
    }

    private void deliver(Object target, List<Method> methods, Object event) {
        synchronized (this) {
            if (!subscribers.containsKey(target)) return;
        }
        for (Method m : methods) {
            String tag = m.getAnnotation(RxBusEvent.class).value();
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            if (!tag.isEmpty() && (!(event instanceof EventBase) || !tag.equals(((EventBase) event).getTag()))) continue;
            try {
                m.invoke(target, event);
            } catch (InvocationTargetException e) {
                Log.e("RxBus", "handler " + m + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("RxBus", "cannot call " + m, e);
            }
        }
    }
}
