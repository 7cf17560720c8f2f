/*
 * Holds an immutable filter made of a whitelist switch and two block rule lists, built from a JSON
 * object or a network string and written back in the same shape. Input passes through sanitizing
 * factories that drop nulls and duplicates, cap each ID list at 512 entries and return the shared
 * EMPTY instance when a filter would do nothing. A rule list resolves its block IDs against the
 * registry once, at construction, and keeps tag keys, so matching a block state needs no further
 * lookups. The blacklist is checked before the whitelist.
 */
package io.ellelia.ultraminer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Immutable block filters for miners, matched by exact block IDs and block tags.
 */
public final class MiningBlockRules {

    public static final int MAX_ENTRIES_PER_LIST = 512;
    /**
     * Checked against the raw string length before parsing, so a network string over 262144
     * characters yields EMPTY without being parsed.
     */
    public static final int MAX_NETWORK_JSON_LENGTH = 256 * 1024;
    public static final MiningBlockRules EMPTY = new MiningBlockRules(false, RuleList.EMPTY, RuleList.EMPTY);

    private static final Gson GSON = new Gson();

    private final boolean whitelistEnabled;
    private final RuleList whitelist;
    private final RuleList blacklist;

    private MiningBlockRules(boolean whitelistEnabled, RuleList whitelist, RuleList blacklist) {
        this.whitelistEnabled = whitelistEnabled;
        this.whitelist = whitelist;
        this.blacklist = blacklist;
    }

    /**
     * Rebuilds both lists, even ones already built, so the entry limits hold however the lists
     * were made. For example, of(false, null, null) returns EMPTY, while of(true, null, null)
     * gives a whitelist-on filter that allows nothing.
     */
    public static MiningBlockRules of(boolean whitelistEnabled, RuleList whitelist, RuleList blacklist) {
        RuleList sanitizedWhitelist = RuleList.sanitize(whitelist);
        RuleList sanitizedBlacklist = RuleList.sanitize(blacklist);
        if (!whitelistEnabled && sanitizedWhitelist.isEmpty() && sanitizedBlacklist.isEmpty()) {
            return EMPTY;
        }
        return new MiningBlockRules(whitelistEnabled, sanitizedWhitelist, sanitizedBlacklist);
    }

    /**
     * A non-object, or a flag value that throws when read as a boolean, yields EMPTY rather than a
     * partial filter; a missing whitelistEnabled key reads as false. Missing or malformed list
     * sections do not throw and simply become empty lists.
     */
    public static MiningBlockRules fromJson(JsonElement json) {
        if (json == null || !json.isJsonObject()) return EMPTY;
        try {
            JsonObject object = json.getAsJsonObject();
            boolean enabled = object.has("whitelistEnabled") && object.get("whitelistEnabled").getAsBoolean();
            RuleList whitelist = RuleList.fromJson(object.get("whitelist"));
            RuleList blacklist = RuleList.fromJson(object.get("blacklist"));
            return of(enabled, whitelist, blacklist);
        } catch (Exception ignored) {
            return EMPTY;
        }
    }

    /**
     * Parse failures are caught here as well as in fromJson, so malformed text also yields EMPTY.
     */
    public static MiningBlockRules fromNetwork(String json) {
        if (json == null || json.length() > MAX_NETWORK_JSON_LENGTH) return EMPTY;
        try {
            return fromJson(JsonParser.parseString(json));
        } catch (Exception ignored) {
            return EMPTY;
        }
    }

    public boolean whitelistEnabled() {
        return this.whitelistEnabled;
    }

    public RuleList whitelist() {
        return this.whitelist;
    }

    public RuleList blacklist() {
        return this.blacklist;
    }

    public MiningBlockRules withWhitelistEnabled(boolean enabled) {
        return of(enabled, this.whitelist, this.blacklist);
    }

