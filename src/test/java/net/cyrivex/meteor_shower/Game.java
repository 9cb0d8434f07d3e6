package net.cyrivex.meteor_shower;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The console game, started in a class loader of its own so that each test plays a fresh game with
 * fresh static state, and driven line by line as a player types.
 */
final class Game implements AutoCloseable {
    private final URLClassLoader loader;
    private final Object main;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Game(Path gameDir) throws Exception {
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(toUrl(entry));
        }
        loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
        main = loader.loadClass("net.minecraft.client.main.Main").getMethod("start", String[].class, PrintStream.class)
                .invoke(null, new String[] {"--gameDir", gameDir.toString(), "--seed", "1"}, new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    private static URL toUrl(String entry) {
        try {
            return Path.of(entry).toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Types the lines into the game and returns what it printed since the last call (the first call: since it started). */
    String play(String... lines) throws Exception {
        for (String line : lines) {
            main.getClass().getMethod("handle", String.class).invoke(main, line);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return printed;
    }

    /** Writes the natural shower config before a game starts; values left out get their defaults. */
    static void naturalConfig(Path gameDir, String toml) throws java.io.IOException {
        java.nio.file.Files.createDirectories(gameDir.resolve("config"));
        java.nio.file.Files.writeString(gameDir.resolve("config/meteor_shower_natural.toml"), toml);
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** Runs a static no-argument method of a test class inside the game's class loader. */
    void inside(Class<?> testClass, String method) throws Throwable {
        try {
            java.lang.reflect.Method target = loader.loadClass(testClass.getName()).getDeclaredMethod(method);
            target.setAccessible(true);
            target.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public void close() throws Exception {
        loader.close();
    }
}
