// Stand-in for Minecraft's shulker: the space a shell opening in a direction moves into.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Shulker {
    private Shulker() {}

    public static AABB getProgressDeltaAabb(float scale, Direction direction, float from, float to, Vec3 bottom) {
        double[] min = {bottom.x - 0.5 * scale, bottom.y, bottom.z - 0.5 * scale};
        double[] max = {bottom.x + 0.5 * scale, bottom.y + scale, bottom.z + 0.5 * scale};
        int[] step = {direction.x, direction.y, direction.z};
        for (int axis = 0; axis < 3; axis++) {
            if (step[axis] > 0) {
                min[axis] = max[axis] + from * scale;
                max[axis] += to * scale;
            } else if (step[axis] < 0) {
                max[axis] = min[axis] - from * scale;
                min[axis] -= to * scale;
            }
        }
        return new AABB(min[0], min[1], min[2], max[0], max[1], max[2]);
    }
}
