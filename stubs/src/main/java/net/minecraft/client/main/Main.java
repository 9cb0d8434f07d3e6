// Stand-in for Minecraft's client main: a console game that loads the mod and plays the host's part.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import it.hurts.octostudios.octolib.modules.particles.OctoRenderManager;
import it.hurts.octostudios.octolib.modules.particles.trail.TrailProvider;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import mezz.jei.api.IModPlugin;
import mezz.jei.library.load.PluginLoader;
import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike Minecraft's client main, which parses launch options and opens the game window, this runs
 * a console loop in which each line drives the mod's server, client, events and rendering on a
 * single thread.
 */
public class Main {
    private static final String VERBS = "/<command> | complete <text> | tick [n] | frame | time <daytime> | stars | hold <item id> | use | release"
            + " | anvil <item id> | tooltip | attributes | inventory | tab | jei | rejoin | quit";
    private static PrintStream out = System.out;
    private final long seed;
    private final MinecraftServer server;
    private final Minecraft minecraft = new Minecraft();
    private final ServerPlayer player;

    public static void print(String line) {
        out.println(line);
    }

    public static void main(String[] args) throws Exception {
        Main game = start(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && game.handle(line); ) {
            out.flush();
        }
    }

    /** Options: --gameDir <dir> (default run) and --seed <n>. */
    public static Main start(String[] args, PrintStream output) throws Exception {
        out = output;
        Path gameDir = Path.of("run");
        long seed = new Random().nextLong();
        // Options are read in pairs, and a trailing option without a value is dropped. An unknown
        // option throws, whereas Minecraft's launcher parser accepts unrecognized options and has
        // no --seed option.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i] + "; options: --gameDir <dir> --seed <n>");
            }
        }
        return new Main(gameDir, seed);
    }

    private Main(Path gameDir, long seed) throws Exception {
        this.seed = seed;
        ModLoader.loadMods(gameDir);
        server = new MinecraftServer(seed);
        minecraft.setSingleplayerServer(server);
        player = new ServerPlayer(server.overworld());
        player.m_6034_(0, 64, 0);
        print("[game] mods loaded, game dir " + gameDir.toAbsolutePath().normalize() + ", seed " + seed);
        login();
    }

    private void login() {
        List<ResourceLocation> refused = NetworkRegistry.checkVersions();
        if (!refused.isEmpty()) {
            print("[login] disconnected: incompatible network channels " + refused);
            return;
        }
        // The player joins with no connection: the server's player list and the client level are
        // filled in directly. A mismatched channel only prints a message and leaves the client
        // level null.
        server.overworld().m_6907_().add(player);
        minecraft.level = new ClientLevel(seed);
        minecraft.level.setTime(server.overworld().m_46467_(), server.overworld().m_46468_());
        minecraft.player = new Player(minecraft.level);
        minecraft.player.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        minecraft.level.addPlayer(minecraft.player.m_19879_(), minecraft.player);
        print("[login] Player joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void logout() {
        server.overworld().m_6907_().remove(player);
        minecraft.level = null;
        minecraft.player = null;
        OctoRenderManager.clear();
        print("[logout] Player left the game");
    }

    /** Runs one console line; false ends the game. Each side then runs the work queued for it. */
    public boolean handle(String line) {
        String[] words = line.stripLeading().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String arg = rest.trim();
        try {
            switch (words[0]) {
                case "" -> { }
                case "quit" -> {
                    return false;
                }
                case "complete" -> print("[complete] " + String.join(", ", server.getCommands().getDispatcher()
                        .getCompletionSuggestions(rest.startsWith("/") ? rest.substring(1) : rest, source())));
                case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                case "frame" -> frame();
                case "time" -> {
                    server.overworld().setTime(server.overworld().m_46467_(), Long.parseLong(arg));
                    print("[time] day time " + arg);
                }
                case "stars" -> stars();
                case "hold" -> hold(item(arg));
                case "use" -> print("[use] " + held().m_41720_().m_7203_(server.overworld(), player, InteractionHand.MAIN_HAND).result());
                case "release" -> {
                    // Releasing always passes 1200 remaining use ticks, whereas Minecraft passes
                    // the ticks actually left of the item's use duration.
                    held().m_41720_().releaseUsing(held(), server.overworld(), player, 1200);
                    print("[release] " + held());
                }
                case "anvil" -> anvil(item(arg));
                case "tooltip" -> {
                    List<Component> lines = held().getTooltipLines(player, TooltipFlag.NORMAL);
                    for (int i = 0; i < lines.size(); i++) {
                        print("[tooltip] " + i + ": " + lines.get(i).getString());
                    }
                }
                case "attributes" -> {
                    for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
                        held().m_41638_(slot).forEach((attribute, modifier) -> print("[attributes] " + slot.name().toLowerCase() + ": "
                                + attribute.descriptionId() + " " + modifier.m_22218_() + " " + modifier.operation() + " (" + modifier.name() + ")"));
                    }
                }
                case "inventory" -> inventory();
                case "tab" -> ForgeRegistries.CREATIVE_MODE_TABS.forEach(tab -> print("[tab] " + ForgeRegistries.CREATIVE_MODE_TABS.getKey(tab)
                        + " \"" + tab.getDisplayName().getString() + "\": " + tab.getDisplayItems()));
                case "jei" -> jei();
                case "rejoin" -> {
                    logout();
                    login();
                }
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("Unknown verb " + words[0]);
                    }
                    print("[result] " + server.getCommands().performPrefixedCommand(source(), line.trim()));
                }
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            print("[error] " + e.getMessage() + "; verbs: " + VERBS);
        } catch (ReflectiveOperationException e) {
            print("[error] " + e);
        }
        // Both sides share this thread, unlike Minecraft's separate server and client threads.
        // Server work queued by client tasks waits for the next line, while client work queued by
        // server tasks runs now.
        server.runAllTasks();
        minecraft.runAllTasks();
        return true;
    }

    private CommandSourceStack source() {
        return new CommandSourceStack(player, 4);
    }

    private ItemStack held() {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            minecraft.tick();
        }
        print("[tick] " + ticks + " ticks, game time " + server.overworld().m_46467_() + ", day time " + server.overworld().m_46468_());
    }

    private void frame() {
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        int entities = 0;
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            entities += minecraft.getEntityRenderDispatcher().render(entity, 1.0F, poseStack, buffers) ? 1 : 0;
        }
        Map<TrailProvider, Integer> trails = OctoRenderManager.renderTrails(poseStack, buffers, minecraft.player.m_20299_(1.0F));
        print("[frame] " + entities + " entities rendered, " + trails.size() + " trails drawn");
        trails.forEach((trail, points) -> print(String.format("[frame] trail: %d points, scale %s, colours #%08X -> #%08X",
                points, trail.getTrailScale(), trail.getTrailFadeInColor(), trail.getTrailFadeOutColor())));
        buffers.buffers.forEach((type, buffer) -> {
            double[] first = buffer.vertices.get(0);
            double[] faintest = buffer.vertices.stream().min((a, b) -> Double.compare(a[6], b[6])).orElseThrow();
            print("[frame] " + type.name() + ": " + buffer.vertices.size() + " vertices, colour " + colour(first) + " fading to " + colour(faintest));
        });
    }

    private static String colour(double[] vertex) {
        return String.format("rgba(%d, %d, %d, %d)", (int) vertex[3], (int) vertex[4], (int) vertex[5], (int) vertex[6]);
    }

    private void stars() {
        int count = 0;
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity instanceof FallenStarEntity star) {
                count++;
                print("[stars] #" + star.m_19879_() + " at " + star.m_20182_() + ", life " + star.getCurrentLifetime() + "/" + star.getMaxLifetime());
            }
        }
        print("[stars] client meteors: " + count + ", server star records: " + ServerEntityManager.getActiveStarCount());
    }

    private void hold(Item item) {
        Inventory inventory = player.m_150109_();
        ItemStack from = inventory.getSelected();
        inventory.items[inventory.selected] = new ItemStack(item);
        print("[hold] " + held());
        MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(player, EquipmentSlot.MAINHAND, from, held()));
    }

    private void anvil(Item right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(held(), new ItemStack(right));
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getOutput().m_41619_()) {
            print("[anvil] no output");
            return;
        }
        Inventory inventory = player.m_150109_();
        inventory.items[inventory.selected] = event.getOutput();
        print("[anvil] output " + event.getOutput() + ", cost " + event.getCost() + ", material cost " + event.getMaterialCost());
    }

    private void inventory() {
        ItemStack[] items = player.m_150109_().items;
        for (int i = 0; i < items.length; i++) {
            if (!items[i].m_41619_()) {
                print("[inventory] slot " + i + ": " + items[i]);
            }
        }
        print("[inventory] dropped in the world: " + server.overworld().drops);
    }

    private void jei() throws ReflectiveOperationException {
        PluginLoader jei = new PluginLoader(ModLoader.MOD_CLASSES);
        for (IModPlugin plugin : jei.plugins) {
            print("[jei] plugin " + plugin.getPluginUid());
        }
        jei.recipes.forEach((type, recipes) -> recipes.forEach(recipe -> print("[jei] " + type.uid() + " recipe " + recipe)));
        jei.ingredientInfo.forEach((item, lines) -> print("[jei] info " + ForgeRegistries.ITEMS.getKey(item) + ": "
                + lines.stream().map(Component::getString).collect(Collectors.joining(" "))));
    }
}
