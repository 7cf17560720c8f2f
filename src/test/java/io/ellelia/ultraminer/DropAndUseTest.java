/*
 * Checks in-game that a job's drops can be gathered at the broken block, and that using one crop
 * applies the held item across a matching patch. Settings changed through TestGame.Settings stay
 * in force for later tests in the shared game.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2741;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DropAndUseTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
    }

    @AfterEach
    void releaseKey() {
        TestGame.release(TestGame.ACTIVATE_KEY);
        game.ticks(1);
    }

    @Test
    void withDropAtOriginTheDropsOfTheExtraBlocksAppearAtTheBrokenBlock() {
        TestGame.Settings settings = new TestGame.Settings();
        settings.dropAtOrigin = true;
        settings.apply();
        game.hold(TestGame.stack("iron_pickaxe"));
        class_2338 origin = new class_2338(0, 64, 2);
        // Four coal ores; the one at (1, 65, 4) touches (0, 64, 3) only diagonally, yet still
        // joins the job.
        game.place("coal_ore", origin, new class_2338(0, 64, 3), new class_2338(1, 65, 4), new class_2338(0, 64, 5));
        game.standAt(0.5D, 64.0D, 0.5D);

        game.breakWithKey(origin);
        game.ticks(2);

        // Four drops for four blocks, each at the broken block's position.
        assertEquals(List.of(origin, origin, origin, origin), game.dropPositions());
    }

    @Test
    void usingOneCropWithTheKeyHeldUsesTheWholePatchOfMatchingGrowthStage() {
        class_1799 boneMeal = game.hold(new class_1799(TestGame.stack("bone_meal").method_7909(), 64));
        // With growth stage ignored, each checked crop gains one stage, the age 5 one going to 6.
        assertEquals(List.of(3, 3, 6, 3), usePatch(20));

        TestGame.Settings settings = new TestGame.Settings();
        settings.ignoreCropGrowthStage = false;
        settings.apply();
        // Matching by stage now leaves the age 5 crop at 5.
        assertEquals(List.of(3, 3, 5, 3), usePatch(40));
        // Nine uses for the first patch and seven for the second, where the two age 5 crops were
        // skipped: 64 - 9 - 7 = 48.
        assertEquals(64 - 9 - 7, boneMeal.method_7947());
    }

    // Uses the middle crop of a 3x3 patch of age 2, but for two crops of age 5; the ages of the middle,
    // a corner, an age 5 crop and the far corner after
    private static List<Integer> usePatch(int x) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int z = 0; z <= 2; z++) {
                int age = dx == 1 && z >= 1 ? 5 : 2;
                game.world.method_8501(new class_2338(x + dx, 64, z), TestGame.state("wheat").method_11657(class_2741.field_12550, age));
            }
        }
        game.standAt(x + 0.5D, 65.5D, -1.5D);
        TestGame.press(TestGame.ACTIVATE_KEY);
        game.lookAt(new class_2338(x, 64, 1));
        // The tick between aiming and using lets the held key reach the server first, as in
        // TestGame.breakWithKey.
        game.ticks(1);
        game.client.method_1583();
        game.ticks(2);
        return List.of(age(x, 1), age(x - 1, 0), age(x + 1, 1), age(x - 1, 2));
    }

    private static int age(int x, int z) {
        return game.world.method_8320(new class_2338(x, 64, z)).method_11654(class_2741.field_12550);
    }
}
