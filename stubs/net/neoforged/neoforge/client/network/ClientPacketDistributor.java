// Stand-in for the host: sends a payload from the client to the server over the loopback network.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // Server handlers get the client player.
        PacketDistributor.send(payload, PayloadRegistrar.SERVER_HANDLERS, Minecraft.getInstance().player);
    }
}
