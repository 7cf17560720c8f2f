// Stand-in for Minecraft's Formatting: styles have no visible effect here.
package net.minecraft;

public enum class_124 {
    field_1067,
    field_1068,
    field_1080
}
