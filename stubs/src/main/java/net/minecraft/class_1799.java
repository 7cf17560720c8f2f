// Stand-in for Minecraft's ItemStack: an item, a count and the damage taken.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return this.item;
    }

    public boolean method_7960() {
        return this.item == null || this.count <= 0;
    }

    public int method_7947() {
        return this.count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public boolean method_7963() {
        return !method_7960() && this.item.maxDamage > 0;
    }

    public int method_7936() {
        return method_7960() ? 0 : this.item.maxDamage;
    }

    public int method_7919() {
        return this.damage;
    }

    public void method_7974(int damage) {
        // Damage is stored unclamped here. Minecraft clamps it between 0 and the maximum damage.
        this.damage = damage;
    }
}
