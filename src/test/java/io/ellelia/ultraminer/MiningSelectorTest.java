/*
 * Tests MiningSelector on a bare world object with no client: the clamping helpers, the block
 * limit, what ends a column, and the shaft's liquid policy. The select helper fixes every argument
 * except shape, origin, hit face and the three sizes. It passes disabled groups, empty rules and
 * the default policy, so only what a test varies can change the result.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

class MiningSelectorTest {
    /**
     * An instance field, so JUnit's per-method test instances give each test a fresh world.
     */
    private final class_3218 world = new class_3218();

    @Test
    void lengthsWidthsAndBlockLimitsAreClampedAndWidthsMadeOdd() {
        // Tunnel length goes from 0 to 1 and from 99 to 16, the staircase allows up to 32, and the
        // one-argument form also caps at 16.
        assertEquals(List.of(1, 16, 32, 1, 16), List.of(MiningSelector.clampLength(MiningShape.TUNNEL, 0),
                MiningSelector.clampLength(MiningShape.TUNNEL, 99), MiningSelector.clampLength(MiningShape.STAIRCASE, 99),
                MiningSelector.clampLength(-5), MiningSelector.clampLength(99)));
        // Widths stay odd by rounding down, 4 to 3, and stop at 17.
        assertEquals(List.of(1, 3, 3, 17), List.of(MiningSelector.clampWidth(0), MiningSelector.clampWidth(3),
                MiningSelector.clampWidth(4), MiningSelector.clampWidth(40)));
        assertEquals(List.of(1, 8192), List.of(MiningSelector.clampBlockLimit(-1), MiningSelector.clampBlockLimit(9000)));
    }

    @Test
    void theSelectionStopsAtTheBlockLimitClampedToAtLeastOne() {
        for (int z = 0; z < 20; z++) {
            place("stone", new class_2338(0, 64, z));
        }
        // A block limit of 0 is raised to 1, leaving only the origin.
        assertEquals(1, select(MiningShape.VEIN, new class_2338(0, 64, 0), class_2350.field_11036, 4, 3, 0).size());
        // With a limit of 3 the nearest stones come first, in order of distance.
        assertEquals(List.of(new class_2338(0, 64, 0), new class_2338(0, 64, 1), new class_2338(0, 64, 2)),
                select(MiningShape.VEIN, new class_2338(0, 64, 0), class_2350.field_11036, 4, 3, 3));
    }

    @Test
    void unbreakableBlocksAndBlockEntitiesEndATunnelColumnAShaftAndAStaircase() {
        for (int z = 0; z < 6; z++) {
            place("stone", new class_2338(30, 64, z));
        }
        place("chest", new class_2338(30, 64, 3));
        // The chest at z 3 ends the tunnel after 3 blocks, though the length is 6.
        assertEquals(3, select(MiningShape.TUNNEL, new class_2338(30, 64, 0), class_2350.field_11043, 6, 1, 64).size());

        for (int y = 60; y > 55; y--) {
            place("stone", new class_2338(40, y, 0));
        }
        place("bedrock", new class_2338(40, 57, 0));
        // Bedrock at y 57 ends the shaft after y 60, 59 and 58.
        assertEquals(3, select(MiningShape.SHAFT, new class_2338(40, 60, 0), class_2350.field_11036, 4, 1, 64).size());

        for (int z = 0; z < 6; z++) {
            for (int y = 60; y < 70; y++) {
                place("stone", new class_2338(50, y, z));
            }
        }
        place("bedrock", new class_2338(50, 62, 2));
        assertEquals(6, select(MiningShape.STAIRCASE, new class_2338(50, 60, 0), class_2350.field_11043, 6, 1, 64).size());
    }

    @Test
    void theShaftLiquidPolicyDecidesWhichLiquidsStopTheShaft() {
        place("stone", new class_2338(60, 64, 0));
        place("water", new class_2338(60, 63, 0));
        place("stone", new class_2338(60, 62, 0));
        place("lava", new class_2338(60, 61, 0));
        place("stone", new class_2338(60, 60, 0));
        List<Integer> selected = List.of(ShaftLiquidPolicy.STOP_ALL, ShaftLiquidPolicy.SKIP_WATER, ShaftLiquidPolicy.SKIP_ALL).stream()
                .map(policy -> MiningSelector.select(world, new class_2338(60, 64, 0), class_2350.field_11036, class_2350.field_11043,
                        MiningShape.SHAFT, world.method_8320(new class_2338(60, 64, 0)), 4, 1, 64, policy, false,
                        MiningBlockGroups.DISABLED, MiningBlockRules.EMPTY, true).size())
                .toList();
        // STOP_ALL halts at the water, SKIP_WATER passes the water but not the lava, and SKIP_ALL
        // passes both, giving 1, 2 and 3 positions.
        assertEquals(List.of(1, 2, 3), selected);
    }

    private List<class_2338> select(MiningShape shape, class_2338 origin, class_2350 hitFace, int length, int width, int blockLimit) {
        return MiningSelector.select(world, origin, hitFace, class_2350.field_11043, shape, world.method_8320(origin), length, width,
                blockLimit, ShaftLiquidPolicy.DEFAULT, true, MiningBlockGroups.DISABLED, MiningBlockRules.EMPTY, true);
    }

    private void place(String block, class_2338 position) {
        world.method_8501(position, TestGame.state(block));
    }
}
