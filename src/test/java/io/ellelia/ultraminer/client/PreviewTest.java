/*
 * Checks the selection preview while the activate key is held. After one tick, the action bar
 * reports the vein and the next frame draws its outline into one of two render layers. After the
 * last ON toggle on the Shapes page is switched and saved, the same edges appear in the other
 * layer instead. Releasing the key and ticking leaves both layers empty. drawnLines turns a
 * frame's vertex pairs back into world-space unit edges, and boxEdges builds the expected set for
 * a box, so the two compare as string sets.
 */
package io.ellelia.ultraminer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.ModMenu;

import io.ellelia.ultraminer.TestGame;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_4597;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewTest {
    private static TestGame game;

    @BeforeAll
    static void start(@TempDir Path gameDir) {
        game = TestGame.start(gameDir);
    }

    @Test
    void theOutlineOfTheSelectionIsDrawnThroughBlocksOrDepthTestedAndClearedWhenTheKeyIsReleased() {
        game.hold(TestGame.stack("iron_pickaxe"));
        // Two stone blocks in a row along z give the box from (0, 64, 2) to (1, 65, 4).
        game.place("stone", new class_2338(0, 64, 2), new class_2338(0, 64, 3));
        game.standAt(0.5D, 64.0D, 0.5D);
        game.lookAt(new class_2338(0, 64, 2));
        TestGame.press(TestGame.ACTIVATE_KEY);
        game.ticks(1);
        class_4597 frame = game.client.runFrame();

        // Both stone blocks count against the default limit of 64 at the default 160 per second.
        assertEquals("Vein: 2 of 64 blocks at 160 blocks/s", game.actionBar());
        assertEquals(boxEdges(0, 64, 2, 1, 65, 4), drawnLines(frame, class_1921.method_64914()));
        assertEquals(List.of(), frame.vertices(class_1921.method_23594()));

        game.client.method_1507(ModMenu.getConfigScreen("ultraminer", null));
        game.click("Shapes");
        // Clicking the last ON button turns it off; the later frame shows the outline moved
        // between the two layers.
        game.buttons("ON").getLast().method_25306();
        game.click("Save");
        game.ticks(1);
        frame = game.client.runFrame();
        assertEquals(boxEdges(0, 64, 2, 1, 65, 4), drawnLines(frame, class_1921.method_23594()));
        assertEquals(List.of(), frame.vertices(class_1921.method_64914()));

        TestGame.release(TestGame.ACTIVATE_KEY);
        game.ticks(1);
        frame = game.client.runFrame();
        // One tick after the release, the outline is gone from both layers.
        assertEquals(List.of(), frame.vertices(class_1921.method_23594()));
        assertEquals(List.of(), frame.vertices(class_1921.method_64914()));
    }

    // The unit edges drawn into a layer, in world coordinates
    private static Set<String> drawnLines(class_4597 frame, class_1921 layer) {
        // Vertices are stored relative to this camera position, so point adds it back to get world
        // coordinates.
        class_243 camera = game.client.field_1773.method_19418().method_19326();
        List<class_243> vertices = frame.vertices(layer);
        Set<String> lines = new HashSet<>();
        // Vertices are read two at a time, each pair being one segment.
        for (int index = 0; index < vertices.size(); index += 2) {
            lines.add(point(vertices.get(index), camera) + "-" + point(vertices.get(index + 1), camera));
        }
        // A segment drawn twice would collapse in the set and make this fail.
        assertEquals(vertices.size() / 2, lines.size());
        return lines;
    }

    private static String point(class_243 vertex, class_243 camera) {
        // Each sum is rounded to a whole coordinate so that float error cannot break the string
        // match with boxEdges.
        return Math.round(vertex.field_1352 + camera.field_1352) + "," + Math.round(vertex.field_1351 + camera.field_1351)
                + "," + Math.round(vertex.field_1350 + camera.field_1350);
    }

    // The twelve edges of a box, cut into unit edges from their lower end
    private static Set<String> boxEdges(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        Set<String> edges = new HashSet<>();
        int[] min = {minX, minY, minZ};
        int[] max = {maxX, maxY, maxZ};
        for (int axis = 0; axis < 3; axis++) {
            for (int corner = 0; corner < 4; corner++) {
                int[] start = new int[3];
                // Bits 0 and 1 of corner choose min or max on the two other axes, giving the four
                // edges parallel to axis. For axis 0, corner 3 puts y and z at their max.
                start[(axis + 1) % 3] = (corner & 1) == 0 ? min[(axis + 1) % 3] : max[(axis + 1) % 3];
                start[(axis + 2) % 3] = (corner & 2) == 0 ? min[(axis + 2) % 3] : max[(axis + 2) % 3];
                // Each edge is split into unit steps. The box 0..1, 64..65, 2..4 gives 4 unit
                // edges along x, 4 along y and 8 along z: 16 in all.
                for (int step = min[axis]; step < max[axis]; step++) {
                    start[axis] = step;
                    int[] end = start.clone();
                    end[axis] = step + 1;
                    edges.add(start[0] + "," + start[1] + "," + start[2] + "-" + end[0] + "," + end[1] + "," + end[2]);
                }
            }
        }
        // A box at least one block long each way gives at least 12 unit edges.
        assertTrue(edges.size() >= 12);
        return edges;
    }
}
