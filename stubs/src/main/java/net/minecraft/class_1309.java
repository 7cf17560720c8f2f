// Stand-in for Minecraft's LivingEntity: what the hands hold.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};

    class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public class_1799 method_5998(class_1268 hand) {
        return this.hands[hand.ordinal()];
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        this.hands[hand.ordinal()] = stack;
    }
}
