// Stand-in for Minecraft's ServerWorld: the one world of the integrated server; keeps the entities spawned into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218() {
        super(new HashMap<>(), new HashMap<>(), false);
    }

    /**
     * This adds every entity, even a repeat, while the game turns away one whose UUID is already
     * present and returns false.
     */
    public boolean method_8649(class_1297 entity) {
        return this.entities.add(entity);
    }

    public Iterable<class_1297> method_27909() {
        return this.entities;
    }
}
