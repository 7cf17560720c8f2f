// Stand-in for Minecraft's BlockState: one block with its age, if it grows; states are shared as in the game.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public final class class_2680 {
    private final class_2248 block;
    private final int age;

    class_2680(class_2248 block, int age) {
        this.block = block;
        this.age = age;
    }

    public class_2248 method_26204() {
        return this.block;
    }

    public boolean method_26215() {
        return this.block.air;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return this.block.tags.contains(tag);
    }

    public float method_26214(class_1922 world, class_2338 pos) {
        return this.block.hardness;
    }

    public class_3610 method_26227() {
        return this.block.fluidState;
    }

    /**
     * Here the one property is offered for any block with more than one state. Minecraft lists
     * each property the block defines.
     */
    public Collection<class_2769<?>> method_28501() {
        return this.block.states.size() > 1 ? List.of(class_2741.field_12550) : List.of();
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (!method_28501().contains(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.method_11899() + " as it does not exist in " + this.block);
        }
        return (T) (Object) this.age;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        method_11654(property);
        return this.block.states.get((Integer) value);
    }
}
