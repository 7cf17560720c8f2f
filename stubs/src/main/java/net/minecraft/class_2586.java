// Stand-in for Minecraft's BlockEntity: marks a block that holds one, such as a chest.
package net.minecraft;

public class class_2586 {
}
