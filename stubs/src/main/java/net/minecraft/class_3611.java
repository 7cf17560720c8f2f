// Stand-in for Minecraft's Fluid: only a tag type here.
package net.minecraft;

public class class_3611 {
}
