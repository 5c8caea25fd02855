/*
 * Mod entry point that wires the config, networking, optional game tests and player event hooks
 * together when it is constructed. The synced server config is registered first. Payload
 * registration and test registration go on the mod bus, and gameplay listeners go on the NeoForge
 * game bus. On login, logout, clone, respawn and dimension change, the listeners reset
 * ServerActions state, and all of them except logout and clone then push the stored PlayerSettings
 * to the client. Inventory events reset AutoRefill, and each post-tick drives it. Clients send
 * ActionPayload requests to ServerActions, and StatePayload is the client-bound message.
 */
package net.garvofen;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.gametest.GameTestHooks;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.garvofen.network.ActionPayload;
import net.garvofen.network.StatePayload;
import net.garvofen.server.AutoRefill;
import net.garvofen.server.PlayerSettings;
import net.garvofen.server.ServerActions;
import net.garvofen.server.ServerConfig;
import net.garvofen.server.ServerGameTests;
import net.garvofen.testing.GarvoFenGameTests;

@Mod(GarvoFen.MOD_ID)
public final class GarvoFen {
    public static final String MOD_ID = "garvofen";

    public GarvoFen(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SYNCED, ServerConfig.SPEC);
        modBus.addListener(GarvoFen::network);
        // Test registration is added only when game tests are enabled and both test classes exist
        // as resources. The paths are resolved relative to the net/garvofen package, so builds
        // that leave those classes out never reference them.
        if (GameTestHooks.isGametestEnabled()
            && GarvoFen.class.getResource("testing/GarvoFenGameTests.class") != null
            && GarvoFen.class.getResource("server/ServerGameTests.class") != null) {
            modBus.addListener(GarvoFenGameTests::register);
            modBus.addListener(ServerGameTests::register);
        }

        var bus = NeoForge.EVENT_BUS;
        // Each listener checks for a ServerPlayer, so player entities that are not server players
        // are ignored.
        bus.<PlayerEvent.PlayerLoggedInEvent>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerActions.reset(player);
                PlayerSettings.read(player).send(player, 0L);
            }
        });
        bus.<PlayerEvent.PlayerLoggedOutEvent>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) ServerActions.reset(player);
        });
        bus.<PlayerEvent.Clone>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player
                && event.getOriginal() instanceof ServerPlayer old) {
                // Settings are read from the original entity and saved onto the new one before
                // either is reset, so they carry over across death and returning from the End.
                PlayerSettings.read(old).save(player);
                ServerActions.reset(old);
                ServerActions.reset(player);
            }
        });
        bus.<PlayerEvent.PlayerRespawnEvent>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerActions.reset(player);
                PlayerSettings.read(player).send(player, 0L);
            }
        });
        bus.<PlayerEvent.PlayerChangedDimensionEvent>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerActions.reset(player);
                PlayerSettings.read(player).send(player, 0L);
            }
        });
        // Closing a container, crafting and tossing an item each reset AutoRefill for that player,
        // and the post-tick listener below drives it every tick.
        bus.<PlayerContainerEvent.Close>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) AutoRefill.reset(player);
        });
        bus.<PlayerEvent.ItemCraftedEvent>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) AutoRefill.reset(player);
        });
        bus.<ItemTossEvent>addListener(event -> {
            if (event.getPlayer() instanceof ServerPlayer player) AutoRefill.reset(player);
        });
        bus.<PlayerTickEvent.Post>addListener(event -> {
            if (event.getEntity() instanceof ServerPlayer player) AutoRefill.tick(player);
        });
    }

    private static void network(RegisterPayloadHandlersEvent event) {
        // Payloads use protocol version "1", and optional() marks them as not required, so a peer
        // without them is not rejected.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToServer(
            ActionPayload.TYPE,
            ActionPayload.CODEC,
            (packet, context) -> {
                // The context player must be a ServerPlayer before the decoded packet is
                // dispatched to ServerActions.
                if (context.player() instanceof ServerPlayer player) ServerActions.handle(player, packet);
            }
        );
        registrar.playToClient(
            StatePayload.TYPE,
            StatePayload.CODEC,
            (packet, context) -> StatePayload.acceptClient.accept(packet)
        );
    }
}
