// Stand-in for Minecraft's Block: hardness, whether a tool is needed, tags, fluid, growth stages, block entity and item.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class class_2248 {
    final float hardness;
    final boolean requiresTool;
    final Set<class_6862<class_2248>> tags;
    final class_3610 fluidState;
    final boolean hasBlockEntity;
    final List<class_2680> states = new ArrayList<>();
    boolean air;
    class_2960 id;
    class_1792 item;

    class_2248(float hardness, boolean requiresTool, class_3610 fluidState, int maxAge, boolean hasBlockEntity, Set<class_6862<class_2248>> tags) {
        this.hardness = hardness;
        this.requiresTool = requiresTool;
        this.fluidState = fluidState;
        this.hasBlockEntity = hasBlockEntity;
        this.tags = tags;
        for (int age = 0; age <= maxAge; age++) {
            this.states.add(new class_2680(this, age));
        }
    }

    public class_2680 method_9564() {
        return this.states.getFirst();
    }

    public class_1792 method_8389() {
        return this.item;
    }

    public class_5250 method_9518() {
        return class_2561.method_43471("block." + this.id.method_12836() + "." + this.id.method_12832());
    }

    @Override
    public String toString() {
        return "Block{" + this.id + "}";
    }
}
