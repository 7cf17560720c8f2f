// Stand-in for Minecraft's FluidState: empty, water or lava.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610(null);
    static final class_3610 WATER = new class_3610(class_3486.field_15517);
    static final class_3610 LAVA = new class_3610(class_3486.field_15518);

    private final class_6862<class_3611> tag;

    private class_3610(class_6862<class_3611> tag) {
        this.tag = tag;
    }

    public boolean method_15767(class_6862<class_3611> tag) {
        return tag.equals(this.tag);
    }

    public boolean method_15769() {
        return this.tag == null;
    }
}
