// Stand-in for Minecraft's ClientWorld: the client's view of the server world's blocks.
package net.minecraft;

public class class_638 extends class_1937 {
    class_638(class_1937 world) {
        super(world.blocks, world.blockEntities, true);
    }
}
