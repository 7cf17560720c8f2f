// Stand-in for Minecraft's Item: block items and tools, a tool being right for the blocks of its tag up to its tier.
package net.minecraft;

public class class_1792 {
    final int maxDamage;
    private final class_6862<class_2248> effectiveOn;
    private final int tier;

    class_1792(int maxDamage, class_6862<class_2248> effectiveOn, int tier) {
        this.maxDamage = maxDamage;
        this.effectiveOn = effectiveOn;
        this.tier = tier;
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    boolean isCorrectForDrops(class_2680 state) {
        return this.effectiveOn != null && state.method_26164(this.effectiveOn) && this.tier >= class_7923.requiredTier(state);
    }
}
