/*
 * Starts one game for the whole class with blockLimit 5 and 20 blocks a second, holding an iron
 * pickaxe, and checks vein mining through TestGame. With the activate key held, a break clears
 * connected iron ore one block per tick, nearest first, and stops at the limit. Without the key,
 * only the broken block goes. Both tests share one world, so each works in its own area: near x 0
 * and at x 20.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VeinMiningTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) throws IOException {
        // blockLimit 5 includes the origin. The first test expects five drops, the origin plus the
        // four nearestFirst blocks, while the two past the limit stay.
        game = TestGame.start(gameDir, "{\"blockLimit\": 5, \"blocksPerSecond\": 20}");
        game.hold(TestGame.stack("iron_pickaxe"));
    }

    @AfterEach
    void releaseKey() {
        // Releasing the key and running a tick after every test keeps a held key from carrying
        // into the other test, whatever order they run in.
        TestGame.release(TestGame.ACTIVATE_KEY);
        game.ticks(1);
    }

    @Test
    void breakingOneBlockMinesTheConnectedMatchingBlocksOneATickNearestFirstUpToTheLimit() {
        class_2338 origin = new class_2338(0, 64, 2);
        // Squared distances from origin are 1, 3, 4 and 9, so this list is also the expected
        // mining order. The diagonal (1, 65, 3) comes before (0, 64, 4).
        List<class_2338> nearestFirst = List.of(new class_2338(0, 64, 3), new class_2338(1, 65, 3),
                new class_2338(0, 64, 4), new class_2338(0, 64, 5));
        List<class_2338> pastTheLimit = List.of(new class_2338(0, 64, 6), new class_2338(0, 64, 7));
        game.place("iron_ore", origin);
        game.place("iron_ore", nearestFirst.toArray(class_2338[]::new));
        game.place("iron_ore", pastTheLimit.toArray(class_2338[]::new));
        // Stone next to the origin checks that only matching blocks join the vein.
        game.place("stone", new class_2338(-1, 64, 2));
        game.standAt(0.5D, 64.0D, 0.5D);
        // Counted as a difference because drops left by the other test stay in the shared world.
        int dropsBefore = game.dropPositions().size();

        game.breakWithKey(origin);
        assertTrue(game.isAir(origin));
        for (int mined = 0; mined < nearestFirst.size(); mined++) {
            game.ticks(1);
            for (int index = 0; index < nearestFirst.size(); index++) {
                // After tick mined + 1, exactly the first mined + 1 blocks are air. For example,
                // after tick 2 indices 0 and 1 are air and 2 and 3 still stand.
                assertEquals(index <= mined, game.isAir(nearestFirst.get(index)), "tick " + (mined + 1) + ", block " + index);
            }
        }
        // Five extra ticks give mining time to overrun the limit before the two farther blocks are
        // checked.
        game.ticks(5);
        pastTheLimit.forEach(position -> assertFalse(game.isAir(position)));
        assertFalse(game.isAir(new class_2338(-1, 64, 2)));
        assertEquals(5, game.dropPositions().size() - dropsBefore);
    }

    @Test
    void withTheKeyReleasedOnlyTheBrokenBlockGoes() {
        class_2338 origin = new class_2338(20, 64, 2);
        game.place("iron_ore", origin, new class_2338(20, 64, 3), new class_2338(20, 64, 4));
        game.standAt(20.5D, 64.0D, 0.5D);
        game.lookAt(origin);
        game.ticks(1);

        // The activate key is never pressed in this test. The five ticks after this break leave
        // time for any vein mining to show before the neighbours are checked.
        game.client.method_1536();
        game.ticks(5);

        assertTrue(game.isAir(origin));
        assertFalse(game.isAir(new class_2338(20, 64, 3)));
        assertFalse(game.isAir(new class_2338(20, 64, 4)));
    }
}
