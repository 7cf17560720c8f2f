// Stand-in for Minecraft's RenderLayer: the depth-tested lines layer and the secondary block outline, drawn without depth test.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 LINES = new class_1921();
    private static final class_1921 SECONDARY_BLOCK_OUTLINE = new class_1921();

    private class_1921() {
    }

    public static class_1921 method_23594() {
        return LINES;
    }

    public static class_1921 method_64914() {
        return SECONDARY_BLOCK_OUTLINE;
    }
}
