// Stand-in for Minecraft's Screen: holds its widgets; each time the client shows it, it gets a size and builds its widgets anew.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * Widgets are cleared and rebuilt each time; Minecraft initialises a screen once and only
     * repositions widgets on later calls.
     */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    public void method_25393() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : this.children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * This gives a copy, where Minecraft returns the screen's own child list.
     */
    public List<class_339> method_25396() {
        return List.copyOf(this.children);
    }

    protected <T extends class_339> T method_37063(T drawableElement) {
        this.children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37067() {
        this.children.clear();
    }

    protected void method_41843() {
        method_37067();
        method_25426();
    }

    protected void method_48265(class_339 element) {
    }
}
