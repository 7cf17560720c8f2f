// Stand-in for Minecraft's VertexConsumer: keeps the vertex positions drawn, relative to the camera.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    private final List<class_243> vertices = new ArrayList<>();

    public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
        this.vertices.add(entry.apply(x, y, z));
        return this;
    }

    /**
     * The color is dropped here, while Minecraft's vertex consumers write it into the vertex.
     */
    public class_4588 method_39415(int color) {
        return this;
    }

    public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
        return this;
    }

    public List<class_243> vertices() {
        return this.vertices;
    }
}