    /**
     * The blacklist is checked first, so a block on both lists is refused, and with the whitelist
     * off anything not blacklisted passes. Example: stone on both lists with the whitelist on
     * gives false.
     */
    public boolean allows(class_2680 state) {
        if (this.blacklist.matches(state)) return false;
        return !this.whitelistEnabled || this.whitelist.matches(state);
    }

    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("whitelistEnabled", this.whitelistEnabled);
        object.add("whitelist", this.whitelist.toJson());
        object.add("blacklist", this.blacklist.toJson());
        return object;
    }

    /**
     * Serializes the same object toJson builds, which is the shape fromJson reads.
     */
    public String toNetworkJson() {
        return GSON.toJson(toJson());
    }

    /**
     * Compares the flag and the ID lists in order, not the resolved block sets, so two filters
     * naming the same IDs in a different order are unequal.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof MiningBlockRules other
            && this.whitelistEnabled == other.whitelistEnabled
            && this.whitelist.equals(other.whitelist)
            && this.blacklist.equals(other.blacklist);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.whitelistEnabled, this.whitelist, this.blacklist);
    }

    public static final class RuleList {

        public static final RuleList EMPTY = new RuleList(List.of(), List.of());

        private final List<class_2960> blockIds;
        private final List<class_2960> tagIds;
        private final Set<class_2248> blocks;
        private final List<class_6862<class_2248>> tags;

        /**
         * Block IDs absent from the registry stay in blockIds and in JSON output but add nothing
         * to blocks, so they never match. Tag IDs are kept only as keys and are tested when
         * matching.
         */
        public RuleList(List<class_2960> blockIds, List<class_2960> tagIds) {
            this.blockIds = sanitizeIds(blockIds);
            this.tagIds = sanitizeIds(tagIds);
            LinkedHashSet<class_2248> blockSet = new LinkedHashSet<>();
            for (class_2960 id : this.blockIds) {
                class_7923.field_41175.method_17966(id).ifPresent(blockSet::add);
            }
            this.blocks = Set.copyOf(blockSet);
            List<class_6862<class_2248>> tagList = new ArrayList<>();
            for (class_2960 id : this.tagIds) {
                tagList.add(class_6862.method_40092(class_7924.field_41254, id));
            }
            this.tags = List.copyOf(tagList);
        }

        /**
         * Null and empty lists become the shared EMPTY. Any other list is rebuilt from its ID
         * lists, which reapplies sanitizeIds and resolves the blocks again.
         */
        private static RuleList sanitize(RuleList list) {
            return list == null || list.isEmpty() ? EMPTY : new RuleList(list.blockIds, list.tagIds);
        }

        /**
         * Deduplicates while keeping first-seen order and stops adding once 512 distinct IDs are
         * held. Nulls, duplicates and anything past that limit are ignored.
         */
        private static List<class_2960> sanitizeIds(List<class_2960> ids) {
            LinkedHashSet<class_2960> sanitized = new LinkedHashSet<>();
            if (ids != null) {
                for (class_2960 id : ids) {
                    if (id != null && sanitized.size() < MAX_ENTRIES_PER_LIST) {
                        sanitized.add(id);
                    }
                }
            }
            return List.copyOf(sanitized);
        }

        private static RuleList fromJson(JsonElement json) {
            if (json == null || !json.isJsonObject()) return EMPTY;
            JsonObject object = json.getAsJsonObject();
            return new RuleList(readIds(object.get("blocks")), readIds(object.get("tags")));
        }

        /**
         * The cap here counts parsed IDs, so up to 512 are kept before deduplication.
         * Non-primitive entries and strings for which method_12829 returns null are skipped, and a
         * non-array yields an empty list.
         */
        private static List<class_2960> readIds(JsonElement json) {
            List<class_2960> ids = new ArrayList<>();
            if (json == null || !json.isJsonArray()) return ids;
            for (JsonElement element : json.getAsJsonArray()) {
                if (ids.size() >= MAX_ENTRIES_PER_LIST) break;
                if (!element.isJsonPrimitive()) continue;
                class_2960 id = class_2960.method_12829(element.getAsString());
                if (id != null) {
                    ids.add(id);
                }
            }
            return ids;
        }

        public List<class_2960> blockIds() {
            return this.blockIds;
        }

        public List<class_2960> tagIds() {
            return this.tagIds;
        }

        public boolean isEmpty() {
            return this.blockIds.isEmpty() && this.tagIds.isEmpty();
        }

        /**
         * Tries the exact block set first, then each tag in list order, and stops at the first
         * hit.
         */
        public boolean matches(class_2680 state) {
            if (this.blocks.contains(state.method_26204())) return true;
            for (class_6862<class_2248> tag : this.tags) {
                if (state.method_26164(tag)) return true;
            }
            return false;
        }

        private JsonObject toJson() {
            JsonObject object = new JsonObject();
            object.add("blocks", writeIds(this.blockIds));
            object.add("tags", writeIds(this.tagIds));
            return object;
        }

        private static JsonArray writeIds(List<class_2960> ids) {
            JsonArray array = new JsonArray();
            for (class_2960 id : ids) {
                array.add(id.toString());
            }
            return array;
        }

        @Override
        public boolean equals(Object object) {
            return object instanceof RuleList other
                && this.blockIds.equals(other.blockIds)
                && this.tagIds.equals(other.tagIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.blockIds, this.tagIds);
        }
    }
}
