/*
 * Carries one block-use action as a network payload under the ultraminer:block_use identifier: a
 * position, a face, a hand, three float hit offsets and an inside-block flag. The codec writes
 * these fields in one fixed order and reads them back in that same order.
 */
package io.ellelia.ultraminer;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BlockUsePayload(
    class_2338 origin,
    class_2350 side,
    class_1268 hand,
    float hitOffsetX,
    float hitOffsetY,
    float hitOffsetZ,
    boolean insideBlock
) implements class_8710 {

    public static final class_8710.class_9154<BlockUsePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ultraminer", "block_use"));

    /**
     * The writer and reader must keep the same field order. The hand travels as a single boolean
     * that is true only for field_5810, so decoding turns every other hand value into field_5808.
     */
    public static final class_9139<class_9129, BlockUsePayload> CODEC = class_8710.method_56484((payload, buf) -> {
        buf.method_52974(payload.origin().method_10063());
        buf.method_10804(payload.side().method_10146());
        buf.method_52964(payload.hand() == class_1268.field_5810);
        buf.method_52941(payload.hitOffsetX());
        buf.method_52941(payload.hitOffsetY());
        buf.method_52941(payload.hitOffsetZ());
        buf.method_52964(payload.insideBlock());
    }, buf -> new BlockUsePayload(
        class_2338.method_10092(buf.readLong()),
        class_2350.method_10143(buf.method_10816()),
        buf.readBoolean() ? class_1268.field_5810 : class_1268.field_5808,
        buf.readFloat(),
        buf.readFloat(),
        buf.readFloat(),
        buf.readBoolean()
    ));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
