// Stand-in for Minecraft's DrawContext: keeps the text drawn so a run can read what a screen shows; fills and items draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> drawnText = new ArrayList<>();

    public List<String> drawnText() {
        return this.drawnText;
    }

    /**
     * Fills, scissor calls, items and lines draw nothing in this stub, unlike Minecraft's
     * DrawContext; only text is kept.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
        this.drawnText.add(text);
        return x + text.length() * 6;
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_25303(textRenderer, text.getString(), x, y, color);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        this.drawnText.add(text.getString());
    }

    public void method_65179(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
        method_51447(textRenderer, textRenderer.method_1728(text, width), x, y);
    }

    public void method_51447(class_327 textRenderer, List<? extends class_5481> lines, int x, int y) {
        for (class_5481 line : lines) {
            this.drawnText.add(line.toString());
        }
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    public void method_51738(int x1, int x2, int y, int color) {
    }

    public void method_51742(int x, int y1, int y2, int color) {
    }
}
