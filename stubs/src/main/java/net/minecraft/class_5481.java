// Stand-in for Minecraft's OrderedText: one wrapped line of text.
package net.minecraft;

public interface class_5481 {
}
