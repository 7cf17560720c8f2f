// Stand-in for Minecraft's VertexConsumerProvider: one vertex consumer a render layer for the frame.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_4597 {
    private final Map<class_1921, class_4588> buffers = new HashMap<>();

    public class_4588 getBuffer(class_1921 layer) {
        return this.buffers.computeIfAbsent(layer, ignored -> new class_4588());
    }

    public List<class_243> vertices(class_1921 layer) {
        return this.buffers.containsKey(layer) ? this.buffers.get(layer).vertices() : List.of();
    }
}
