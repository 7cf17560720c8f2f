// Stand-in for Minecraft's ValueFirstEncoder.
package net.minecraft;

@FunctionalInterface
public interface class_9141<O, T> {
    void encode(T value, O buf);
}
