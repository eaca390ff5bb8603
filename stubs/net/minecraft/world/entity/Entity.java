// Stand-in for the host: an entity of a type, with a unique id and a position in a level.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = new Vec3(0, 0, 0);

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /**
     * Only the type's name here; the host's entity shows its custom name when one is set.
     */
    public Component getDisplayName() {
        return type.getDescription();
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double distanceToSqr(Entity other) {
        double dx = position.x() - other.position.x();
        double dy = position.y() - other.position.y();
        double dz = position.z() - other.position.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
