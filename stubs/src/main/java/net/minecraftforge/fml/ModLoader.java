// Stand-in for Forge's loader: builds the mod named in META-INF/mods.toml and runs its loading steps.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.MixinApplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** Every class found beside the mod's mods.toml, for annotation lookups such as JEI's. */
    public static final List<Class<?>> MOD_CLASSES = new ArrayList<>();

    public static void loadMods(Path gameDir) throws IOException, ReflectiveOperationException, URISyntaxException {
        FMLPaths.setup(gameDir);
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        Config mods;
        try (InputStreamReader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            mods = TomlFormat.instance().createParser().parse(reader);
        }
        // Only the first mods entry is read here, while Forge builds every mod the file lists.
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Language.load(modId);
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                MOD_CLASSES.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : MOD_CLASSES) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : MOD_CLASSES) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                Class.forName(type.getName(), true, loader);
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        MixinApplier.load(loader, modId + ".mixins.json");
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(FMLPaths.CONFIGDIR.get().resolve(config.fileName()));
        }
        ForgeRegistries.ITEMS.getRegistryKey();
        // Only registry and renderer events reach the mod bus in this loader; Forge's setup events
        // such as FMLCommonSetupEvent are not posted.
        for (ForgeRegistry<?> registry : ForgeRegistry.ALL.values()) {
            modBus.post(new RegisterEvent(registry));
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers(Minecraft.getInstance().getEntityRenderDispatcher()));
        }
    }
}
