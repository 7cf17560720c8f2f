// Stand-in for Minecraft's ServerPlayerEntity: the server's player for the client, with its interaction manager and network handler.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3225 field_13974 = new class_3225(this);
    public final class_3244 field_13987 = new class_3244(this);

    class_3222(class_3218 world, UUID uuid) {
        super(world, uuid);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
