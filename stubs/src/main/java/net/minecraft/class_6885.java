// Stand-in for Minecraft's RegistryEntryList, with its Named form for a tag.
package net.minecraft;

public interface class_6885<T> {
    final class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;

        class_6888(class_6862<T> tag) {
            this.tag = tag;
        }

        public class_6862<T> method_40251() {
            return this.tag;
        }
    }
}
