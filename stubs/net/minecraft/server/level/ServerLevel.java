// Stand-in for the host: the server's world, holding its entities by id.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<Integer, Entity> entities = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public <E extends Entity> E add(E entity) {
        entities.put(entity.getId(), entity);
        return entity;
    }

    public void remove(Entity entity) {
        entities.remove(entity.getId());
    }

    /** Null for an unknown id, or once the entity is gone. */
    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
