/*
 * Client-side entry point that turns key presses, container-screen buttons and slot clicks into
 * numbered actions, and draws lock icons over locked inventory slots. The constructor registers
 * the client config and every event listener. It also installs the send and receive hooks on
 * ActionPayload and StatePayload, so outgoing requests reach the server and state replies flow
 * into ClientState. Keys, buttons and ticks all funnel into action, which opens a local screen,
 * flips lock mode or sends the number to the server. MAPPINGS is filled during key registration,
 * and key and tick skip null entries until then.
 */
package net.garvofen.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.garvofen.network.ActionPayload;
import net.garvofen.network.StatePayload;

@Mod(value = "garvofen", dist = Dist.CLIENT)
public final class GarvoFenClient {
    /**
     * The index of a name in this array is the action number its key mapping triggers, so
     * reordering it changes what each key does; for example "lock" at index 7 toggles lock mode
     * and "search" at 6 opens the search screen.
     */
    private static final String[] KEYS = {"stow", "dump", "selected", "restock",
            "sort", "sort_container", "search", "lock", "settings"};
    private static final KeyMapping[] MAPPINGS = new KeyMapping[KEYS.length];

    public GarvoFenClient(IEventBus bus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        bus.addListener(GarvoFenClient::registerKeys);
        NeoForge.EVENT_BUS.addListener(GarvoFenClient::init);
        NeoForge.EVENT_BUS.addListener(GarvoFenClient::drawLocks);
        NeoForge.EVENT_BUS.addListener(GarvoFenClient::click);
        NeoForge.EVENT_BUS.addListener(GarvoFenClient::key);
        NeoForge.EVENT_BUS.addListener(GarvoFenClient::tick);
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> ClientState.reset());
        // A request is sent only when the current connection has the ActionPayload channel.
        // Otherwise, if a player exists, a translated overlay message is shown instead, and with
        // no player the payload is dropped without notice.
        ActionPayload.dispatchClient = payload -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.getConnection() != null && minecraft.getConnection().hasChannel(ActionPayload.TYPE)) {
                ClientPacketDistributor.sendToServer(payload);
            } else if (minecraft.player != null) {
                minecraft.player.sendOverlayMessage(Component.translatable("garvofen.server.unavailable"));
            }
        };
        // A state reply first updates the locked-slot bitmask, flags and threshold, then hands the
        // moved-item count to ClientState.feedback.
        StatePayload.acceptClient = payload -> {
            ClientState.accept(payload.lockedSlots(), payload.flags(), payload.threshold());
            ClientState.feedback(payload.movedItems());
        };
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        // The category is registered before the nine mappings that use it. Each mapping starts
        // bound to the unknown key, so it does nothing until the player assigns a key.
        KeyMapping.Category category = new KeyMapping.Category(Identifier.fromNamespaceAndPath("garvofen", "controls"));
        event.registerCategory(category);
        for (int i = 0; i < KEYS.length; ++i) {
            MAPPINGS[i] = new KeyMapping("key.garvofen." + KEYS[i],
                    InputConstants.Type.KEYBOARD, InputConstants.UNKNOWN.getValue(), category);
            event.register(MAPPINGS[i]);
        }
    }

    // Actions 6 and 8 open screens, 7 toggles lock mode locally; the rest are sent to the server.
    private static void action(int action) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        // With no player the call returns without effect, so none of these actions run outside a
        // world.
        if (action == 8 || action == 6) {
            minecraft.player.closeContainer();
            minecraft.gui.setScreen(action == 6 ? new SearchScreen() : new SettingsScreen());
        } else if (action == 7) {
            ClientState.lockMode = !ClientState.lockMode;
            minecraft.player.sendOverlayMessage(Component.translatable(ClientState.lockMode
                    ? "garvofen.lock.enabled" : "garvofen.lock.disabled"));
        } else {
            // Sent with value 0 and an empty query, which is the only combination
            // RequestRules.valid accepts for actions other than 6 to 9.
            ActionPayload.send(action, 0, "");
        }
    }

    private static void init(ScreenEvent.Init.Post event) {
        // Buttons are added only when the client config enables them and only on container
        // screens.
        if (!ClientConfig.BUTTONS.get() || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        // ids and actions are parallel arrays, so button i shows icon ids[i] and runs actions[i].
        // The display order differs from KEYS; for example the second button, "restock", runs
        // action 3.
        String[] ids = {"stow", "restock", "search", "sort", "settings", "lock", "dump", "selected", "sort_container"};
        int[] actions = {0, 3, 6, 4, 8, 7, 1, 2, 5};
        // The row sits 22 pixels above the container and is shifted by the configured offsets,
        // then clamped to stay on screen. 180 is the width of nine 20-pixel buttons. With left
        // 100, X 0 and screen width 400, x stays 100 (upper bound 220); on a screen narrower than
        // 180, Math.max pins the bound to 0.
        int x = Math.clamp(screen.getLeftPos() + ClientConfig.X.get(), 0, Math.max(0, screen.width - 180));
        int y = Math.clamp(screen.getTopPos() - 22 + ClientConfig.Y.get(), 0, Math.max(0, screen.height - 20));
        for (int i = 0; i < ids.length; ++i) {
            // The action is copied into a local so each button's lambda captures its own value.
            int action = actions[i];
            event.addListener(new IconButton(x + i * 20, y, ids[i], button -> action(action)));
        }
    }

    /**
     * Slots for which playerSlot gives a negative index are skipped. For the rest, the bit at that
     * index in ClientState.locks decides whether a 7x7 lock sprite is drawn in the slot's
     * top-right corner (x + 9). The lock tooltip appears when the mouse is anywhere in the slot's
     * 16x16 area.
     */
    private static void drawLocks(ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        for (Slot slot : screen.getMenu().slots) {
            int index = SlotLocks.playerSlot(slot, minecraft.player.getInventory());
            if (index < 0 || (ClientState.locks & (1L << index)) == 0L) continue;
            int x = screen.getLeftPos() + slot.x;
            int y = screen.getTopPos() + slot.y;
            event.getGuiGraphics().blitSprite(RenderPipelines.GUI_TEXTURED,
                    Identifier.fromNamespaceAndPath("garvofen", "lock"), x + 9, y, 7, 7);
            if (event.getMouseX() >= x && event.getMouseX() < x + 16
                    && event.getMouseY() >= y && event.getMouseY() < y + 16) {
                event.getGuiGraphics().setTooltipForNextFrame(
                        Component.translatable("garvofen.lock.slot"), event.getMouseX(), event.getMouseY());
            }
        }
    }

    private static void click(ScreenEvent.MouseButtonPressed.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        // Only mouse button 3 is handled, and only while lock mode is on or Alt is held.
        if (event.getButton() != 3 || (!ClientState.lockMode && !event.getMouseButtonEvent().hasAltDown())) return;
        for (Slot slot : screen.getMenu().slots) {
            int index = SlotLocks.playerSlot(slot, minecraft.player.getInventory());
            int x = screen.getLeftPos() + slot.x;
            int y = screen.getTopPos() + slot.y;
            // The first slot under the cursor that maps to a player slot cancels the click, so the
            // screen ignores it, and sends action 7 with that slot index, which RequestRules.valid
            // requires to be within 0..35.
            if (index >= 0 && event.getMouseX() >= x && event.getMouseX() < x + 16
                    && event.getMouseY() >= y && event.getMouseY() < y + 16) {
                event.setCanceled(true);
                ActionPayload.send(7, index, "");
                return;
            }
        }
    }

    /**
     * Inside container screens, keys are matched here on press rather than in tick. The first
     * matching mapping runs its action and cancels the event so the screen does not also handle
     * the key.
     */
    private static void key(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?>)) return;
        for (int i = 0; i < MAPPINGS.length; ++i) {
            if (MAPPINGS[i] != null && MAPPINGS[i].isActiveAndMatches(InputConstants.getKey(event.getKeyEvent()))) {
                action(i);
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * ClientState.lowStock runs on every tick, whether or not a screen is open.
     */
    private static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientState.lowStock();
        for (int i = 0; i < MAPPINGS.length; ++i) {
            // The loop drains every queued press each tick. Presses are consumed even while a
            // screen is open or no player exists; the action runs only when neither is the case.
            while (MAPPINGS[i] != null && MAPPINGS[i].consumeClick()) {
                if (minecraft.gui.screen() == null && minecraft.player != null) action(i);
            }
        }
    }
}
