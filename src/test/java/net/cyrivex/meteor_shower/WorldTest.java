/*
 * Follows meteors over time: natural showers from the night roll and its cooldown, a star's fall
 * and lifetime on client and server, and the resend of recent stars to a player who rejoins.
 * Static game state such as the dist or record creation times is changed by helpers run through
 * Game.inside, so only that game's copy is touched.
 */
package net.cyrivex.meteor_shower;

import static net.cyrivex.meteor_shower.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cyrivex.meteor_shower.content.entity.FallenStarEntity;
import net.cyrivex.meteor_shower.init.SREntities;
import net.cyrivex.meteor_shower.server.ServerEntityManager;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Natural showers, a client meteor's life, and the resend to a player who joins late.
 */
class WorldTest {
    /**
     * The two %s slots take base_chance and night_bonus; equal min and max cooldown fix the wait
     * at 1000 ticks.
     */
    private static final String QUICK_NIGHTS = """
            ["自然流星雨配置"."概率配置"]
            base_chance = %s
            night_bonus = %s
            ["自然流星雨配置"."时间配置"]
            min_cooldown = 1000
            max_cooldown = 1000
            ["自然流星雨配置"."规模概率配置"]
            small_scale_chance = 1.0
            """;

    @TempDir
    Path dir;

    @Test
    void nightWindowBringsAShowerAboveTheGroundAfterTheCooldown() throws Exception {
        Game.naturalConfig(dir, QUICK_NIGHTS.formatted("1.0", "0.0"));
        try (Game game = new Game(dir)) {
            // 1000 night ticks only run out the cooldown; the roll at chance 1.0 comes on the next
            // tick, bringing 5 to 15 stars, after which the cooldown reads 0/1000 again.
            String out = game.play("time 13000", "tick 1000", "stars");
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);

            out = game.play("tick", "stars", "/meteorevent status");
            Matcher count = Pattern.compile("client meteors: (\\d+), server star records: (\\d+)").matcher(out);
            assertTrue(count.find(), out);
            int meteors = Integer.parseInt(count.group(1));
            assertTrue(meteors >= 5 && meteors <= 15 && count.group(2).equals(count.group(1)), out);
            Matcher height = Pattern.compile("at \\(-?[\\d.]+, ([\\d.]+), ").matcher(out);
            for (int i = 0; i < meteors; i++) {
                assertTrue(height.find(), out);
                double y = Double.parseDouble(height.group(1));
                // ground 64, plus 200 to 400, less one tick of fall
                assertTrue(y >= 264 - 0.4 && y <= 464, out);
            }
            assertTrue(out.contains("冷却进度: 0.0% (0/1000 ticks)"), out);
        }
    }

    @Test
    void noShowerComesByDayOrWithoutAChance() throws Exception {
        Game.naturalConfig(dir, QUICK_NIGHTS.formatted("1.0", "0.0"));
        try (Game game = new Game(dir)) {
            // By day even chance 1.0 brings nothing and the status stays 未初始化; at night chance 0.0
            // lets the cooldown fill to 100% yet no roll succeeds.
            String out = game.play("time 1000", "tick 1100", "stars", "/meteorevent status");
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
            assertTrue(out.contains("未初始化"), out);
        }
        Game.naturalConfig(dir, QUICK_NIGHTS.formatted("0.0", "0.0"));
        try (Game game = new Game(dir)) {
            String out = game.play("time 13000", "tick 1100", "stars", "/meteorevent status");
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
            assertTrue(out.contains("冷却进度: 100.0%"), out);
        }
    }

    @Test
    void meteorMovesEachTickAndGoesOverSolidGround() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteor_shower ~ ~ ~ 1 1 10", "stars", "tick", "stars");
            Matcher height = Pattern.compile("at \\(-?[\\d.]+, ([\\d.]+), ").matcher(out);
            // The first listing shows the spawn height 64 + 10 = 74.00 exactly; one tick later the
            // star is lower.
            assertTrue(height.find() && height.group(1).equals("74.00"), out);
            assertTrue(height.find() && Double.parseDouble(height.group(1)) < 74, out);

            out = game.play("tick 100", "stars", "frame");
            // In singleplayer the dist is CLIENT, so the server keeps the record.
            assertTrue(out.contains("client meteors: 0, server star records: 1"), out);
        }
    }

    @Test
    void meteorEndsAtItsLifetimeOrBelowTheWorld() throws Exception {
        try (Game game = new Game(dir)) {
            // At y 1000 the lifetime is 900 ticks, shortened by speed to no less than 315.
            String out = game.play("/meteor_shower ~ 500 ~ 1 1 500", "tick 314", "stars");
            assertTrue(out.contains("life 314/900"), out);
            // 314 + 587 = 901 ticks passes the 900-tick lifetime, so the client meteor is gone
            // while its record stays; a star at -200 + 10 = -190 is listed once and gone after one
            // tick.
            out = game.play("tick 587", "stars", "/meteor_shower ~ -200 ~ 1 1 10", "stars", "tick", "stars");
            assertTrue(out.contains("client meteors: 0, server star records: 1\n"), out);
            assertTrue(out.contains("client meteors: 1, server star records: 2\n"), out);
            assertTrue(out.contains("client meteors: 0, server star records: 2\n"), out);
        }
    }

    @Test
    void dedicatedServerDropsTheRecordOfAMeteorThatWent() throws Throwable {
        try (Game game = new Game(dir)) {
            // Once the dist reads DEDICATED_SERVER, both records go with their meteors within 100
            // ticks, unlike the singleplayer case that keeps one.
            game.play("/meteor_shower ~ ~ ~ 2 1 10");
            game.inside(WorldTest.class, "becomeDedicatedServer");
            String out = game.play("tick 100", "stars");
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
        }
    }

    @Test
    void aStarOnTheServerIsDiscardedAtItsLifetime() throws Throwable {
        try (Game game = new Game(dir)) {
            game.inside(WorldTest.class, "tickAStarOnTheServer");
        }
    }

    /**
     * Builds a star on the server's overworld at (0, 100, 0) and ticks it by hand: m_6084_ holds
     * before each of 600 calls to m_8119_ and fails after the last, so the server-side lifetime is
     * 600 ticks.
     */
    static void tickAStarOnTheServer() {
        FallenStarEntity star = new FallenStarEntity(SREntities.FALLEN_STAR_ENTITY, Minecraft.getInstance().getSingleplayerServer().overworld());
        star.m_6034_(0, 100, 0);
        for (int i = 0; i < 600; i++) {
            assertTrue(star.m_6084_(), "tick " + i);
            star.m_8119_();
        }
        assertFalse(star.m_6084_());
    }

    /**
     * Sets the field in the game's loader only, so other tests, each with a loader of its own,
     * keep their value.
     */
    static void becomeDedicatedServer() {
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
    }

    @Test
    void rejoinBringsBackTheMeteorsOfTheLastThirtySeconds() throws Throwable {
        try (Game game = new Game(dir)) {
            long start = System.nanoTime();
            // Only one tick passes before the 0.9 s check and five after the 1.1 s sleep, so the
            // return of all ten cleared stars, with trails, follows wall-clock time.
            String out = game.play("/quick_meteor small", "/clearmeteors", "rejoin", "tick", "stars");
            // the resend comes a second later without holding up the server's ticks
            assertTrue(System.nanoTime() - start < 900_000_000L && out.contains("client meteors: 0, server star records: 10"), out);
            Thread.sleep(1100);
            out = game.play("tick 5", "stars", "frame");
            assertEquals(10, count(out, "[stars] #"), out);
            assertTrue(out.contains("10 trails drawn"), out);

            game.play("/clearmeteors");
            // Pushing each record 30 001 ms into the past takes it beyond the thirty-second
            // window, so the rejoin brings none back and the records are dropped.
            game.inside(WorldTest.class, "ageStarRecords");
            game.play("rejoin");
            Thread.sleep(1100);
            out = game.play("tick", "stars");
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
        }
    }

    /**
     * Reads the public creationTime field by reflection and moves it back 30 001 on every record
     * getActiveStars returns.
     */
    static void ageStarRecords() throws ReflectiveOperationException {
        Field creationTime = ServerEntityManager.StarInfo.class.getField("creationTime");
        creationTime.setAccessible(true);
        for (ServerEntityManager.StarInfo star : ServerEntityManager.getActiveStars()) {
            creationTime.setLong(star, star.creationTime - 30_001);
        }
    }
}
