package io.ellelia.ultraminer.mixin;

import io.ellelia.ultraminer.server.ServerMiningManager;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public abstract class WorldMixin {
    @Inject(method = "method_8649", at = @At("HEAD"))
    private void ultraminer$redirectDropBeforeSpawn(class_1297 entity, CallbackInfoReturnable<Boolean> callbackInfo) {
        // A plain cast would not compile, because the compiler sees this as WorldMixin. Going
        // through Object works because the mixin is merged into class_3218 at runtime.
        ServerMiningManager.redirectDropBeforeSpawn((class_3218) (Object) this, entity);
    }
}
