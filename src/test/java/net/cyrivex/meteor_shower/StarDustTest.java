/*
 * Exercises star dust rewards and the weapon enhancement by spawning stars near the player, using
 * a spyglass or telescope, and reading chat, sound, advancement and inventory lines. A spyglass
 * reward needs a star in reach that has not paid out yet, no running cooldown, and star dust
 * enabled; the tests vary these one at a time.
 */
package net.cyrivex.meteor_shower;

import static net.cyrivex.meteor_shower.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Star dust from the spyglass and the telescope, the anvil enhancement with its damage and tooltip,
 * and the night advancement.
 */
class StarDustTest {
    /**
     * Chat line of a spyglass reward; counting it gives the number of rewards in a sequence.
     */
    private static final String REWARD = "(green) You watched a meteor and collected star dust!";

    @TempDir
    Path dir;

    @Test
    void spyglassOnAStarGivesStarDustOncePerStarAndCooldown() throws Exception {
        try (Game game = new Game(dir)) {
            // Two stars 10 blocks up with radius 1 put both in spyglass reach.
            String out = game.play("/meteor_shower ~ ~ ~ 2 1 10", "hold minecraft:spyglass", "release", "inventory");
            assertTrue(out.contains(REWARD), out);
            assertTrue(out.contains("[advancement] Player has made the advancement [Wish Upon a Star]"), out);
            assertTrue(out.contains("[sound] minecraft:entity.experience_orb.pickup PLAYERS"), out);
            assertTrue(out.contains("[inventory] slot 1: 1 meteor_shower:star_dust"), out);

            // The second star is still unused, but the 2400-tick cooldown holds it back.
            out = game.play("release", "tick 2399", "release");
            assertFalse(out.contains(REWARD), out);
            // Trace: the first reward fell at tick 0, so after 2399 ticks the release is one
            // short; one more tick reaches 2400 and the second star pays, and the release 2400
            // ticks later earns nothing, leaving one reward and two dust.
            out = game.play("tick", "release", "tick 2400", "release", "inventory");
            assertEquals(1, count(out, REWARD), out);
            assertTrue(out.contains("[inventory] slot 1: 2 meteor_shower:star_dust"), out);
        }
    }

    @Test
    void spyglassGivesNothingOutOfRangeOrWhenDisabled() throws Exception {
        try (Game game = new Game(dir)) {
            // A star 64 blocks straight up and one at y 200 both give nothing.
            String out = game.play("/meteor_shower ~ ~ ~ 1 1 64", "/meteor_shower 0 100 0 1", "hold minecraft:spyglass", "release", "inventory");
            assertFalse(out.contains(REWARD), out);
            assertFalse(out.contains("star_dust"), out);
        }
        // With disable_star_dust = true, even a star 10 blocks up gives nothing.
        Game.naturalConfig(dir, "[\"自然流星雨配置\".\"星尘奖励配置\"]\ndisable_star_dust = true\n");
        try (Game game = new Game(dir)) {
            String out = game.play("/meteor_shower ~ ~ ~ 1 1 10", "hold minecraft:spyglass", "release", "inventory");
            assertFalse(out.contains(REWARD), out);
            assertFalse(out.contains("star_dust"), out);
        }
    }

    @Test
    void starDustIsDroppedWhenTheInventoryIsFull() throws Throwable {
        try (Game game = new Game(dir)) {
            game.play("/meteor_shower ~ ~ ~ 1 1 10");
            game.inside(StarDustTest.class, "fillInventory");
            String out = game.play("hold minecraft:spyglass", "release", "inventory");
            assertTrue(out.contains(REWARD), out);
            // With no free room the reward still prints and the dust drops into the world.
            assertTrue(out.contains("[drop] 1 meteor_shower:star_dust"), out);
            assertTrue(out.contains("dropped in the world: [1 meteor_shower:star_dust]"), out);
        }
    }

    /**
     * Runs in the game's loader and sets every element of the first overworld player's items array
     * to 64 sticks, so no slot can take the dust.
     */
    static void fillInventory() {
        Player player = Minecraft.getInstance().getSingleplayerServer().overworld().m_6907_().get(0);
        ItemStack[] items = player.m_150109_().items;
        for (int i = 0; i < items.length; i++) {
            items[i] = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("stick")), 64);
        }
    }

    @Test
    void telescopeGivesStarDustOnlyDuringAShower() throws Exception {
        try (Game game = new Game(dir)) {
            // Without a shower the telescope refuses in red and gives nothing; once a small shower
            // exists, the same use pays.
            String out = game.play("hold meteor_shower:telescope", "use", "inventory");
            assertTrue(out.contains("[chat] (red) There is no meteor shower to watch right now."), out);
            assertFalse(out.contains("star_dust"), out);

            out = game.play("/quick_meteor small", "use", "inventory");
            assertTrue(out.contains("[chat] (green) You caught the meteor shower in your telescope and collected star dust!"), out);
            assertTrue(out.contains("[inventory] slot 1: 1 meteor_shower:star_dust"), out);
        }
    }

    @Test
    void anvilStarEnhancesAWeaponOnlyOnceAndOnlyWithStarDust() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("hold minecraft:iron_sword", "anvil meteor_shower:star_dust", "inventory");
            assertTrue(out.contains("[anvil] output 1 minecraft:iron_sword {star_enhanced:1b}, cost 1, material cost 1"), out);
            assertTrue(out.contains("slot 0: 1 minecraft:iron_sword {star_enhanced:1b}"), out);

            // Three refusals: star dust on the already enhanced sword, star dust on a stick, and a
            // stick on the iron sword held again.
            out = game.play("anvil meteor_shower:star_dust", "hold minecraft:stick", "anvil meteor_shower:star_dust",
                    "hold minecraft:iron_sword", "anvil minecraft:stick");
            assertEquals(3, count(out, "[anvil] no output"), out);
        }
    }

    @Test
    void enhancedWeaponGainsMainHandDamageAndATooltipLine() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("hold minecraft:iron_sword", "attributes");
            // The plain sword shows only its ordinary damage and no star modifier.
            assertTrue(out.contains("mainhand: attribute.name.generic.attack_damage 5.0 ADDITION"), out);
            assertFalse(out.contains("Star Dust Modifier"), out);

            out = game.play("anvil meteor_shower:star_dust", "attributes", "tooltip");
            // Enhancement adds 0.15 MULTIPLY_BASE, +15% of base damage, on the main hand only,
            // with a tooltip line followed by a blank one.
            assertTrue(out.contains("[attributes] mainhand: attribute.name.generic.attack_damage 0.15 MULTIPLY_BASE (Star Dust Modifier)"), out);
            assertFalse(out.contains("offhand"), out);
            assertTrue(out.contains("[tooltip] 1: Star Enhanced: +15% attack damage\n[tooltip] 2: \n"), out);

            out = game.play("hold meteor_shower:star_dust", "tooltip");
            assertTrue(out.contains("[tooltip] 0: Star Dust\n[tooltip] 1: Gathered from meteors seen through a spyglass\n"), out);
        }
    }

    @Test
    void changingEquipmentAtNightGrantsTheRootAdvancementOnce() throws Exception {
        try (Game game = new Game(dir)) {
            // By day at time 1000 a change grants nothing; at 13000 two changes grant Starry Night
            // once.
            String out = game.play("time 1000", "hold minecraft:stick");
            assertFalse(out.contains("[advancement]"), out);
            out = game.play("time 13000", "hold minecraft:stick", "hold minecraft:iron_sword");
            assertEquals(1, count(out, "[advancement] Player has made the advancement [Starry Night]"), out);
        }
    }
}
