/*
 * Checks in-game which blocks join the vein of a broken block: bundled block groups join different
 * ores into one vein, and the blacklist and whitelist keep blocks out. The tests share one started
 * game. mine lays each layout in a new column, and resetRules lifts the key and clears the rules
 * after each test. A test that turns groups off turns them back on itself.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.ellelia.ultraminer.client.UltraminerClient;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockMatchingTest {
    private static TestGame game;
    /**
     * Advanced by 10 on each mine call, so a layout never touches an earlier one.
     */
    private static int nextX;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
        game.hold(TestGame.stack("iron_pickaxe"));
    }

    @AfterEach
    void resetRules() {
        TestGame.release(TestGame.ACTIVATE_KEY);
        UltraminerClient.applyBlockRules(MiningBlockRules.EMPTY);
        game.ticks(1);
    }

    @Test
    void theBundledGroupsMineAnOreWithItsDeepslateOreAsOneVeinUntilGroupMiningIsOff() {
        assertTrue(UltraminerClient.getBlockGroups().enabled());
        assertEquals("XXX", mine("iron_ore", "deepslate_iron_ore", "iron_ore"));

        TestGame.Settings settings = new TestGame.Settings();
        settings.blockGroups = settings.blockGroups.withEnabled(false);
        settings.apply();
        // With groups off the deepslate ore stays, but the third ore still goes: it touches the
        // first one diagonally, so the vein reaches diagonal neighbours directly.
        assertEquals("X-X", mine("iron_ore", "deepslate_iron_ore", "iron_ore"));
        // Groups go back on because the game, and with it the client settings, is shared with
        // later tests.
        settings.blockGroups = settings.blockGroups.withEnabled(true);
        settings.apply();
    }

    @Test
    void theBlacklistStopsABlockByIdAndByTagAndTheWhitelistAllowsOnlyItsBlocks() {
        UltraminerClient.applyBlockRules(MiningBlockRules.of(false, MiningBlockRules.RuleList.EMPTY,
                new MiningBlockRules.RuleList(List.of(id("deepslate_iron_ore")), List.of(id("logs")))));
        assertEquals("X-X", mine("iron_ore", "deepslate_iron_ore", "iron_ore"));
        // The first log is the broken block itself, which goes even though the logs tag is
        // blacklisted; only the extra blocks are held back.
        assertEquals("X--", mine("oak_log", "oak_log", "oak_log"));
        assertEquals("XXX", mine("iron_ore", "iron_ore", "iron_ore"));

        UltraminerClient.applyBlockRules(MiningBlockRules.of(true,
                new MiningBlockRules.RuleList(List.of(id("coal_ore")), List.of()), MiningBlockRules.RuleList.EMPTY));
        // With the whitelist on and holding only coal ore, iron ore gets no extra blocks.
        assertEquals("X--", mine("iron_ore", "iron_ore", "iron_ore"));
        assertEquals("XXX", mine("coal_ore", "coal_ore", "coal_ore"));
    }

    // Breaks the first of three blocks, the second beside it and the third touching both;
    // which went, X for a mined block
    private static String mine(String first, String second, String third) {
        int x = nextX += 10;
        class_2338 origin = new class_2338(x, 64, 2);
        class_2338 beside = new class_2338(x, 64, 3);
        class_2338 diagonal = new class_2338(x + 1, 64, 3);
        game.place(first, origin);
        game.place(second, beside);
        game.place(third, diagonal);
        game.standAt(x + 0.5D, 64.0D, 0.5D);
        game.breakWithKey(origin);
        game.ticks(3);
        StringBuilder mined = new StringBuilder();
        for (class_2338 position : List.of(origin, beside, diagonal)) {
            mined.append(game.isAir(position) ? "X" : "-");
        }
        return mined.toString();
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
