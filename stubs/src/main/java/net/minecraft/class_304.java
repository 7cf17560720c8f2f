// Stand-in for Minecraft's KeyBinding: every binding made is known, and a driver holds, releases and clicks keys by key code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final class_3675.class_307 type;
    private final int code;
    private boolean pressed;
    private int timesPressed;

    /**
     * The translation key and category are ignored here, while Minecraft keeps them and registers
     * each binding by its translation key.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.type = type;
        this.code = code;
        ALL.add(this);
    }

    public boolean method_1434() {
        return this.pressed;
    }

    public boolean method_1436() {
        if (this.timesPressed == 0) {
            return false;
        }
        this.timesPressed--;
        return true;
    }

    public static void press(int keyCode) {
        for (class_304 binding : ALL) {
            if (binding.type == class_3675.class_307.field_1668 && binding.code == keyCode) {
                binding.pressed = true;
                binding.timesPressed++;
            }
        }
    }

    public static void release(int keyCode) {
        for (class_304 binding : ALL) {
            if (binding.type == class_3675.class_307.field_1668 && binding.code == keyCode) {
                binding.pressed = false;
            }
        }
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
