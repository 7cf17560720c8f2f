/*
 * Checks that each of the three payload codecs reads back an equal payload from what it wrote and
 * leaves no bytes unread. It uses extreme coordinates, both flag values and the largest block
 * limit.
 */
package io.ellelia.ultraminer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void theThreePayloadsReadBackWhatTheyWrite() {
        assertRoundTrip(MiningStatePayload.CODEC, new MiningStatePayload(true, MiningShape.STAIRCASE, 32, 17));
        assertRoundTrip(BlockUsePayload.CODEC, new BlockUsePayload(new class_2338(-30000000, -64, 29999999), class_2350.field_11039,
                class_1268.field_5810, 0.25F, 1.0F, 0.0F, true));
        assertRoundTrip(BlockUsePayload.CODEC, new BlockUsePayload(new class_2338(5, 319, -7), class_2350.field_11033,
                class_1268.field_5808, 0.5F, 0.0F, 0.75F, false));
        // Groups and rules travel as raw JSON text inside the settings payload.
        assertRoundTrip(MiningSettingsPayload.CODEC, new MiningSettingsPayload(8192, 1024, 2.5F, false, true, true, false, true,
                ShaftLiquidPolicy.SKIP_ALL, true, "[{\"name\":\"Iron\",\"blocks\":[\"minecraft:iron_ore\"]}]", "{}"));
    }

    private static <T> void assertRoundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buffer = new class_9129();
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        // A leftover byte would mean a field was written but never read.
        assertEquals(0, buffer.readableBytes());
    }
}
