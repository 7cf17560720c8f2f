/*
 * Checks in-game what cuts a job short: a worn tool or the wrong tool, and what each extra block
 * costs in hunger. Each test lays a line of ore with mineVein in a new column. releaseKey turns
 * creative off and lifts the key after every test, since the game is shared.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.ellelia.ultraminer.mixin.HungerManagerAccessor;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SafetyTest {
    private static TestGame game;
    private static int nextX;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
    }

    @AfterEach
    void releaseKey() {
        game.client.field_1724.creative = false;
        TestGame.release(TestGame.ACTIVATE_KEY);
        game.ticks(1);
    }

    @Test
    void aToolAtOneDurabilityStopsTheJobAtOnceOrWhenItGetsThereButNotInCreative() {
        class_1799 pickaxe = game.hold(TestGame.stack("stone_pickaxe"));
        // One use left: only the hit block breaks, and the job stops at once.
        pickaxe.method_7974(pickaxe.method_7936() - 1);
        assertEquals(1, mineVein("iron_ore", 4));

        // Three uses left: two blocks break, and the job stops with the tool at one.
        pickaxe.method_7974(pickaxe.method_7936() - 3);
        assertEquals(2, mineVein("iron_ore", 4));
        assertEquals(1, pickaxe.method_7936() - pickaxe.method_7919());

        game.client.field_1724.creative = true;
        // In creative the worn tool mines the whole line.
        assertEquals(4, mineVein("iron_ore", 4));
    }

    @Test
    void withoutTheRightToolNothingMoreIsMined() {
        game.hold(class_1799.field_8037);
        assertEquals(1, mineVein("iron_ore", 4));
        game.hold(TestGame.stack("stone_pickaxe"));
        // A stone pickaxe gets only the hit gold ore, but the whole line of copper ore.
        assertEquals(1, mineVein("gold_ore", 4));
        assertEquals(4, mineVein("copper_ore", 4));
    }

    @Test
    void theFoodExhaustionAmountSetsTheExhaustionEachExtraBlockAdds() {
        game.hold(TestGame.stack("iron_pickaxe"));
        HungerManagerAccessor hunger = (HungerManagerAccessor) game.serverPlayer().method_7344();
        hunger.ultraminer$setExhaustion(0.0F);
        mineVein("iron_ore", 4);
        // 0.005 in all after four blocks, so under the starting setting the three extra blocks add
        // nothing.
        assertEquals(0.005F, hunger.ultraminer$getExhaustion(), 1.0E-6F);

        TestGame.Settings settings = new TestGame.Settings();
        settings.foodExhaustionAmount = 2.0F;
        settings.apply();
        hunger.ultraminer$setExhaustion(0.0F);
        mineVein("iron_ore", 4);
        // At 2.0 each of the three extra blocks adds 0.01, twice the 0.005 of the first break.
        assertEquals(0.005F + 3 * 0.01F, hunger.ultraminer$getExhaustion(), 1.0E-6F);
    }

    // Breaks the first block of a line of blocks going away from the player; how many went
    private static int mineVein(String block, int length) {
        int x = nextX += 10;
        for (int z = 2; z < 2 + length; z++) {
            game.place(block, new class_2338(x, 64, z));
        }
        game.standAt(x + 0.5D, 64.0D, 0.5D);
        game.breakWithKey(new class_2338(x, 64, 2));
        game.ticks(4);
        int mined = 0;
        for (int z = 2; z < 2 + length; z++) {
            mined += game.isAir(new class_2338(x, 64, z)) ? 1 : 0;
        }
        return mined;
    }
}
