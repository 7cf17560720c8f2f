/*
 * Tests MiningBlockGroups and MiningBlockRules without starting a game. They check that both
 * serialized forms round trip, that groups and rule lists are cut to fixed sizes, that malformed
 * JSON gives empty results or loses only the bad entries, and how block states match through
 * groups and rules. Block states come from the static TestGame.state, so no TestGame instance is
 * needed. Results are compared by equality, but the shared DISABLED and EMPTY instances by
 * identity, so those factories must hand back the constants for empty input.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2741;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class BlockGroupsAndRulesTest {
    private static final class_2960 IRON = class_2960.method_60655("minecraft", "iron_ore");
    private static final class_2960 DEEPSLATE_IRON = class_2960.method_60655("minecraft", "deepslate_iron_ore");

    @Test
    void blockGroupsRoundTripThroughJsonAndTheNetworkForm() {
        // The empty group shows that both forms keep a group with no blocks instead of dropping
        // it.
        MiningBlockGroups groups = MiningBlockGroups.of(true, List.of(new MiningBlockGroups.Group("Iron", List.of(IRON, DEEPSLATE_IRON)),
                new MiningBlockGroups.Group("Empty", List.of())));
        assertEquals(groups, MiningBlockGroups.fromJson(true, groups.toJson()));
        assertEquals(groups, MiningBlockGroups.fromNetwork(true, groups.toNetworkJson()));
        // The network text does not carry the enabled flag: the same text read with false equals
        // the groups with enabled turned off.
        assertEquals(groups.withEnabled(false), MiningBlockGroups.fromNetwork(false, groups.toNetworkJson()));
    }

    @Test
    void blockGroupsAreBoundedInCountSizeAndNameAndNamelessGroupsAreNumbered() {
        List<class_2960> manyBlocks = new ArrayList<>();
        for (int index = 0; index < 200; index++) {
            manyBlocks.add(class_2960.method_60655("minecraft", "block_" + index));
        }
        // Seventy copies of a group with a blank name and 200 ids, more than either cap allows;
        // the second is then swapped for a 60-character name with a repeated id.
        List<MiningBlockGroups.Group> manyGroups = new ArrayList<>(Collections.nCopies(70, new MiningBlockGroups.Group(" ", manyBlocks)));
        manyGroups.set(1, new MiningBlockGroups.Group("x".repeat(60), List.of(IRON, IRON)));
        MiningBlockGroups groups = MiningBlockGroups.of(true, manyGroups);

        // Of 70 groups 64 are kept, 200 ids become 128, the 60-character name is cut to 48, the
        // repeated id is kept once and the blank name becomes Group 1.
        assertEquals(64, groups.groups().size());
        assertEquals("Group 1", groups.groups().getFirst().name());
        assertEquals(128, groups.groups().getFirst().blockIds().size());
        assertEquals("x".repeat(48), groups.groups().get(1).name());
        assertEquals(List.of(IRON), groups.groups().get(1).blockIds());
    }

    @Test
    void badGroupDataLoadsAsNoGroupsOrSkipsTheBadEntries() {
        assertEquals(List.of(), MiningBlockGroups.fromJson(true, JsonParser.parseString("{}")).groups());
        assertEquals(List.of(), MiningBlockGroups.fromNetwork(true, "[{\"name\": ").groups());
        // The text is MAX_NETWORK_JSON_LENGTH plus two characters, so it is turned down by its
        // length alone, though it is a valid empty array.
        assertEquals(List.of(), MiningBlockGroups.fromNetwork(true, "[" + " ".repeat(MiningBlockGroups.MAX_NETWORK_JSON_LENGTH) + "]").groups());
        // Null text with the flag off yields the shared DISABLED instance.
        assertSame(MiningBlockGroups.DISABLED, MiningBlockGroups.fromNetwork(false, null));
        // The number entry is skipped, and the bad id is dropped while the rest of the Iron group
        // still loads.
        MiningBlockGroups partlyBad = MiningBlockGroups.fromJson(true, JsonParser.parseString(
                "[1, {\"name\": \"Iron\", \"blocks\": [\"minecraft:iron_ore\", \"Not An Id!\",]}]"));
        assertEquals(List.of(new MiningBlockGroups.Group("Iron", List.of(IRON))), partlyBad.groups());
    }

    @Test
    void blocksMatchThroughAnEnabledGroupAndCropsByAgeOnlyWhenAsked() {
        MiningBlockGroups groups = MiningBlockGroups.of(true, List.of(new MiningBlockGroups.Group("Iron", List.of(IRON, DEEPSLATE_IRON))));
        assertTrue(groups.blocksMatch(TestGame.state("iron_ore"), TestGame.state("deepslate_iron_ore")));
        assertFalse(groups.withEnabled(false).blocksMatch(TestGame.state("iron_ore"), TestGame.state("deepslate_iron_ore")));
        assertFalse(groups.blocksMatch(TestGame.state("iron_ore"), TestGame.state("gold_ore")));
        // The two wheat states differ only in age; the last argument decides whether age counts,
        // so they match with true and not with false.
        assertTrue(groups.blocksMatch(TestGame.state("wheat"), TestGame.state("wheat").method_11657(class_2741.field_12550, 3), true));
        assertFalse(groups.blocksMatch(TestGame.state("wheat"), TestGame.state("wheat").method_11657(class_2741.field_12550, 3), false));
    }

    @Test
    void blockRulesRoundTripAndTheBlacklistBeatsTheWhitelist() {
        // Whitelist on, holding iron ore by id and the logs tag; the blacklist holds the iron_ores
        // tag, which also covers iron ore.
        MiningBlockRules rules = MiningBlockRules.of(true,
                new MiningBlockRules.RuleList(List.of(IRON), List.of(class_2960.method_60655("minecraft", "logs"))),
                new MiningBlockRules.RuleList(List.of(), List.of(class_2960.method_60655("minecraft", "iron_ores"))));
        assertEquals(rules, MiningBlockRules.fromJson(rules.toJson()));
        assertEquals(rules, MiningBlockRules.fromNetwork(rules.toNetworkJson()));
        // Iron ore is on both lists, and the blacklist wins.
        assertFalse(rules.allows(TestGame.state("iron_ore")));
        assertTrue(rules.allows(TestGame.state("oak_log")));
        // Stone is on neither list, so the enabled whitelist refuses it.
        assertFalse(rules.allows(TestGame.state("stone")));
        assertTrue(rules.withWhitelistEnabled(false).allows(TestGame.state("stone")));
        // A null whitelist with the flag off and an empty blacklist collapse to the shared EMPTY
        // instance.
        assertSame(MiningBlockRules.EMPTY, MiningBlockRules.of(false, null, MiningBlockRules.RuleList.EMPTY));
    }

    @Test
    void blockRuleListsAreBoundedAndBadRuleDataLoadsAsNoRulesOrSkipsTheBadEntries() {
        List<class_2960> manyBlocks = new ArrayList<>();
        // 600 ids, of which 550 differ as the index wraps at 550, so even without duplicates there
        // are more than the 512 the list keeps.
        for (int index = 0; index < 600; index++) {
            manyBlocks.add(class_2960.method_60655("minecraft", "block_" + (index % 550)));
        }
        assertEquals(512, new MiningBlockRules.RuleList(manyBlocks, List.of()).blockIds().size());

        // A JSON array where the rules expect an object gives the shared EMPTY.
        assertSame(MiningBlockRules.EMPTY, MiningBlockRules.fromJson(JsonParser.parseString("[]")));
        assertSame(MiningBlockRules.EMPTY, MiningBlockRules.fromNetwork("{\"whitelist\": "));
        // One character over MAX_NETWORK_JSON_LENGTH is enough to give EMPTY.
        assertSame(MiningBlockRules.EMPTY, MiningBlockRules.fromNetwork(" ".repeat(MiningBlockRules.MAX_NETWORK_JSON_LENGTH + 1)));
        // The nested array and the bad id are skipped, tags given as a number read as no tags, and
        // the enabled flag is still read.
        MiningBlockRules partlyBad = MiningBlockRules.fromNetwork(
                "{\"whitelistEnabled\": true, \"whitelist\": {\"blocks\": [\"minecraft:iron_ore\", [], \"Not An Id!\"], \"tags\": 5}}");
        assertTrue(partlyBad.whitelistEnabled());
        assertEquals(List.of(IRON), partlyBad.whitelist().blockIds());
        assertEquals(List.of(), partlyBad.whitelist().tagIds());
    }
}
