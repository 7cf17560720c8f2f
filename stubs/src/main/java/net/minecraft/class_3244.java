// Stand-in for Minecraft's ServerPlayNetworkHandler: the server side of the client's connection.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
