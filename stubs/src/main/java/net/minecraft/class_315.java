// Stand-in for Minecraft's GameOptions: the sneak and attack keys.
package net.minecraft;

public class class_315 {
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, 340,
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "movement")));
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0,
            class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "gameplay")));
}
