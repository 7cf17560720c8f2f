// Stand-in for Minecraft's PlayerEntity: hunger, reach, game mode flags, and whether the held item can harvest a block.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
    private final class_1702 hungerManager = new class_1702();
    public boolean creative;
    public boolean spectator;

    class_1657(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public class_1702 method_7344() {
        return this.hungerManager;
    }

    /**
     * Reach is fixed at 4.5 here. Minecraft reads it from an attribute, which creative mode
     * raises.
     */
    public double method_55754() {
        return 4.5D;
    }

    public boolean method_68878() {
        return this.creative;
    }

    @Override
    public boolean method_7325() {
        return this.spectator;
    }

    @Override
    public float method_5751() {
        return 1.62F;
    }

    public boolean method_7305(class_2680 state) {
        class_1799 tool = method_6047();
        return !state.method_26204().requiresTool || !tool.method_7960() && tool.method_7909().isCorrectForDrops(state);
    }

    @Override
    void follow(class_1297 other) {
        super.follow(other);
        if (other instanceof class_1657 player) {
            this.creative = player.creative;
            this.spectator = player.spectator;
        }
    }
}
