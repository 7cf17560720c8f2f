package io.ellelia.ultraminer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * User-defined block groups. When enabled, different blocks that share at least
 * one group are treated as matching.
 */
public final class MiningBlockGroups {

    public static final int MAX_GROUPS = 64;
    public static final int MAX_BLOCKS_PER_GROUP = 128;
    public static final int MAX_GROUP_NAME_LENGTH = 48;
    public static final int MAX_NETWORK_JSON_LENGTH = 1024 * 1024;

    public static final MiningBlockGroups DISABLED = new MiningBlockGroups(false, List.of());

    private static final Gson GSON = new Gson();

    private final boolean enabled;
    private final List<Group> groups;
    /**
     * Maps each block to the positions of its groups in the groups list, one bit per group. With
     * MAX_GROUPS at 64 the bits stay within 0..63.
     */
    private final Map<class_2248, BitSet> memberships;

    private MiningBlockGroups(boolean enabled, List<Group> groups) {
        this.enabled = enabled;
        this.groups = groups;
        this.memberships = buildMemberships(groups);
    }

    public static MiningBlockGroups of(boolean enabled, List<Group> groups) {
        List<Group> safeGroups = new ArrayList<>();
        if (groups != null) {
            for (Group group : groups) {
                // Null groups are skipped without using up a slot. Groups past the 64th are
                // dropped silently.
                if (group == null || safeGroups.size() >= MAX_GROUPS) continue;
                // The fallback number counts kept groups. For example, a blank-named third kept
                // group becomes "Group 3".
                String name = sanitizeName(group.name(), safeGroups.size() + 1);
                LinkedHashSet<class_2960> ids = new LinkedHashSet<>();
                if (group.blockIds() != null) {
                    for (class_2960 id : group.blockIds()) {
                        // The LinkedHashSet drops duplicates and keeps first-seen order. The 128
                        // cap counts distinct ids only.
                        if (id == null || ids.size() >= MAX_BLOCKS_PER_GROUP) continue;
                        ids.add(id);
                    }
                }
                safeGroups.add(new Group(name, List.copyOf(ids)));
            }
        }
        // When disabled, groups are kept if any exist, so withEnabled(true) brings them back. Only
        // a disabled set with no groups collapses to DISABLED.
        if (!enabled && safeGroups.isEmpty()) {
            return DISABLED;
        }
        return new MiningBlockGroups(enabled, List.copyOf(safeGroups));
    }

