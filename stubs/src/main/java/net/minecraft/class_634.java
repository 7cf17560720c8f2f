// Stand-in for Minecraft's ClientPlayNetworkHandler: present while the client is connected.
package net.minecraft;

public class class_634 {
}
