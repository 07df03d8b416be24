// Stand-in for the AndroidEventBus library (org.simple:androideventbus). A tag-based event bus:
// register() collects an object's @Subscriber methods (its class and superclasses, private ones
// included), post() calls those whose tag matches and whose parameter accepts the event, always
// on Android's main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventBus {

    private static final String DEFAULT_TAG = "";
    private static EventBus defaultInstance;

    /** Registered objects (by identity) and their subscriptions, in registration order. */
    private final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<Object, List<Subscription>>();
    private final List<Object> order = new ArrayList<Object>();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            if (subscriptions.containsKey(subscriber)) {
                return;
            }
        }
        List<Subscription> found = findSubscriptions(subscriber);
        synchronized (this) {
            if (!subscriptions.containsKey(subscriber)) {
                subscriptions.put(subscriber, found);
                order.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            List<Subscription> removed = subscriptions.remove(subscriber);
            if (removed == null) {
                return;
            }
            for (int i = 0; i < order.size(); i++) {
                if (order.get(i) == subscriber) {
                    order.remove(i);
                    break;
                }
            }
            for (Subscription s : removed) {
                s.active = false;
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        String wanted = tag == null ? DEFAULT_TAG : tag;
        List<Subscription> matching = new ArrayList<Subscription>();
        synchronized (this) {
            for (Object owner : order) {
                for (Subscription s : subscriptions.get(owner)) {
                    if (s.tag.equals(wanted) && s.accepts(event)) {
                        matching.add(s);
                    }
                }
            }
        }
        // AndroidEventBus lets a @Subscriber pick ThreadMode.POST or ASYNC to run on the posting
        // thread or a background thread; this stub has no mode and always delivers on the main
        // thread.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        Handler handler = onMain ? null : new Handler(Looper.getMainLooper());
        for (final Subscription s : matching) {
            if (onMain) {
                s.deliver(event);
            } else {
                final Object ev = event;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        s.deliver(ev);
                    }
                });
            }
        }
    }

    private static List<Subscription> findSubscriptions(Object subscriber) {
        List<Subscription> result = new ArrayList<Subscription>();
        Set<String> seen = new HashSet<String>();
        Class<?> c = subscriber.getClass();
        while (c != null && !isFrameworkClass(c.getName())) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber ann = m.getAnnotation(Subscriber.class);
                if (ann == null || m.isBridge() || m.isSynthetic() || m.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> param = m.getParameterTypes()[0];
                // A subclass method overriding an annotated one replaces it (private ones don't override).
                boolean fresh = seen.add(m.getName() + "(" + param.getName() + ")");
                if (!fresh && !Modifier.isPrivate(m.getModifiers())) {
                    continue;
                }
                m.setAccessible(true);
                result.add(new Subscription(subscriber, m, param, ann.tag()));
            }
            c = c.getSuperclass();
        }
        return result;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("android.") || name.startsWith("androidx.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object owner;
        final Method method;
        final Class<?> paramType;
        final boolean primitive;
        final String tag;
        volatile boolean active = true;

        Subscription(Object owner, Method method, Class<?> param, String tag) {
            this.owner = owner;
            this.method = method;
            this.paramType = box(param);
            this.primitive = param.isPrimitive();
            this.tag = tag == null ? DEFAULT_TAG : tag;
        }

        boolean accepts(Object event) {
            return event == null ? !primitive : paramType.isInstance(event);
        }

        void deliver(Object event) {
            if (!active) {
                return; // unregistered after the post
            }
            try {
                method.invoke(owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
