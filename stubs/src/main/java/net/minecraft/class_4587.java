// Stand-in for Minecraft's MatrixStack: translations only.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Each entry keeps only a translation offset, unlike Minecraft's MatrixStack, whose entries hold
 * position and normal matrices that can also rotate and scale.
 */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new class_4665(0.0D, 0.0D, 0.0D));
    }

    public void method_22903() {
        this.stack.push(this.stack.peek());
    }

    public void method_22909() {
        this.stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        class_4665 entry = this.stack.pop();
        this.stack.push(new class_4665(entry.x + x, entry.y + y, entry.z + z));
    }

    public class_4665 method_23760() {
        return this.stack.peek();
    }

    public static final class class_4665 {
        private final double x;
        private final double y;
        private final double z;

        private class_4665(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        class_243 apply(float x, float y, float z) {
            return new class_243(this.x + x, this.y + y, this.z + z);
        }
    }
}
