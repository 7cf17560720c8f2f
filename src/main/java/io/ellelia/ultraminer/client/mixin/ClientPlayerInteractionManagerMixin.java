/*
 * Hooks the start of the target's method_2896 and passes its hand and hit arguments to
 * UltraminerClient.handleBlockUse before the original body runs, leaving the returned result
 * untouched.
 */
package io.ellelia.ultraminer.client.mixin;

import io.ellelia.ultraminer.client.UltraminerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_636.class)
abstract class ClientPlayerInteractionManagerMixin {
    /**
     * Because this runs at HEAD, handleBlockUse sees every call, even ones the original method
     * later rejects. The hook is not cancellable, so it cannot stop the use.
     */
    @Inject(method = "method_2896", at = @At("HEAD"))
    private void ultraminer$propagateBlockUse(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> callback) {
        UltraminerClient.handleBlockUse(hand, hit);
    }
}
