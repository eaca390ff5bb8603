// Stand-in for the host: what a payload handler learns about the connection it came on.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
