// Stand-in for Minecraft's TextFieldWidget: typing honours the max length and the text predicate.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> textPredicate = Objects::nonNull;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public void method_1852(String text) {
        if (this.textPredicate.test(text)) {
            this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            onChanged();
        }
    }

    /**
     * Unlike Minecraft, which inserts at the cursor, replaces any selection and strips invalid
     * characters, this always appends at the end, cut to the room left under the max length.
     */
    public void method_1867(String typed) {
        String result = this.text + typed.substring(0, Math.clamp(this.maxLength - this.text.length(), 0, typed.length()));
        if (this.textPredicate.test(result)) {
            this.text = result;
            onChanged();
        }
    }

    public String method_1882() {
        return this.text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    private void onChanged() {
        if (this.changedListener != null) {
            this.changedListener.accept(this.text);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.field_22764) {
            String shown = this.text.isEmpty() && this.placeholder != null ? this.placeholder.getString() : this.text;
            context.method_25303(null, shown, method_46426(), method_46427(), 0xFFFFFFFF);
        }
    }
}
