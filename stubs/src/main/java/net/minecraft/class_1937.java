// Stand-in for Minecraft's World: block states by position (air elsewhere) and block entities, shared by the server world and the client's view.
package net.minecraft;

import java.util.Map;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    static final class_2680 AIR = class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", "air")).method_9564();

    final Map<class_2338, class_2680> blocks;
    final Map<class_2338, class_2586> blockEntities;
    private final boolean isClient;

    class_1937(Map<class_2338, class_2680> blocks, Map<class_2338, class_2586> blockEntities, boolean isClient) {
        this.blocks = blocks;
        this.blockEntities = blockEntities;
        this.isClient = isClient;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return this.blocks.getOrDefault(pos, AIR);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return this.blockEntities.get(pos);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2338 key = pos.method_10062();
        if (state.method_26215()) {
            this.blocks.remove(key);
        } else {
            this.blocks.put(key, state);
        }
        if (state.method_26204().hasBlockEntity) {
            this.blockEntities.put(key, new class_2586());
        } else {
            this.blockEntities.remove(key);
        }
        // Always true here, even when the state is unchanged. Minecraft returns false for an
        // unchanged state or an invalid position.
        return true;
    }

    public boolean method_8608() {
        return this.isClient;
    }

    public class_5321<class_1937> method_27983() {
        return field_25179;
    }

    public int method_31607() {
        return -64;
    }
}
