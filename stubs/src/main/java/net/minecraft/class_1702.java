// Stand-in for Minecraft's HungerManager: the exhaustion is the private float field_7752, as in the game.
package net.minecraft;

public class class_1702 {
    private float field_7752;

    public void method_7583(float exhaustion) {
        this.field_7752 = Math.min(this.field_7752 + exhaustion, 40.0F);
    }
}
