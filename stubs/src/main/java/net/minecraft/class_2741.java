// Stand-in for Minecraft's Properties: the crop age.
package net.minecraft;

public final class class_2741 {
    public static final class_2769<Integer> field_12550 = new class_2769<>("age");

    private class_2741() {
    }
}
