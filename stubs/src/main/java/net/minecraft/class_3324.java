// Stand-in for Minecraft's PlayerManager: the connected players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : this.players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
