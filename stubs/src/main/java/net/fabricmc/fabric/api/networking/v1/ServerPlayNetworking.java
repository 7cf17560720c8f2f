// Stand-in for Fabric API's ServerPlayNetworking: payloads to and from the one connected client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /**
     * The player argument is ignored here: this stub only asks whether a client is connected and
     * has a receiver for the type, whereas Fabric API checks the channels that this player's own
     * connection can receive.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return class_310.method_1551().method_1562() != null && ClientPlayNetworking.hasReceiver(type);
    }

    /**
     * The player argument is ignored: the payload always goes to the one local client, whereas
     * Fabric API sends it over the given player's connection.
     */
    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receive(PayloadTypeRegistry.transmit(PayloadTypeRegistry.playS2C(), payload));
    }

    // The stand-in's own: the server receives a payload from the player's client
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
