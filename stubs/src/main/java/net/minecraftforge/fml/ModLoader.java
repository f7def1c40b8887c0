// Stand-in for Forge's mod loader: reads each META-INF/mods.toml on the class path, constructs the @Mod
// classes beside it, each with its own mod bus, and registers their @Mod.EventBusSubscriber classes for
// the side being loaded; then posts RegisterEvent on each mod bus, and FMLClientSetupEvent on a client.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** The mod being constructed, for the loading contexts. */
    public static String currentModId;
    public static IEventBus currentModBus;
    static final List<String> LOADED = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads every mod on the class path for the given side, on a fresh game event bus. */
    public static Map<String, Object> loadMods(Dist dist) {
        // Unlike Forge, where the game bus is a fixed constant, each load puts in a new bus, so
        // listeners from an earlier load are dropped.
        MinecraftForge.EVENT_BUS = new EventBus();
        LOADED.clear();
        Map<String, Object> mods = new LinkedHashMap<>();
        List<IEventBus> modBuses = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                List<Class<?>> classes = new ArrayList<>();
                for (String name : classNames(toml)) {
                    classes.add(Class.forName(name, false, loader));
                }
                Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                        .matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                while (modId.find()) {
                    LOADED.add(modId.group(1));
                }
                loadFile(classes, dist, mods, modBuses);
            }
            // RegisterEvent goes out once on each mod bus, in load order and on this thread, after
            // every mod is constructed; Forge runs construction and these lifecycle events on
            // parallel worker threads instead.
            modBuses.forEach(modBus -> modBus.post(new RegisterEvent()));
            if (dist == Dist.CLIENT) {
                modBuses.forEach(modBus -> modBus.post(new FMLClientSetupEvent()));
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        return mods;
    }

    private static void loadFile(List<Class<?>> classes, Dist dist, Map<String, Object> mods, List<IEventBus> modBuses)
            throws ReflectiveOperationException {
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            currentModId = mod.value();
            currentModBus = new EventBus();
            modBuses.add(currentModBus);
            mods.put(mod.value(), modClass.getDeclaredConstructor().newInstance());
            for (Class<?> subscriber : classes) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                if (annotation != null && List.of(annotation.value()).contains(dist)
                        && (annotation.modid().isEmpty() || annotation.modid().equals(mod.value()))) {
                    (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? currentModBus : MinecraftForge.EVENT_BUS)
                            .register(subscriber);
                }
            }
        }
        currentModId = null;
        currentModBus = null;
    }

    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                    .map(entry -> entry.getName())
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')));
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(path -> root.relativize(path).toString())
                        .filter(name -> name.endsWith(".class") && !name.contains("-"))
                        .forEach(name -> names.add(name.substring(0, name.length() - 6).replace('/', '.')
                                .replace('\\', '.')));
            }
        }
        return names;
    }
}
