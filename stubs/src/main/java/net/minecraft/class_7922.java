// Stand-in for Minecraft's DefaultedRegistry: unknown ids give the default value.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    class_7922(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        super(key);
        this.defaultId = defaultId;
    }

    @Override
    public T method_63535(class_2960 id) {
        return this.entries.getOrDefault(id, this.entries.get(this.defaultId));
    }
}
