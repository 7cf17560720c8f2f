/*
 * Computes which positions one mining action takes, using one strategy per MiningShape. select
 * clamps length, width and block limit, and substitutes DISABLED groups, EMPTY rules and the
 * DEFAULT liquid policy for nulls before passing control to one private selector. Each selector
 * stops adding once the block limit is reached and returns List.copyOf of what it gathered. Each
 * selector uses the caller's originalState for the origin instead of reading it from the level.
 * The shared checks isSelectable, isSelectionBarrier and isSolidSelectionBarrier apply the block
 * rules and reject positions with a negative method_26214 value or a non-null method_8321.
 */
package io.ellelia.ultraminer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2680;

public final class MiningSelector {
    /**
     * Ranges for the user-set sizes; the clamp methods below keep every input inside them before
     * any selector runs.
     */
    public static final int DEFAULT_BLOCK_LIMIT = 64;
    public static final int MIN_BLOCK_LIMIT = 1;
    public static final int MAX_BLOCK_LIMIT = 8192;
    public static final int MIN_LENGTH = 1;
    public static final int MAX_LENGTH = 16;
    /**
     * Only STAIRCASE may go this long; clampLength(MiningShape, int) picks this cap for that shape
     * and MAX_LENGTH for all others.
     */
    public static final int MAX_STAIRCASE_LENGTH = 32;
    public static final int DEFAULT_LENGTH = 4;
    public static final int MIN_WIDTH = 1;
    /**
     * Odd, so the widest cross-section still has a centre column: 17 becomes radius 8 once select
     * halves it.
     */
    public static final int MAX_WIDTH = 17;
    public static final int DEFAULT_WIDTH = 3;

    private MiningSelector() {
    }

    /**
     * Widths reach the selectors as a radius, safeWidth / 2, so width 5 gives radius 2 and a
     * five-wide square or slice. VEIN ignores length and width, and SHAFT ignores length. A null
     * shape makes the switch throw a NullPointerException.
     */
    public static List<class_2338> select(
            class_1937 level,
            class_2338 origin,
            class_2350 hitFace,
            class_2350 horizontalFacing,
            MiningShape shape,
            class_2680 originalState,
            int length,
            int width,
            int blockLimit,
            ShaftLiquidPolicy shaftLiquidPolicy,
            boolean staircaseAscending,
            MiningBlockGroups blockGroups,
            MiningBlockRules blockRules,
            boolean ignoreCropGrowthStage
    ) {
        int safeLength = clampLength(shape, length);
        int safeWidth = clampWidth(width);
        int safeBlockLimit = clampBlockLimit(blockLimit);
        MiningBlockGroups safeGroups = blockGroups == null ? MiningBlockGroups.DISABLED : blockGroups;
        MiningBlockRules safeRules = blockRules == null ? MiningBlockRules.EMPTY : blockRules;
        return switch (shape) {
            // The full int range for the y bounds means the vein is never cut off vertically.
            case VEIN -> selectConnected(
                    level, origin, originalState, safeBlockLimit, Integer.MIN_VALUE, Integer.MAX_VALUE, safeGroups, safeRules, ignoreCropGrowthStage
            );
            case TUNNEL -> selectTunnel(level, origin, hitFace, originalState, safeWidth / 2, safeLength, safeBlockLimit, safeRules);
            case LEVELER -> selectLeveler(level, origin, originalState, safeLength, safeBlockLimit, safeGroups, safeRules, ignoreCropGrowthStage);
            case SHAFT -> selectShaft(
                    level, origin, originalState, safeWidth / 2, safeBlockLimit,
                    shaftLiquidPolicy == null ? ShaftLiquidPolicy.DEFAULT : shaftLiquidPolicy, safeRules
            );
            // The staircase runs along the horizontal direction derived from the hit face, falling
            // back to horizontalFacing when the face is on the field_11052 axis.
            case STAIRCASE -> selectStaircase(
                    level, origin, horizontalDirection(hitFace, horizontalFacing), originalState, safeWidth / 2, safeLength,
                    safeBlockLimit, staircaseAscending, safeRules
            );
        };
    }

    /**
     * Uses MAX_LENGTH whatever the shape, so a staircase length of 20 comes back as 16 here but as
     * 20 from the two-argument overload.
     */
    public static int clampLength(int length) {
        return Math.clamp(length, MIN_LENGTH, MAX_LENGTH);
    }

