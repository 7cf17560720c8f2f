// Stand-in for Minecraft's PacketDecoder.
package net.minecraft;

@FunctionalInterface
public interface class_9140<I, T> {
    T decode(I buf);
}
