// Stand-in for Minecraft's Registry: values by id, and the tags given to them.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<class_6862<T>, class_6885.class_6888<T>> tags = new LinkedHashMap<>();

    class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    <V extends T> V register(class_2960 id, V value) {
        // A second value for the same id replaces the first here. Minecraft refuses to add an id
        // twice.
        this.entries.put(id, value);
        return value;
    }

    class_6862<T> tag(String id) {
        class_6862<T> tag = class_6862.method_40092(this.key, class_2960.method_12829(id));
        this.tags.computeIfAbsent(tag, class_6885.class_6888::new);
        return tag;
    }

    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(this.entries.keySet());
    }

    public boolean method_10250(class_2960 id) {
        return this.entries.containsKey(id);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(this.entries.get(id));
    }

    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : this.entries.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public T method_63535(class_2960 id) {
        return this.entries.get(id);
    }

    public Stream<class_6885.class_6888<T>> method_40272() {
        return this.tags.values().stream();
    }
}
