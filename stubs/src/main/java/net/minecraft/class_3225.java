// Stand-in for Minecraft's ServerPlayerInteractionManager: breaking (air, tool wear, exhaustion, drop, break event) and using (bone meal grows a crop).
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3225 {
    private final class_3222 player;

    class_3225(class_3222 player) {
        this.player = player;
    }

    public boolean method_14268() {
        return this.player.method_68878();
    }

    /**
     * Unlike Minecraft, this drops the block's own item instead of loot-table drops, wears any
     * damageable tool by exactly one and fires no before-break event.
     */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = this.player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        class_2586 blockEntity = world.method_8321(pos);
        world.method_8501(pos, class_1937.AIR);
        if (!method_14268()) {
            class_1799 tool = this.player.method_6047();
            if (tool.method_7963()) {
                tool.method_7974(tool.method_7919() + 1);
            }
            this.player.method_7344().method_7583(0.005F);
            class_1792 item = state.method_26204().method_8389();
            if (item != null) {
                class_243 center = pos.method_46558();
                world.method_8649(new class_1542(world, center.field_1352, center.field_1351, center.field_1350, item.method_7854()));
            }
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, this.player, pos, state, blockEntity);
        return true;
    }

    /**
     * Only bone meal on a block with an age property does anything here, advancing it by one,
     * where Minecraft's crops grow a random two to five stages.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean boneMeal = stack.method_7909() == class_7923.field_41178.method_63535(class_2960.method_60655("minecraft", "bone_meal"));
        if (!boneMeal || stack.method_7960() || !state.method_28501().contains(class_2741.field_12550)
                || state.method_11654(class_2741.field_12550) + 1 >= state.method_26204().states.size()) {
            return class_1269.field_5811;
        }
        world.method_8501(pos, state.method_11657(class_2741.field_12550, state.method_11654(class_2741.field_12550) + 1));
        stack.method_7934(1);
        return class_1269.field_5812;
    }
}
