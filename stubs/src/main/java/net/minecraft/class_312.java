// Stand-in for Minecraft's Mouse: a scroll goes to the open screen, at the window's centre.
package net.minecraft;

public class class_312 {
    private final class_310 client;

    class_312(class_310 client) {
        this.client = client;
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (this.client.field_1755 != null) {
            this.client.field_1755.method_25401(427.0D, 240.0D, horizontal, vertical);
        }
    }
}
