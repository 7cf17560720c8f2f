package io.ellelia.ultraminer.client.mixin;

import io.ellelia.ultraminer.client.UltraminerClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
abstract class MouseMixin {
    /**
     * cancellable = true is required for callback.cancel() to work; without it, the cancel call
     * throws at runtime.
     */
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void ultraminer$adjustDimension(long window, double horizontalAmount, double verticalAmount, CallbackInfo callback) {
        // The horizontal amount is never checked, so it reaches the original method unless the
        // vertical amount is claimed.
        if (UltraminerClient.handleMouseScroll(verticalAmount)) {
            callback.cancel();
        }
    }
}
