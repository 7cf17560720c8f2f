/*
 * Sends whether mining is active together with the chosen shape, length and width as the
 * ultraminer mining_state payload. write sends a boolean and then three integers through
 * method_10804, and read takes them back in the same order through method_10816. Length and width
 * arrive unclamped, while the shape id wraps, so any id yields a shape.
 */
package io.ellelia.ultraminer;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MiningStatePayload(boolean active, MiningShape shape, int length, int width) implements class_8710 {
    public static final class_8710.class_9154<MiningStatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("ultraminer", "mining_state"));
    public static final class_9139<class_9129, MiningStatePayload> CODEC = class_8710.method_56484(
            MiningStatePayload::write,
            MiningStatePayload::read
    );

    private static void write(MiningStatePayload message, class_9129 buffer) {
        buffer.method_52964(message.active());
        buffer.method_10804(message.shape().networkId());
        buffer.method_10804(message.length());
        buffer.method_10804(message.width());
    }

    private static MiningStatePayload read(class_9129 buffer) {
        // Arguments are evaluated left to right, matching write's order.
        return new MiningStatePayload(
                buffer.readBoolean(),
                MiningShape.fromNetworkId(buffer.method_10816()),
                buffer.method_10816(),
                buffer.method_10816()
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