    /**
     * Example: length 40 is cut to 32 for STAIRCASE and to 16 for TUNNEL, and 0 becomes 1 for any
     * shape.
     */
    public static int clampLength(MiningShape shape, int length) {
        int maximum = shape == MiningShape.STAIRCASE ? MAX_STAIRCASE_LENGTH : MAX_LENGTH;
        return Math.clamp(length, MIN_LENGTH, maximum);
    }

    public static int clampBlockLimit(int blockLimit) {
        return Math.clamp(blockLimit, MIN_BLOCK_LIMIT, MAX_BLOCK_LIMIT);
    }

    public static int clampWidth(int width) {
        int safeWidth = Math.clamp(width, MIN_WIDTH, MAX_WIDTH);
        // Even widths drop by one so the result is always odd: 4 gives 3, 18 is clamped to 17, and
        // 0 is raised to 1.
        return safeWidth % 2 == 0 ? safeWidth - 1 : safeWidth;
    }

    /**
     * Best-first flood fill over all 26 neighbours, so diagonal and corner contacts connect a
     * vein. Rejected positions are never expanded, so the fill only spreads through blocks that
     * match the group and pass isSelectable. Positions are marked visited when queued, so each one
     * is examined at most once.
     */
    private static List<class_2338> selectConnected(
            class_1937 level,
            class_2338 origin,
            class_2680 originalState,
            int blockLimit,
            int minimumY,
            int maximumY,
            MiningBlockGroups blockGroups,
            MiningBlockRules blockRules,
            boolean ignoreCropGrowthStage
    ) {
        List<class_2338> selected = new ArrayList<>(blockLimit);
        // Closest to the origin comes first, then lower method_10264, method_10263 and
        // method_10260. The fixed tie order makes the result deterministic, and the selection
        // grows as a rough sphere when the limit stops it.
        PriorityQueue<class_2338> pending = new PriorityQueue<>(Comparator
                .comparingInt((class_2338 position) -> squaredDistance(position, origin))
                .thenComparingInt(class_2382::method_10264)
                .thenComparingInt(class_2382::method_10263)
                .thenComparingInt(class_2382::method_10260));
        Set<class_2338> visited = new HashSet<>();
        pending.add(origin);
        visited.add(origin);
        while (!pending.isEmpty() && selected.size() < blockLimit) {
            class_2338 current = pending.remove();
            // Out-of-range positions are dropped without expanding their neighbours.
            if (current.method_10264() < minimumY || current.method_10264() > maximumY) {
                continue;
            }
            class_2680 state = current.equals(origin) ? originalState : level.method_8320(current);
            if (!blockGroups.blocksMatch(originalState, state, ignoreCropGrowthStage) || !isSelectable(level, current, state, blockRules)) {
                continue;
            }
            selected.add(current.method_10062());
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }
                        class_2338 neighbor = current.method_10069(x, y, z);
                        if (visited.add(neighbor)) {
                            pending.add(neighbor);
                        }
                    }
                }
            }
        }
        return List.copyOf(selected);
    }

    /**
     * Breadth-first search over offsets in the plane across the hit face's axis, bounded to a
     * square of side radius * 2 + 1. Each selectable opening starts a column that runs along
     * inward for up to depth layers. An unselectable opening is neither dug nor expanded, so it
     * also blocks the search from spreading past it.
     */
    private static List<class_2338> selectTunnel(
            class_1937 level,
            class_2338 origin,
            class_2350 hitFace,
            class_2680 originalState,
            int radius,
            int depth,
            int blockLimit,
            MiningBlockRules blockRules
    ) {
        int width = radius * 2 + 1;
        // Capacity is the full box size capped by the limit: radius 1, depth 4 gives 3 * 3 * 4 =
        // 36.
        List<class_2338> selected = new ArrayList<>(Math.min(blockLimit, width * width * depth));
        class_2350 inward = hitFace.method_10153();
        ArrayDeque<PlaneOffset> pending = new ArrayDeque<>();
        Set<PlaneOffset> visited = new HashSet<>();
        PlaneOffset centerOffset = new PlaneOffset(0, 0);
        pending.add(centerOffset);
        visited.add(centerOffset);
        while (!pending.isEmpty() && selected.size() < blockLimit) {
            PlaneOffset offset = pending.removeFirst();
            class_2338 opening = offsetInPlane(origin, hitFace.method_10166(), offset.first(), offset.second());
            class_2680 openingState = opening.equals(origin) ? originalState : level.method_8320(opening);
            if (!isSelectable(level, opening, openingState, blockRules)) {
                continue;
            }
            // Layer 0 is the opening itself, so it is the first block added. The column ends at
            // the first unselectable block even if minable blocks lie beyond it, and it can be cut
            // partway when the limit is hit.
            for (int layer = 0; layer < depth && selected.size() < blockLimit; layer++) {
                class_2338 position = opening.method_10079(inward, layer);
                class_2680 state = position.equals(origin) ? originalState : level.method_8320(position);
                if (!isSelectable(level, position, state, blockRules)) {
                    break;
                }
                selected.add(position.method_10062());
            }
            // Eight in-plane neighbours, diagonals included, queued only if both offsets stay
            // within the radius and the offset was not queued before.
            for (int firstStep = -1; firstStep <= 1; firstStep++) {
                for (int secondStep = -1; secondStep <= 1; secondStep++) {
                    if (firstStep == 0 && secondStep == 0) {
                        continue;
                    }
                    PlaneOffset neighbor = new PlaneOffset(offset.first() + firstStep, offset.second() + secondStep);
                    if (Math.abs(neighbor.first()) <= radius
                            && Math.abs(neighbor.second()) <= radius
                            && visited.add(neighbor)) {
                        pending.addLast(neighbor);
                    }
                }
            }
        }
        return List.copyOf(selected);
    }

    /**
     * One LevelSearch per layer, with depth 0 at the origin's y and each deeper layer one below.
     * Each layer grows by its own horizontal fill. A lower layer only gets seeds directly beneath
     * blocks selected in the layer above, so it never reaches further out than the layer over it.
     * height comes from clampLength and is at least 1, so getFirst always has a layer.
     */
    private static List<class_2338> selectLeveler(
            class_1937 level,
            class_2338 origin,
            class_2680 originalState,
            int height,
            int blockLimit,
            MiningBlockGroups blockGroups,
            MiningBlockRules blockRules,
            boolean ignoreCropGrowthStage
    ) {
        List<class_2338> selected = new ArrayList<>(blockLimit);
        List<LevelSearch> levels = new ArrayList<>(height);
        for (int depth = 0; depth < height; depth++) {
            levels.add(new LevelSearch(depth, origin));
        }
        levels.getFirst().addSeed(origin);
        // nextLevelToGrow takes one block at a time from the least-filled layer. Example: if depth
        // 0 has 5 selected and depth 1 has 2, depth 1 grows next, which keeps the layers roughly
        // even until the limit.
        while (selected.size() < blockLimit) {
            LevelSearch levelSearch = nextLevelToGrow(levels);
            if (levelSearch == null) {
                break;
            }
            class_2338 position = levelSearch.nextSelectable(level, origin, originalState, blockGroups, blockRules, ignoreCropGrowthStage);
            // A null result means that layer's queue held only rejected positions and is now
            // empty, so the next pass skips that layer.
            if (position == null) {
                continue;
            }
            selected.add(position.method_10062());
            levelSearch.expandFrom(position);
            int nextDepth = levelSearch.depth() + 1;
            if (nextDepth < levels.size()) {
                // The position below always lies beneath the origin's y, so it is read from the
                // level instead of through originalState. It is checked before seeding so that
                // non-matching blocks never enter the lower queue.
                class_2338 below = position.method_10074();
                class_2680 belowState = level.method_8320(below);
                if (blockGroups.blocksMatch(originalState, belowState, ignoreCropGrowthStage)
                        && isSelectable(level, below, belowState, blockRules)) {
                    levels.get(nextDepth).addSeed(below);
                }
            }
        }
        return List.copyOf(selected);
    }

    /**
     * Walks down from the origin's y to the level's method_31607, taking a square layer of side
     * radius * 2 + 1 at each y. A non-empty fluid either ends the whole selection or is skipped,
     * depending on the policy. A solid barrier ends the selection at once. In both stopping cases
     * the partly scanned layer is discarded, because a layer is only copied into the result after
     * its full scan.
     */
    private static List<class_2338> selectShaft(
            class_1937 level,
            class_2338 origin,
            class_2680 originalState,
            int radius,
            int blockLimit,
            ShaftLiquidPolicy liquidPolicy,
            MiningBlockRules blockRules
    ) {
        int width = radius * 2 + 1;
        // Example: radius 1, origin y 10 and a method_31607 of 0 give 9 * 11 = 99, which the
        // default limit caps at 64. Math.max keeps the factor at least 1.
        List<class_2338> selected = new ArrayList<>(Math.min(blockLimit, width * width * Math.max(1, origin.method_10264() - level.method_31607() + 1)));
        for (int y = origin.method_10264(); y >= level.method_31607() && selected.size() < blockLimit; y--) {
            List<class_2338> layer = new ArrayList<>(width * width);
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 position = new class_2338(origin.method_10263() + x, y, origin.method_10260() + z);
                    class_2680 state = stateAt(level, position, origin, originalState);
                    if (state.method_26215()) {
                        continue;
                    }
                    // Fluids are checked before the barrier test, so a position with a non-empty
                    // fluid state is never tested as a solid barrier.
                    if (!state.method_26227().method_15769()) {
                        if (liquidPolicy.stopsAt(state.method_26227())) {
                            return List.copyOf(selected);
                        }
                        continue;
                    }
                    if (isSolidSelectionBarrier(level, position, state, blockRules)) {
                        return List.copyOf(selected);
                    }
                    layer.add(position.method_10062());
                }
            }
            // The layer is copied in scan order until the limit, so the last layer may be partial.
            for (class_2338 position : layer) {
                if (selected.size() >= blockLimit) {
                    break;
                }
                selected.add(position);
            }
        }
        return List.copyOf(selected);
    }

    /**
     * Each step adds a vertical slice three blocks tall and width wide. Its centre moves one block
     * forward per step, and its bottom rises or falls one block per step. Any non-empty state that
     * is a barrier, including any fluid since no liquid policy applies here, ends the selection
     * and discards the current slice. States with method_26215 true are passed over without
     * stopping.
     */
    private static List<class_2338> selectStaircase(
            class_1937 level,
            class_2338 origin,
            class_2350 forward,
            class_2680 originalState,
            int radius,
            int steps,
            int blockLimit,
            boolean ascending,
            MiningBlockRules blockRules
    ) {
        int width = radius * 2 + 1;
        List<class_2338> selected = new ArrayList<>(Math.min(blockLimit, width * 3 * steps));
        // A quarter turn of forward in the horizontal plane: a forward step of (1, 0) in x and z
        // gives (0, 1), so slices spread across the walking direction.
        int perpendicularX = -forward.method_10165();
        int perpendicularZ = forward.method_10148();
        for (int step = 0; step < steps && selected.size() < blockLimit; step++) {
            List<class_2338> slice = new ArrayList<>(width * 3);
            int centerX = origin.method_10263() + forward.method_10148() * step;
            // Example: ascending at step 2, the slice covers origin y + 2 to y + 4; descending, it
            // covers y - 2 to y.
            int bottomY = origin.method_10264() + (ascending ? step : -step);
            int centerZ = origin.method_10260() + forward.method_10165() * step;
            for (int offset = -radius; offset <= radius; offset++) {
                for (int height = 0; height < 3; height++) {
                    class_2338 position = new class_2338(
                            centerX + perpendicularX * offset,
                            bottomY + height,
                            centerZ + perpendicularZ * offset
                    );
                    class_2680 state = stateAt(level, position, origin, originalState);
                    if (!state.method_26215() && isSelectionBarrier(level, position, state, blockRules)) {
                        return List.copyOf(selected);
                    }
                    if (!state.method_26215()) {
                        slice.add(position.method_10062());
                    }
                }
            }
            for (class_2338 position : slice) {
                if (selected.size() >= blockLimit) {
                    break;
                }
                selected.add(position);
            }
        }
        return List.copyOf(selected);
    }

    // Picks the level with the fewest selected blocks, preferring the shallower one on ties.
    private static LevelSearch nextLevelToGrow(List<LevelSearch> levels) {
        // Returns null once every queue is empty, which ends selectLeveler's loop. A layer with
        // nothing pending is never chosen, even if it has the fewest selections.
        LevelSearch best = null;
        for (LevelSearch level : levels) {
            if (!level.hasPending()) {
                continue;
            }
            if (best == null
                    || level.selectedCount() < best.selectedCount()
                    || level.selectedCount() == best.selectedCount() && level.depth() < best.depth()) {
                best = level;
            }
        }
        return best;
    }

    private static class_2338 offsetInPlane(class_2338 center, class_2350.class_2351 axis, int first, int second) {
        // Keeps the coordinate named by the axis case at the centre's value and spreads first and
        // second over the other two: field_11048 keeps the first coordinate, field_11052 the
        // second, and field_11051 the third.
        return switch (axis) {
            case field_11048 -> center.method_10069(0, first, second);
            case field_11052 -> center.method_10069(first, 0, second);
            case field_11051 -> center.method_10069(first, second, 0);
        };
    }

    private static class_2350 horizontalDirection(class_2350 hitFace, class_2350 horizontalFacing) {
        // If method_10153 of the hit face lies off the field_11052 axis, that direction is used.
        // Otherwise horizontalFacing is used, or field_11043 when horizontalFacing is also on that
        // axis.
        class_2350 inward = hitFace.method_10153();
        if (inward.method_10166() != class_2350.class_2351.field_11052) {
            return inward;
        }
        return horizontalFacing.method_10166() == class_2350.class_2351.field_11052 ? class_2350.field_11043 : horizontalFacing;
    }

    private static class_2680 stateAt(class_1937 level, class_2338 position, class_2338 origin, class_2680 originalState) {
        return position.equals(origin) ? originalState : level.method_8320(position);
    }

    private static boolean isSelectionBarrier(class_1937 level, class_2338 position, class_2680 state, MiningBlockRules blockRules) {
        // Unlike isSelectable it does not look at method_26215, so callers test that first.
        return !state.method_26227().method_15769() || isSolidSelectionBarrier(level, position, state, blockRules);
    }

    private static boolean isSolidSelectionBarrier(class_1937 level, class_2338 position, class_2680 state, MiningBlockRules blockRules) {
        // Solid barrier: a negative method_26214 value, a non-null method_8321 at the position, or
        // a state the rules disallow.
        return state.method_26214(level, position) < 0.0F
                || level.method_8321(position) != null
                || !blockRules.allows(state);
    }

    private static boolean isSelectable(class_1937 level, class_2338 position, class_2680 state, MiningBlockRules blockRules) {
        // The complement of isSolidSelectionBarrier with method_26215 also required false. Fluids
        // are not checked here.
        return !state.method_26215() && state.method_26214(level, position) >= 0.0F && level.method_8321(position) == null && blockRules.allows(state);
    }

    /**
     * Squared so no square root is needed. The int result only orders queue entries and never
     * becomes a distance.
     */
    private static int squaredDistance(class_2338 left, class_2338 right) {
        int x = left.method_10263() - right.method_10263();
        int y = left.method_10264() - right.method_10264();
        int z = left.method_10260() - right.method_10260();
        return x * x + y * y + z * z;
    }

    /**
     * A position in the tunnel plane relative to the origin. Record equality lets the visited set
     * catch repeats.
     */
    private record PlaneOffset(int first, int second) {
    }

    /**
     * Search state for one leveler layer. visited guards the queue against re-adds, and
     * selectedCount drives nextLevelToGrow.
     */
    private static final class LevelSearch {
        private final int depth;
        private final PriorityQueue<class_2338> pending;
        private final Set<class_2338> visited = new HashSet<>();
        private int selectedCount;

        private LevelSearch(int depth, class_2338 origin) {
            this.depth = depth;
            // Compares by squared distance to the origin, then by the method_10263 and
            // method_10260 coordinates. No y tie-break is needed because every entry of one layer
            // shares a y: seeds come from one row below and expandFrom keeps the y.
            this.pending = new PriorityQueue<>(Comparator
                    .comparingInt((class_2338 position) -> squaredDistance(position, origin))
                    .thenComparingInt(class_2382::method_10263)
                    .thenComparingInt(class_2382::method_10260));
        }

        private int depth() {
            return this.depth;
        }

        private int selectedCount() {
            return this.selectedCount;
        }

        private boolean hasPending() {
            return !this.pending.isEmpty();
        }

        private void addSeed(class_2338 position) {
            // Only the first sighting is queued, so two selected blocks above the same position
            // seed it once.
            if (this.visited.add(position)) {
                this.pending.add(position.method_10062());
            }
        }

        private class_2338 nextSelectable(
                class_1937 level,
                class_2338 origin,
                class_2680 originalState,
                MiningBlockGroups blockGroups,
                MiningBlockRules blockRules,
                boolean ignoreCropGrowthStage
        ) {
            // Pops until a position matches the group and passes isSelectable, counting it;
            // rejected ones are dropped for good and never expanded.
            while (!this.pending.isEmpty()) {
                class_2338 position = this.pending.remove();
                class_2680 state = position.equals(origin) ? originalState : level.method_8320(position);
                if (!blockGroups.blocksMatch(originalState, state, ignoreCropGrowthStage)
                        || !isSelectable(level, position, state, blockRules)) {
                    continue;
                }
                this.selectedCount++;
                return position;
            }
            return null;
        }

        private void expandFrom(class_2338 position) {
            // Queues the eight same-y neighbours, diagonals included.
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (x != 0 || z != 0) {
                        addSeed(position.method_10069(x, 0, z));
                    }
                }
            }
        }
    }
}
