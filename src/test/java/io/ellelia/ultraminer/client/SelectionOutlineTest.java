/*
 * Checks the number and some members of the edges SelectionOutline.build returns for three small
 * selections: a 2x2x2 cube, an L of three blocks in one layer, and two blocks that touch only
 * along an edge.
 */
package io.ellelia.ultraminer.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class SelectionOutlineTest {
    @Test
    void edgesInsideFacesAndInsideTheSelectionAreLeftOutAndConcaveAndDiagonalEdgesDrawnOnce() {
        List<class_2338> cube = new ArrayList<>();
        for (int index = 0; index < 8; index++) {
            // Bits 0, 1 and 2 of index give x, y and z, so the eight positions fill the cube from
            // (0, 0, 0) to (1, 1, 1).
            cube.add(new class_2338(index & 1, index >> 1 & 1, index >> 2 & 1));
        }
        // 24 is the cube's 12 outer edges at two unit edges each; lines inside faces and inside
        // the cube add nothing.
        assertEquals(24, SelectionOutline.build(cube).edges().size());

        List<SelectionOutline.Edge> corner = SelectionOutline.build(
                List.of(new class_2338(0, 0, 0), new class_2338(1, 0, 0), new class_2338(0, 0, 1))).edges();
        assertEquals(22, corner.size());
        // (1, 0, 1) is the L's inner corner, where the two arms meet.
        assertTrue(corner.contains(new SelectionOutline.Edge(1, new class_2338(1, 0, 1))));

        List<SelectionOutline.Edge> diagonal = SelectionOutline.build(List.of(new class_2338(0, 0, 0), new class_2338(1, 1, 0))).edges();
        assertEquals(23, diagonal.size());
        // (1, 1, 0) is where the two diagonal blocks share an edge, expected once among the 23.
        assertTrue(diagonal.contains(new SelectionOutline.Edge(2, new class_2338(1, 1, 0))));
    }
}
