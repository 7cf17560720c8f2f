/*
 * Caches a SelectionOutline as a flat array of line segments, each measured from an origin block,
 * so that each frame redraws them without rebuilding the outline. rebuild fills the array and sets
 * the origin. draw hands origin minus camera position to the context's matrices and emits two
 * vertices per segment. close empties both. draw reads the origin, so it needs a rebuild after
 * construction or after close.
 */
package io.ellelia.ultraminer.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

/**
 * Keeps the preview outline's lines relative to its origin until the next rebuild and draws them each frame.
 */
@Environment(EnvType.CLIENT)
final class CachedOutlineRenderer {
    private static final int LINE_COLOR = 0xCCFFFFFF;

    /**
     * Holds six floats per edge, start then end, each minus origin. With origin (10, 64, 5), an
     * edge from (10, 64, 5) to (11, 64, 5) is stored as 0, 0, 0, 1, 0, 0.
     */
    private float[] lines = new float[0];
    /**
     * The block that the offsets in lines are measured from; null until the first rebuild and
     * again after close.
     */
    private class_2338 origin;

    void rebuild(SelectionOutline outline, class_2338 origin) {
        // Sized for exactly six floats per edge, so the loop fills the whole array.
        float[] relativeLines = new float[outline.edges().size() * 6];
        int index = 0;
        for (SelectionOutline.Edge edge : outline.edges()) {
            index = putRelative(relativeLines, index, edge.start(), origin);
            index = putRelative(relativeLines, index, edge.end(), origin);
        }
        this.lines = relativeLines;
        this.origin = origin.method_10062();
    }

    boolean isEmpty() {
        return lines.length == 0;
    }

    void close() {
        lines = new float[0];
        origin = null;
    }

    void draw(WorldRenderContext context, boolean outlinesThroughBlocks) {
        // The camera position is read anew every frame, so a moving camera never needs a rebuild;
        // only a changed outline does.
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        class_4587 matrices = context.matrices();
        matrices.method_22903();
        matrices.method_22904(origin.method_10263() - camera.field_1352, origin.method_10264() - camera.field_1351,
                origin.method_10260() - camera.field_1350);
        class_4587.class_4665 entry = matrices.method_23760();
        class_4588 buffer = context.consumers().getBuffer(outlinesThroughBlocks
                ? class_1921.method_64914() : class_1921.method_23594());
        for (int index = 0; index < lines.length; index += 6) {
            // Both vertices get the segment's direction (end minus start) as their normal. For an
            // edge along +Y that is (0, 1, 0).
            float normalX = lines[index + 3] - lines[index];
            float normalY = lines[index + 4] - lines[index + 1];
            float normalZ = lines[index + 5] - lines[index + 2];
            buffer.method_56824(entry, lines[index], lines[index + 1], lines[index + 2])
                    .method_39415(LINE_COLOR).method_60831(entry, normalX, normalY, normalZ);
            buffer.method_56824(entry, lines[index + 3], lines[index + 4], lines[index + 5])
                    .method_39415(LINE_COLOR).method_60831(entry, normalX, normalY, normalZ);
        }
        matrices.method_22909();
    }

    /**
     * Writes position minus origin starting at index and returns index + 3, so the two calls per
     * edge in rebuild advance by the six floats that draw reads back.
     */
    private static int putRelative(float[] target, int index, class_2338 position, class_2338 origin) {
        target[index] = position.method_10263() - origin.method_10263();
        target[index + 1] = position.method_10264() - origin.method_10264();
        target[index + 2] = position.method_10260() - origin.method_10260();
        return index + 3;
    }
}
