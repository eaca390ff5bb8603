/*
 * Registers three custom payloads under network version "2". Scan requests go from client to
 * server and are handled by LootLensServer.handleScanRequest. The journal-open and scan-result
 * payloads go from server to client, and this registration gives them no handler.
 */
package com.dalvetor.lootlens.network;

import com.dalvetor.lootlens.server.LootLensServer;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class LootLensNetwork {
    private LootLensNetwork() {}

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("2");

        registrar.playToServer(
                ScanDropsRequestPayload.TYPE,
                ScanDropsRequestPayload.STREAM_CODEC,
                LootLensServer::handleScanRequest
        );

        registrar.playToClient(
                OpenJournalPayload.TYPE,
                OpenJournalPayload.STREAM_CODEC
        );

        registrar.playToClient(
                ScanDropsResultPayload.TYPE,
                ScanDropsResultPayload.STREAM_CODEC
        );
    }
}
