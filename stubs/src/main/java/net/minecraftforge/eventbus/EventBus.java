// Stand-in for Forge: dispatches events by type to @SubscribeEvent methods and listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Map.Entry<Class<?>, Consumer<Event>>> listeners = new CopyOnWriteArrayList<>();

    /** A class registers its static handlers, an object its instance handlers; a second registration of the same target is ignored. */
    @Override
    public void register(Object target) {
        if (!targets.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                Object receiver = isClass ? null : target;
                listeners.add(Map.entry(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
            }
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(Map.entry(TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass()), (Consumer<Event>) consumer));
    }

    @Override
    public void post(Event event) {
        // Listeners run in the order added, with no priorities and no cancellation, unlike Forge,
        // whose post runs them by priority and tells whether the event was canceled.
        for (Map.Entry<Class<?>, Consumer<Event>> listener : listeners) {
            if (listener.getKey().isInstance(event)) {
                listener.getValue().accept(event);
            }
        }
    }
}
