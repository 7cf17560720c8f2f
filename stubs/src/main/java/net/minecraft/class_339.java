// Stand-in for Minecraft's ClickableWidget: a positioned widget with a message.
package net.minecraft;

public abstract class class_339 {
    private int x;
    private int y;
    private final int height;
    private class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.message = message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            context.method_27535(null, this.message, this.x, this.y, 0xFFFFFFFF);
        }
    }

    public class_2561 method_25369() {
        return this.message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * The tooltip is dropped here, and the width is never stored, while Minecraft's widget keeps
     * both.
     */
    public void method_47400(class_7919 tooltip) {
    }

    public int method_46426() {
        return this.x;
    }

    public int method_46427() {
        return this.y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25364() {
        return this.height;
    }
}
