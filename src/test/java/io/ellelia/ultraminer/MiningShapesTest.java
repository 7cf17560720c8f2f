/*
 * Checks in-game the five mining shapes and how they are chosen. The cycle key steps through the
 * shapes, scrolling with the activate key held sets the length, and scrolling with sneak also held
 * sets the width, all read back from the action bar text. Each shape test fills a box with stone,
 * picks shape and length with selectShape, breaks one block with the key held and counts air
 * afterwards. The game is shared, so every test works in its own x range, and releaseKeys lifts
 * both keys after each test.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MiningShapesTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
        game.hold(TestGame.stack("iron_pickaxe"));
    }

    @AfterEach
    void releaseKeys() {
        TestGame.release(TestGame.SNEAK_KEY);
        TestGame.release(TestGame.ACTIVATE_KEY);
        game.ticks(1);
    }

    @Test
    void theCycleKeyStepsTheShapesAndScrollingWithTheKeyHeldSetsLengthOrWithSneakWidth() {
        game.standAt(200.5D, 64.0D, 0.5D);
        game.client.field_1724.lookAt(new class_243(200.5D, 65.62D, 9.0D));
        selectShape("Tunnel", 4);
        // Five labels, so the last press comes back to Tunnel.
        List<String> cycle = List.of("Leveler, 4 layers", "Shaft 3x3 down to bedrock",
                "Staircase 3 wide going down, 4 steps", "Vein", "Tunnel 3x3, 4 deep");
        for (String shape : cycle) {
            TestGame.press(TestGame.CYCLE_SHAPE_KEY);
            TestGame.release(TestGame.CYCLE_SHAPE_KEY);
            game.ticks(1);
            assertEquals(shape + ": 0 of 64 blocks at 160 blocks/s", game.actionBar());
        }

        scroll(1.0D);
        assertTrue(game.actionBar().startsWith("Tunnel 3x3, 5 deep:"), game.actionBar());
        // With sneak held, one scroll step widens 3 to 5, keeping the width odd.
        TestGame.press(TestGame.SNEAK_KEY);
        scroll(1.0D);
        assertTrue(game.actionBar().startsWith("Tunnel 5x5, 5 deep:"), game.actionBar());
        // With the activate key up, scrolling must not change the shape; the label read after
        // pressing the key again shows this.
        TestGame.release(TestGame.SNEAK_KEY);
        TestGame.release(TestGame.ACTIVATE_KEY);
        scroll(1.0D);
        TestGame.press(TestGame.ACTIVATE_KEY);
        game.ticks(1);
        assertTrue(game.actionBar().startsWith("Tunnel 5x5, 5 deep:"), game.actionBar());
    }

    @Test
    void aTunnelGoesInFromTheHitFaceAndAtLengthOneIsAPlane() {
        fill("stone", -3, 60, 3, 3, 68, 9);
        selectShape("Tunnel", 4);
        game.standAt(0.5D, 64.0D, 0.5D);
        game.breakWithKey(new class_2338(0, 64, 3));
        game.ticks(6);
        // 3 wide, 3 high and 4 deep: 36 blocks from z 3 to 6.
        assertEquals(36, countAir(-1, 63, 3, 1, 65, 6));
        // Nothing past the length, the width or the height is mined.
        assertFalse(game.isAir(new class_2338(0, 64, 7)));
        assertFalse(game.isAir(new class_2338(2, 64, 3)));
        assertFalse(game.isAir(new class_2338(0, 66, 3)));

        fill("stone", 17, 60, 3, 23, 68, 9);
        // Plane is not a cycle label, so selectShape presses through all five shapes back to
        // Tunnel; it is Tunnel at length 1 whose label starts with Plane.
        selectShape("Plane", 1);
        game.standAt(20.5D, 64.0D, 0.5D);
        game.breakWithKey(new class_2338(20, 64, 3));
        game.ticks(2);
        assertEquals(9, countAir(19, 63, 3, 21, 65, 3));
        assertEquals(0, countAir(19, 63, 4, 21, 65, 4));
    }

    @Test
    void theLevelerMinesTheLayersFromTheHitBlockDownAsDeepAsItsLength() {
        fill("stone", 39, 60, 1, 41, 64, 3);
        // A stone above the hit layer shows the leveler never goes up.
        game.place("stone", new class_2338(41, 65, 3));
        selectShape("Leveler", 4);
        game.standAt(40.5D, 65.0D, -0.5D);
        game.breakWithKey(new class_2338(40, 64, 1));
        game.ticks(6);
        // Four 3x3 layers, y 64 down to 61, give 36; the fifth layer at y 60 stays.
        assertEquals(36, countAir(39, 61, 1, 41, 64, 3));
        assertEquals(0, countAir(39, 60, 1, 41, 60, 3));
        assertFalse(game.isAir(new class_2338(41, 65, 3)));
    }

    @Test
    void theShaftGoesDownToTheBottomSkippingWaterOrStoppingAtItByTheLiquidPolicy() {
        selectShape("Shaft", 4);
        // Stone from y -64 to -60, 45 blocks, with one water block among them.
        fill("stone", 59, -64, 0, 61, -60, 2);
        game.place("water", new class_2338(61, -62, 2));
        game.standAt(60.5D, -59.0D, -0.5D);
        game.breakWithKey(new class_2338(60, -60, 1));
        game.ticks(6);
        // All positions but the water one, 44 of 45, are air, so the policy in force skips the
        // water and goes on to the bottom.
        assertEquals(44, countAir(59, -64, 0, 61, -60, 2));
        assertFalse(game.isAir(new class_2338(61, -62, 2)));

        TestGame.Settings settings = new TestGame.Settings();
        settings.shaftLiquidPolicy = ShaftLiquidPolicy.STOP_ALL;
        settings.apply();
        fill("stone", 79, -64, 0, 81, -60, 2);
        game.place("water", new class_2338(81, -62, 2));
        game.standAt(80.5D, -59.0D, -0.5D);
        game.breakWithKey(new class_2338(80, -60, 1));
        game.ticks(6);
        // STOP_ALL stops above the water's layer: two layers of 9, at y -60 and -61.
        assertEquals(18, countAir(79, -64, 0, 81, -60, 2));
        assertEquals(0, countAir(79, -62, 0, 81, -62, 2));
    }

    @Test
    void theStaircaseGoesUpWhenTheUpperHalfIsHitAndDownOtherwise() {
        selectShape("Staircase", 4);
        fill("stone", 99, 58, 3, 101, 72, 9);
        game.standAt(100.5D, 64.0D, 0.5D);
        // The hit point is 0.8 up the face of the block at y 64, in its upper half; the 36 blocks
        // make four steps of nine.
        breakAt(new class_243(100.5D, 64.8D, 3.0D));
        game.ticks(6);
        assertTrue(game.isAir(new class_2338(100, 67, 4)));
        assertFalse(game.isAir(new class_2338(100, 64, 4)));
        assertEquals(36, countAir(99, 58, 3, 101, 72, 9));

        fill("stone", 119, 58, 3, 121, 72, 9);
        game.standAt(120.5D, 64.0D, 0.5D);
        // 0.2 up, the lower half, so the staircase goes down.
        breakAt(new class_243(120.5D, 64.2D, 3.0D));
        game.ticks(6);
        assertTrue(game.isAir(new class_2338(120, 63, 4)));
        assertFalse(game.isAir(new class_2338(120, 66, 4)));
        assertEquals(36, countAir(119, 58, 3, 121, 72, 9));
    }

    // Holding the activate key, cycles to the shape, scrolls to width 3 and to the length
    private static void selectShape(String name, int length) {
        // A tick shows the action bar, so the loop can read the current shape.
        TestGame.press(TestGame.ACTIVATE_KEY);
        game.ticks(1);
        // At most five presses, one full cycle; a name that is never a label leaves the shape
        // where it started.
        for (int step = 0; step < 5 && !game.actionBar().startsWith(name); step++) {
            TestGame.press(TestGame.CYCLE_SHAPE_KEY);
            TestGame.release(TestGame.CYCLE_SHAPE_KEY);
            game.ticks(1);
        }
        TestGame.press(TestGame.SNEAK_KEY);
        // -40 drives the width to its minimum of 1, and one step up gives 3.
        scroll(-40.0D);
        scroll(1.0D);
        TestGame.release(TestGame.SNEAK_KEY);
        // Likewise the length goes to 1 and then up length - 1 steps: 1 + 3 = 4 for length 4.
        scroll(-40.0D);
        scroll(length - 1.0D);
        game.ticks(1);
        assertTrue(game.actionBar().startsWith(name), game.actionBar());
    }

    private static void scroll(double amount) {
        game.client.field_1729.method_1598(0L, 0.0D, amount);
    }

    private static void breakAt(class_243 point) {
        // Unlike breakWithKey, this does not press the activate key; it relies on selectShape
        // having left it held.
        game.client.field_1724.lookAt(point);
        game.ticks(1);
        game.client.method_1536();
    }

    private static void fill(String block, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    game.place(block, new class_2338(x, y, z));
                }
            }
        }
    }

    private static int countAir(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        int air = 0;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    air += game.isAir(new class_2338(x, y, z)) ? 1 : 0;
                }
            }
        }
        return air;
    }
}
