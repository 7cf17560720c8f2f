// Stand-in for Fabric API's FabricDataGenerator: keeps the packs created.
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public final class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        this.packs.add(pack);
        return pack;
    }

    public List<Pack> packs() {
        return List.copyOf(this.packs);
    }

    /**
     * Empty here, unlike Fabric API's Pack, which takes providers through addProvider.
     */
    public static final class Pack {
        private Pack() {
        }
    }
}
