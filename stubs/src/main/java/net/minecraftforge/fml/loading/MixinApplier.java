// Stand-in for the Mixin transformer: calls a mod's @Inject methods when the stand-in target method runs.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.api.distmarker.Dist;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The stand-in targets cannot become instances of the mixin class, so each mixin class is built
 * once and its injection methods are called on that object with the target method's arguments.
 */
public class MixinApplier {
    private static final Map<String, List<Injection>> INJECTIONS = new HashMap<>();

    private record Injection(Object mixin, Method method) {
    }

    /** Reads a mixin config: its package, the "mixins" list, and on the client dist the "client" list. */
    public static void load(ClassLoader loader, String configFile) throws ReflectiveOperationException, java.io.IOException {
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(configFile)) {
            if (in == null) {
                return;
            }
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<JsonElement> names = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(names::add);
        if (FMLEnvironment.dist == Dist.CLIENT && config.has("client")) {
            config.getAsJsonArray("client").forEach(names::add);
        }
        for (JsonElement name : names) {
            Class<?> mixinClass = Class.forName(config.get("package").getAsString() + "." + name.getAsString(), true, loader);
            Object mixin = null;
            for (Method method : mixinClass.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                mixin = mixin != null ? mixin : mixinClass.getDeclaredConstructor().newInstance();
                for (String target : targets(loader, mixinClass)) {
                    for (String targetMethod : inject.method()) {
                        for (At at : inject.at()) {
                            INJECTIONS.computeIfAbsent(target + "#" + targetMethod + "@" + at.value(), k -> new ArrayList<>()).add(new Injection(mixin, method));
                        }
                    }
                }
            }
        }
    }

    /** @Mixin is kept only in the class file, so its target classes are read from there. */
    @SuppressWarnings("unchecked")
    private static List<String> targets(ClassLoader loader, Class<?> mixinClass) throws java.io.IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(mixinClass.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                List<Object> values = annotation.values;
                ((List<Type>) values.get(values.indexOf("value") + 1)).forEach(type -> targets.add(type.getClassName()));
            }
        }
        return targets;
    }

    /** Called by a target method at "HEAD" before its body and at "TAIL" after it. */
    public static void inject(Class<?> target, String method, String at, Object... args) {
        for (Injection injection : INJECTIONS.getOrDefault(target.getName() + "#" + method + "@" + at, List.of())) {
            Object[] arguments = Arrays.copyOf(args, args.length + 1);
            arguments[args.length] = new CallbackInfo(method, false);
            try {
                injection.method().invoke(injection.mixin(), arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
