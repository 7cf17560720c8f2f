/*
 * Wires the mod's networking at startup. It registers codecs for the mining-state, mining-settings
 * and block-use payloads that clients send, and for the settings payload that the server sends, so
 * settings can travel both ways. It then gives each client payload a receiver that passes the
 * payload and the sending player from the context to the matching ServerMiningManager method.
 * ServerMiningManager.initialize runs last, after every receiver is registered.
 */
package io.ellelia.ultraminer;

import io.ellelia.ultraminer.server.ServerMiningManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class Ultraminer implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playC2S().register(MiningStatePayload.ID, MiningStatePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MiningSettingsPayload.ID, MiningSettingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BlockUsePayload.ID, BlockUsePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(MiningSettingsPayload.ID, MiningSettingsPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(MiningStatePayload.ID,
                (payload, context) -> ServerMiningManager.updateState(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(MiningSettingsPayload.ID,
                (payload, context) -> ServerMiningManager.updateSettings(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(BlockUsePayload.ID,
                (payload, context) -> ServerMiningManager.queueBlockUse(context.player(), payload));

        ServerMiningManager.initialize();
    }
}
