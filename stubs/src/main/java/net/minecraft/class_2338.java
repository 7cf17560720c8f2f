// Stand-in for Minecraft's BlockPos: a block's position, packed into a long as the game does.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public class_2338 method_10062() {
        return this;
    }

    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | (long) method_10264() & 0xFFFL;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public class_2338 method_10069(int x, int y, int z) {
        return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z);
    }

    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    public class_2338 method_10079(class_2350 direction, int distance) {
        return method_10069(direction.method_10148() * distance, direction.method_10164() * distance, direction.method_10165() * distance);
    }

    public class_243 method_46558() {
        return new class_243(method_10263() + 0.5D, method_10264() + 0.5D, method_10260() + 0.5D);
    }
}
