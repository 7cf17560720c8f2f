// Stand-in for Minecraft's Camera: placed at the player's eyes each frame.
package net.minecraft;

public class class_4184 {
    class_243 pos = new class_243(0.0D, 0.0D, 0.0D);

    public class_243 method_19326() {
        return this.pos;
    }
}