    public static MiningBlockGroups fromJson(boolean enabled, JsonElement json) {
        if (json == null || !json.isJsonArray()) {
            return of(enabled, List.of());
        }
        List<Group> groups = new ArrayList<>();
        for (JsonElement groupElement : json.getAsJsonArray()) {
            if (!groupElement.isJsonObject() || groups.size() >= MAX_GROUPS) continue;
            JsonObject object = groupElement.getAsJsonObject();
            // A name that is not a JSON primitive throws here. Only fromNetwork turns that into an
            // empty result.
            String name = object.has("name") ? object.get("name").getAsString() : "";
            List<class_2960> ids = new ArrayList<>();
            if (object.has("blocks") && object.get("blocks").isJsonArray()) {
                for (JsonElement blockElement : object.getAsJsonArray("blocks")) {
                    // This cap counts parsed entries, duplicates included. of() then removes
                    // duplicates, so fewer than 128 distinct ids may remain.
                    if (ids.size() >= MAX_BLOCKS_PER_GROUP) break;
                    if (!blockElement.isJsonPrimitive()) continue;
                    class_2960 id = class_2960.method_12829(blockElement.getAsString());
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
            groups.add(new Group(name, ids));
        }
        return of(enabled, groups);
    }

    public static MiningBlockGroups fromNetwork(boolean enabled, String networkJson) {
        // The length check runs before parsing. Oversized, missing or malformed input gives no
        // groups but keeps the enabled flag.
        if (networkJson == null || networkJson.length() > MAX_NETWORK_JSON_LENGTH) {
            return of(enabled, List.of());
        }
        try {
            return fromJson(enabled, JsonParser.parseString(networkJson));
        } catch (Exception ignored) {
            return of(enabled, List.of());
        }
    }

    public boolean enabled() {
        return this.enabled;
    }

    public List<Group> groups() {
        return this.groups;
    }

    public MiningBlockGroups withEnabled(boolean newEnabled) {
        return of(newEnabled, this.groups);
    }

    public boolean blocksMatch(class_2680 a, class_2680 b) {
        return blocksMatch(a, b, true);
    }

    public boolean blocksMatch(class_2680 a, class_2680 b, boolean ignoreCropGrowth) {
        class_2248 blockA = a.method_26204();
        class_2248 blockB = b.method_26204();
        // The age check applies only to identical blocks. Different blocks that share a group
        // match at any growth stage.
        if (blockA == blockB) {
            return ignoreCropGrowth || growthStagesMatch(a, b);
        }
        // Different blocks match only when grouping is enabled and both blocks share at least one
        // group.
        if (!this.enabled) {
            return false;
        }
        BitSet groupsA = this.memberships.get(blockA);
        BitSet groupsB = this.memberships.get(blockB);
        return groupsA != null && groupsB != null && groupsA.intersects(groupsB);
    }

    /**
     * Compares the values of the "age" properties of the two states.
     */
    private static boolean growthStagesMatch(class_2680 a, class_2680 b) {
        // Both states share a block here, so every property of a can be read from b. A block with
        // no "age" property always matches.
        for (class_2769<?> property : a.method_28501()) {
            if (!"age".equals(property.method_11899())) continue;
            if (!propertyValue(a, property).equals(propertyValue(b, property))) {
                return false;
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> T propertyValue(class_2680 state, class_2769<T> property) {
        return state.method_11654(property);
    }

    public JsonArray toJson() {
        JsonArray array = new JsonArray();
        for (Group group : this.groups) {
            JsonObject object = new JsonObject();
            object.addProperty("name", group.name());
            JsonArray blocks = new JsonArray();
            for (class_2960 id : group.blockIds()) {
                blocks.add(id.toString());
            }
            object.add("blocks", blocks);
            array.add(object);
        }
        return array;
    }

    public String toNetworkJson() {
        return GSON.toJson(toJson());
    }

    private static Map<class_2248, BitSet> buildMemberships(List<Group> groups) {
        HashMap<class_2248, BitSet> result = new HashMap<>();
        for (int index = 0; index < groups.size(); index++) {
            for (class_2960 id : groups.get(index).blockIds()) {
                // Ids missing from the registry get no membership bit. They stay in groups, so
                // they still serialize and count for equality.
                if (!class_7923.field_41175.method_10250(id)) continue;
                result.computeIfAbsent(class_7923.field_41175.method_63535(id), ignored -> new BitSet()).set(index);
            }
        }
        return Map.copyOf(result);
    }

    private static String sanitizeName(String name, int fallbackNumber) {
        String safe = name == null ? "" : name.strip();
        if (safe.isEmpty()) {
            safe = "Group " + fallbackNumber;
        }
        // Trimming happens before truncation. A name longer than 48 characters keeps its first 48.
        return safe.length() <= MAX_GROUP_NAME_LENGTH ? safe : safe.substring(0, MAX_GROUP_NAME_LENGTH);
    }

    @Override
    public boolean equals(Object object) {
        // memberships is derived from groups, so comparing enabled and groups is enough.
        return object instanceof MiningBlockGroups other
            && this.enabled == other.enabled
            && this.groups.equals(other.groups);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.enabled, this.groups);
    }

    public record Group(String name, List<class_2960> blockIds) {
        public Group {
            // A null list becomes empty. The list is copied, so later changes by the caller don't
            // reach the group.
            blockIds = blockIds == null ? List.of() : List.copyOf(blockIds);
        }
    }
}
