/*
 * Drives the mod's chat commands through Game, typing lines as a player would and checking
 * replies, result codes and what each command leaves behind. Every test opens a fresh game in its
 * own temporary directory; the "stars" line prints the client meteor and server star record
 * counts, and count tallies repeated markers such as a star height to count the stars themselves.
 */
package net.cyrivex.meteor_shower;

import static net.cyrivex.meteor_shower.Game.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    @TempDir
    Path dir;

    @Test
    void meteorShowerSpawnsTheCountAroundThePosition() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteor_shower 0 100 0 5", "stars");
            // Whole x and z numbers are centred on their block, as vanilla's Vec3Argument does.
            assertTrue(out.contains("[chat] 已生成 5 颗流星雨！位置: (0.5, 100.0, 0.5), 半径: 50.0m, 高度: 100.0m\n[result] 5"), out);
            // With no radius or height given, the defaults 50 and 100 apply, so every star sits at
            // y 100 + 100 = 200.
            assertEquals(5, count(out, ", 200.00, "), out);
            assertTrue(out.contains("client meteors: 5, server star records: 5"), out);

            // Tildes resolve to the player at (0, 64, 0), and height 20 puts the three stars at 64
            // + 20 = 84.
            out = game.play("/meteor_shower ~ ~ ~ 3 10 20", "stars");
            assertTrue(out.contains("已生成 3 颗流星雨！位置: (0.0, 64.0, 0.0), 半径: 10.0m, 高度: 20.0m"), out);
            assertEquals(3, count(out, ", 84.00, "), out);
        }
    }

    /**
     * All five lines fail: count must lie in 1 to 1000, radius be at least 1.0 and height at most
     * 500.0, and two coordinates alone make no command; each failure gives result 0 and no star.
     */
    @Test
    void meteorShowerRefusesValuesOutsideTheArgumentBounds() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteor_shower 0 100 0 0", "/meteor_shower 0 100 0 1001", "/meteor_shower 0 100 0 5 0.5",
                    "/meteor_shower 0 100 0 5 50 501", "/meteor_shower 0 100", "stars");
            assertTrue(out.contains("(red) Integer must not be less than 1, found 0"), out);
            assertTrue(out.contains("(red) Integer must not be more than 1000, found 1001"), out);
            assertTrue(out.contains("(red) Double must not be less than 1.0, found 0.5"), out);
            assertTrue(out.contains("(red) Double must not be more than 500.0, found 501.0"), out);
            assertEquals(5, count(out, "[result] 0"), out);
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
        }
    }

    @Test
    void meteorShowerHelpPrintsTheTenLines() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteor_shower help");
            assertEquals(10, count(out, "[chat]"), out);
            assertTrue(out.contains("[chat] /meteor_shower <坐标> <数量> [半径] [高度]"), out);
        }
    }

    @Test
    void quickMeteorSpawnsAPresetAtThePlayerAndListsThem() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/quick_meteor small", "stars");
            assertTrue(out.contains("已生成小型流星雨！共10颗流星，半径30.0m，高度80.0m\n[result] 10"), out);
            // The small preset means 10 stars, radius 30 and height 80, so with the player at y 64
            // each star sits at 144.
            assertEquals(10, count(out, ", 144.00, "), out);

            out = game.play("/quick_meteor list");
            assertEquals(6, count(out, "[chat]"), out);
            assertTrue(out.contains("/quick_meteor epic - 史诗级流星雨 (数量:300, 半径:150m, 高度:150m)"), out);
        }
    }

    @Test
    void meteorEventForcesAShowerOfTheScale() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteorevent status", "/meteorevent force large", "stars");
            assertTrue(out.contains("流星雨事件系统状态: 未初始化"), out);
            assertTrue(out.contains("已强制触发large级流星雨"), out);
            // A forced large shower puts stars at 64 + 200 = 264 in a random number from 30 to 60,
            // so the check takes whatever count appears and requires both sides to match it.
            int meteors = count(out, ", 264.00, ");
            assertTrue(meteors >= 30 && meteors <= 60, out);
            assertTrue(out.contains("client meteors: " + meteors + ", server star records: " + meteors), out);
        }
    }

    @Test
    void meteorEventRefusesAnUnknownScaleAndSuggestsTheKnownOnes() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/meteorevent force huge", "stars", "complete /meteorevent force ");
            // An unknown scale gives result 0 and no star, and completion after "force " offers
            // the four names sorted.
            assertTrue(out.contains("(red) 无效的规模参数: huge\n[chat] (red) 可用选项: small, medium, large, epic\n[result] 0"), out);
            assertTrue(out.contains("client meteors: 0, server star records: 0"), out);
            assertTrue(out.contains("[complete] epic, large, medium, small"), out);
        }
    }

    @Test
    void meteorEventResetEndsTheCooldownSoTheNextNightTickRolls() throws Exception {
        Game.naturalConfig(dir, "[\"自然流星雨配置\".\"概率配置\"]\nbase_chance = 1.0\n");
        try (Game game = new Game(dir)) {
            // With base_chance 1.0 the first night tick leaves the cooldown at 0% and no client
            // meteor; reset sets it to 100%, so the next tick rolls a shower and the cooldown
            // restarts from 0%.
            String out = game.play("time 13000", "tick", "/meteorevent status", "/meteorevent reset", "/meteorevent status", "stars");
            assertTrue(out.contains("冷却进度: 0.0% (0/"), out);
            assertTrue(out.contains("已重置流星雨冷却时间"), out);
            assertTrue(out.contains("冷却进度: 100.0%"), out);
            assertTrue(out.contains("client meteors: 0"), out);

            out = game.play("tick", "/meteorevent status");
            assertFalse(out.contains("server star records: 0"), out);
            assertTrue(out.contains("冷却进度: 0.0% (0/"), out);
            assertFalse(game.play("stars").contains("server star records: 0"));
        }
    }

    @Test
    void clearMeteorsDiscardsTheClientMeteors() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.play("/clearmeteors", "/quick_meteor small", "/clearmeteors", "stars");
            // Plain /clearmeteors removes client entities only and returns their number, while the
            // ten server records stay; the all form clears the records too and still succeeds with
            // 0.
            assertTrue(out.contains("当前没有流星实体需要清除\n[result] 0"), out);
            assertTrue(out.contains("已清除 10 个流星实体\n[result] 10"), out);
            assertTrue(out.contains("client meteors: 0, server star records: 10"), out);

            out = game.play("/quick_meteor small", "/clearmeteors all", "stars", "/clearmeteors all");
            assertTrue(out.contains("已完全清除所有流星数据 (10 个实体)"), out);
            assertTrue(out.contains("client meteors: 0"), out);
            assertTrue(out.contains("已完全清除所有流星数据 (0 个实体)"), out);
        }
    }

    @Test
    void reloadTrailConfigAppliesTheEditedFileAndReportsABrokenOne() throws Exception {
        try (Game game = new Game(dir)) {
            Path json = dir.resolve("config/meteor_shower/trail_config.json");
            // Five ticks would give five points, so 3 points at scale 2.0 shows both edited fields
            // arrived through the reload.
            Files.writeString(json, Files.readString(json).replace("\"size\": 1.0", "\"size\": 2.0").replace("\"max_points\": 140", "\"max_points\": 3"));
            String out = game.play("/reload_trail_config", "/quick_meteor small", "tick 5", "frame");
            assertTrue(out.contains("拖尾配置已重新加载"), out);
            assertEquals(10, count(out, "trail: 3 points, scale 2.0,"), out);

            // A broken file makes the reload report its error with result 0 and print nothing
            // else.
            Files.writeString(json, "{ broken");
            out = game.play("/reload_trail_config", "stars");
            assertTrue(out.contains("[chat] (red) 重载拖尾配置失败: "), out);
            assertTrue(out.contains("[result] 0\n[stars]"), out);
        }
        // The file is still broken, yet a new game draws default trails, 5 points at scale 1.0.
        try (Game game = new Game(dir)) {
            String out = game.play("/quick_meteor small", "tick 5", "frame");
            assertEquals(10, count(out, "trail: 5 points, scale 1.0,"), out);
        }
    }
}
