/*
 * Checks the loaded mod: registries, the creative tab, the config files it writes, trail drawing
 * and saving, and the JEI page. Helpers such as fallenStarIsRegistered run through Game.inside, so
 * they see the game's own class loader with its registries and config state, not the unstarted
 * copies in the test's loader.
 */
package net.cyrivex.meteor_shower;

import static net.cyrivex.meteor_shower.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.cyrivex.meteor_shower.config.TrailConfig;
import net.cyrivex.meteor_shower.config.TrailConfigManager;
import net.cyrivex.meteor_shower.config.data.TrailConfigData;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod loading into the game, its configs, the meteors' trails and the JEI page.
 */
class ModTest {
    @TempDir
    Path dir;

    @Test
    void modLoadsItsRegistriesTabAndDefaultConfigs() throws Throwable {
        try (Game game = new Game(dir)) {
            String out = game.play("tab", "hold meteor_shower:star_dust", "hold meteor_shower:telescope", "tooltip");
            assertTrue(out.contains("[tab] meteor_shower:meteor_shower_tab \"Meteor Shower\": [1 meteor_shower:star_dust]\n"), out);
            assertTrue(out.contains("[hold] 1 meteor_shower:star_dust"), out);
            assertTrue(out.contains("[tooltip] 0: Telescope\n"), out);
            game.inside(ModTest.class, "fallenStarIsRegistered");
        }
        // The files are read after the game closes: base_chance 0.001 with its range comment, star
        // dust enabled, telescope radius 64, and a fallen star entry holding 140 points.
        String toml = Files.readString(dir.resolve("config/meteor_shower_natural.toml"));
        assertTrue(toml.contains("#基础触发概率（每tick）\n\t\t#Range: 0.0 ~ 1.0\n\t\tbase_chance = 0.001"), toml);
        assertTrue(toml.contains("disable_star_dust = false") && toml.contains("telescope_observe_radius = 64"), toml);
        String json = Files.readString(dir.resolve("config/meteor_shower/trail_config.json"));
        assertTrue(json.contains("\"meteor_shower:fallen_star_entity\"") && json.contains("\"max_points\": 140"), json);
    }

    /**
     * Only meaningful through Game.inside; a direct call would query the test loader's registries.
     */
    static void fallenStarIsRegistered() {
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("meteor_shower", "fallen_star_entity")));
    }

    @Test
    void configIsReadBackAndAValueOutOfRangeGoesBackToItsDefault() throws Exception {
        // 5000 is out of range and is written back as 64, while the valid disable_star_dust = true
        // stays, so one bad value leaves the others as set.
        Game.naturalConfig(dir, "[\"自然流星雨配置\".\"星尘奖励配置\"]\ndisable_star_dust = true\ntelescope_observe_radius = 5000\n");
        try (Game game = new Game(dir)) {
            game.play("stars");
        }
        String toml = Files.readString(dir.resolve("config/meteor_shower_natural.toml"));
        assertTrue(toml.contains("disable_star_dust = true") && toml.contains("telescope_observe_radius = 64"), toml);
    }

    @Test
    void meteorsDrawTheirTrailsWithTheFadeColoursUntilTheyGo() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/quick_meteor small", "tick 5", "frame");
            assertTrue(out.contains("[frame] 10 entities rendered, 10 trails drawn"), out);
            // Five ticks give five points in the default size and colours; each trail has 5 × 16 +
            // 4 × 16 + 8 = 152 quads, 608 vertices, and ten trails make 6080.
            assertEquals(10, count(out, "trail: 5 points, scale 1.0, colours #FF44AAFF -> #0044AAFF"), out);
            // per trail: 4 bands and the seam of 16 quads, 4 cap bands of 16 quads, an 8-triangle tip as quads
            assertTrue(out.contains("octolib:trail: 6080 vertices, colour rgba(68, 170, 255, 255) fading to rgba(68, 170, 255, 0)"), out);

            // 800 more ticks outlast all ten meteors, so nothing is left to draw.
            out = game.play("tick 800", "frame");
            assertTrue(out.contains("[frame] 0 entities rendered, 0 trails drawn"), out);
        }
    }

    @Test
    void jeiShowsTheStarDustAnvilRecipeAndInfo() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("jei");
            assertTrue(out.contains("[jei] plugin meteor_shower:jei_plugin"), out);
            // The recipe output carries the star_enhanced tag also seen on anvil results in
            // StarDustTest.
            assertTrue(out.contains("[jei] minecraft:anvil recipe AnvilRecipe[getLeftInputs=[1 minecraft:iron_sword], getRightInputs=[1 meteor_shower:star_dust], "
                    + "getOutputs=[1 minecraft:iron_sword {star_enhanced:1b}], getUid=meteor_shower:star_dust_enhancement]"), out);
            assertTrue(out.contains("[jei] info meteor_shower:star_dust: Watch a meteor shower through a spyglass"), out);
        }
    }

    @Test
    void trailConfigSaveWritesTheTrailsAndTheNextStartReadsThem() throws Throwable {
        Path json = dir.resolve("config/meteor_shower/trail_config.json");
        Files.createDirectories(json.getParent());
        // The file begins with only a particle trail, so the save must keep that entry while
        // adding the entity trail.
        Files.writeString(json, "{\"particleTrails\": {\"minecraft:end_rod\": {\"size\": 2.5}}}");
        try (Game game = new Game(dir)) {
            game.inside(ModTest.class, "saveABiggerTrail");
        }
        String saved = Files.readString(json);
        assertTrue(saved.contains("\"size\": 3.0") && saved.contains("\"minecraft:end_rod\"") && saved.contains("\"size\": 2.5"), saved);
        try (Game game = new Game(dir)) {
            String out = game.play("/quick_meteor small", "tick 5", "frame");
            assertEquals(10, count(out, "trail: 5 points, scale 3.0,"), out);
        }
    }

    /**
     * Runs in the game's loader; only size differs from the defaults, so scale 3.0 on the next
     * start can only come from this saved entry.
     */
    static void saveABiggerTrail() {
        TrailConfigManager.setEntityTrail("meteor_shower:fallen_star_entity",
                new TrailConfigData(3.0f, 140, 0.001f, 1, "#FF44AAFF", "#0044AAFF", new Vector3f(), 0.3f, 0.3f));
        TrailConfig.save();
    }
}
