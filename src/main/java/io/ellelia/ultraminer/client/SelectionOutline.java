/*
 * Computes the outline of a set of block positions in two passes. First every block adds its
 * twelve unit edges as candidates. Then a candidate is kept only when the four blocks sharing it
 * form a corner or a turn of the surface. An Edge is an axis plus its lower endpoint, so an edge
 * shared by neighbouring blocks enters the candidate set once. The returned list is unmodifiable
 * and follows hash-set order, not input order.
 */
package io.ellelia.ultraminer.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/**
 * The outline of the union of the selected blocks: the unit edges where its surface turns.
 */
@Environment(EnvType.CLIENT)
record SelectionOutline(List<Edge> edges) {
    private static final int[][] UNIT = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};

    static SelectionOutline build(List<class_2338> selected) {
        Set<class_2338> blocks = new HashSet<>(selected);
        Set<Edge> candidates = new HashSet<>();
        for (class_2338 block : blocks) {
            for (int axis = 0; axis < 3; axis++) {
                // first and second are the two axes across axis, and the four (i, j) pairs give
                // the block's edges parallel to axis. For axis 0, those edges start at the block
                // itself, one up in y, one up in z, and one up in both.
                int[] first = UNIT[(axis + 1) % 3];
                int[] second = UNIT[(axis + 2) % 3];
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 2; j++) {
                        candidates.add(new Edge(axis, block.method_10069(
                                first[0] * i + second[0] * j, first[1] * i + second[1] * j, first[2] * i + second[2] * j)));
                    }
                }
            }
        }
        List<Edge> edges = new ArrayList<>();
        for (Edge edge : candidates) {
            if (isOnOutline(edge, blocks)) {
                edges.add(edge);
            }
        }
        return new SelectionOutline(List.copyOf(edges));
    }

    // An edge is drawn when one, three, or two diagonal blocks of the four around it are selected
    private static boolean isOnOutline(Edge edge, Set<class_2338> blocks) {
        // The four blocks around the edge are start itself and the blocks one step back along
        // first, along second, and along both.
        int[] first = UNIT[(edge.axis() + 1) % 3];
        int[] second = UNIT[(edge.axis() + 2) % 3];
        class_2338 start = edge.start();
        boolean own = blocks.contains(start);
        boolean firstSide = blocks.contains(start.method_10069(-first[0], -first[1], -first[2]));
        boolean secondSide = blocks.contains(start.method_10069(-second[0], -second[1], -second[2]));
        boolean opposite = blocks.contains(start.method_10069(
                -first[0] - second[0], -first[1] - second[1], -first[2] - second[2]));
        int count = (own ? 1 : 0) + (firstSide ? 1 : 0) + (secondSide ? 1 : 0) + (opposite ? 1 : 0);
        // A lone block gives count 1 on each of its edges, so all are kept. Two blocks sharing a
        // face (own and firstSide) give count 2 with own != opposite; that is a flat surface, so
        // no line is drawn. Two blocks meeting only at this edge (own and opposite) keep it. Count
        // 4 lies inside the solid.
        return count % 2 == 1 || count == 2 && own == opposite;
    }

    /**
     * Records with equal axis and start are equal, which lets the candidate set drop duplicates.
     */
    @Environment(EnvType.CLIENT)
    record Edge(int axis, class_2338 start) {
        class_2338 end() {
            return start.method_10069(UNIT[axis][0], UNIT[axis][1], UNIT[axis][2]);
        }
    }
}
