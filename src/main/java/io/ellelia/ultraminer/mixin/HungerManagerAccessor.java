package io.ellelia.ultraminer.mixin;

import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Both accessors bind field_7752, so renaming it means changing both targets.
 */
@Mixin(class_1702.class)
public interface HungerManagerAccessor {
    @Accessor("field_7752")
    float ultraminer$getExhaustion();

    @Accessor("field_7752")
    void ultraminer$setExhaustion(float exhaustion);
}
