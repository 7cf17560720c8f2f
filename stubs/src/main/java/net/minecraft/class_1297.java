// Stand-in for Minecraft's Entity: a position, a look direction and a raycast through the world's full blocks.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static final class_2350[] HORIZONTAL = {class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034};
    // The face a ray enters through, moving along +X, -X, +Y, -Y, +Z, -Z
    private static final class_2350[] ENTRY_FACES = {
            class_2350.field_11039, class_2350.field_11034, class_2350.field_11033, class_2350.field_11036, class_2350.field_11043, class_2350.field_11035};

    private final class_1937 world;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(this.x), (int) Math.floor(this.y), (int) Math.floor(this.z));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_243 method_33571() {
        return new class_243(this.x, this.y + method_5751(), this.z);
    }

    public double method_5707(class_243 pos) {
        double dx = this.x - pos.field_1352;
        double dy = this.y - pos.field_1351;
        double dz = this.z - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_2350 method_5735() {
        return HORIZONTAL[(int) Math.floor(this.yaw / 90.0D + 0.5D) & 3];
    }

    public boolean method_7325() {
        return false;
    }

    /**
     * Eye height is fixed at 0 in this stub, putting the eye at the feet. In Minecraft it depends
     * on the entity's type and pose.
     */
    public float method_5751() {
        return 0.0F;
    }

    public void lookAt(class_243 target) {
        double dx = target.field_1352 - this.x;
        double dy = target.field_1351 - (this.y + method_5751());
        double dz = target.field_1350 - this.z;
        this.yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        this.pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    void follow(class_1297 other) {
        method_5814(other.x, other.y, other.z);
        this.yaw = other.yaw;
        this.pitch = other.pitch;
    }

    /**
     * This stub treats every non-air block as a full cube, ignores tickDelta and never tests the
     * block holding the eye. Minecraft tests block shapes, interpolates by tickDelta and checks
     * the starting block first.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        double pitchRadians = Math.toRadians(this.pitch);
        double yawRadians = Math.toRadians(-this.yaw);
        double[] eye = {this.x, this.y + method_5751(), this.z};
        double[] direction = {Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians)};
        int[] block = new int[3];
        double[] next = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            block[axis] = (int) Math.floor(eye[axis]);
            next[axis] = direction[axis] == 0.0D ? Double.POSITIVE_INFINITY
                    : (direction[axis] > 0.0D ? block[axis] + 1 - eye[axis] : eye[axis] - block[axis]) / Math.abs(direction[axis]);
        }
        while (true) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double distance = next[axis];
            if (distance > maxDistance) {
                break;
            }
            next[axis] += 1.0D / Math.abs(direction[axis]);
            block[axis] += direction[axis] > 0.0D ? 1 : -1;
            class_2338 pos = new class_2338(block[0], block[1], block[2]);
            class_2680 state = this.world.method_8320(pos);
            if (!state.method_26215() && (includeFluids || state.method_26227().method_15769())) {
                class_2350 side = ENTRY_FACES[axis * 2 + (direction[axis] > 0.0D ? 0 : 1)];
                return new class_3965(pointAt(eye, direction, distance), side, pos, false);
            }
        }
        class_243 end = pointAt(eye, direction, maxDistance);
        return class_3965.method_17778(end, method_5735(), new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350)));
    }

    private static class_243 pointAt(double[] eye, double[] direction, double distance) {
        return new class_243(eye[0] + direction[0] * distance, eye[1] + direction[1] * distance, eye[2] + direction[2] * distance);
    }
}
