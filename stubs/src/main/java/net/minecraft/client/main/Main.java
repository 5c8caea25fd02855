// Stand-in for the Minecraft client with NeoForge: it loads the @Mod classes named on its command
// line, logs one player into a small world and plays that player's typed commands.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.gametest.GameTestHooks;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private static final int FIRST_KEY = 290;
    public final List<String> loadLog = new ArrayList<>();
    public final Map<String, ModContainer> containers = new LinkedHashMap<>();
    public final Map<String, KeyMapping> keys = new LinkedHashMap<>();
    public final Map<String, Consumer<GameTestHelper>> gameTests = new LinkedHashMap<>();
    public final List<String> messages = new ArrayList<>();
    public final Minecraft minecraft = Minecraft.getInstance();
    public ServerLevel level;
    public ServerPlayer player;

    public static void main(String[] args) throws Exception {
        Main host = load(args);
        host.loadLog.forEach(System.out::println);
        host.join();
        host.flush().forEach(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) host.run(line).forEach(System.out::println);
        }
        host.leave();
    }

    // Constructs each named @Mod class as the loader does, then posts the registration events.
    public static Main load(String... modClasses) throws Exception {
        Main host = new Main();
        List<String> declared = declaredMods();
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        for (String name : modClasses) {
            Class<?> type = Class.forName(name);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !declared.contains(mod.value())) {
                throw new IllegalStateException(name + " is not a mod declared in META-INF/neoforge.mods.toml");
            }
            if (!buses.containsKey(mod.value())) {
                buses.put(mod.value(), BusBuilder.builder().build());
                host.containers.put(mod.value(), new ModContainer());
                ModList.get().getMods().add(mod::value);
            }
            // FML also accepts a Dist or FMLModContainer parameter, in any order, as well as a
            // no-argument constructor; this stub needs exactly an (IEventBus, ModContainer)
            // constructor.
            type.getConstructor(IEventBus.class, ModContainer.class)
                    .newInstance(buses.get(mod.value()), host.containers.get(mod.value()));
            // The annotation's dist is only logged here; FML would skip a class whose dist leaves
            // out the client.
            host.loadLog.add("loaded " + mod.value() + " " + name + " " + Arrays.toString(mod.dist()));
        }
        for (IEventBus bus : buses.values()) {
            bus.post(new RegisterPayloadHandlersEvent());
            RegisterKeyMappingsEvent keys = bus.post(new RegisterKeyMappingsEvent());
            for (KeyMapping mapping : keys.mappings) {
                // Minecraft leaves a mapping bound to UNKNOWN unbound. This stub binds it to F1
                // plus the number of mappings already stored, so an unbound third mapping gets F3.
                if (mapping.getKey().getValue() == InputConstants.UNKNOWN.getValue()) {
                    mapping.setKey(new InputConstants.Key(InputConstants.Type.KEYBOARD, FIRST_KEY + host.keys.size()));
                }
                host.keys.put(mapping.getName(), mapping);
                host.loadLog.add("key " + Component.translatable(mapping.getName()).getString() + " ["
                        + mapping.getCategory().label().getString() + "] = F" + (mapping.getKey().getValue() - FIRST_KEY + 1));
            }
            if (GameTestHooks.isGametestEnabled()) host.gameTests.putAll(bus.post(new RegisterGameTestsEvent()).tests);
        }
        host.containers.forEach((id, container) -> container.configs.forEach((type, spec) ->
                host.loadLog.add("config " + id + " " + type + ": " + spec.values.size() + " values")));
        NetworkRegistry.PAYLOADS.forEach((id, payload) -> host.loadLog.add("payload " + id + " to "
                + (payload.toServer() ? "server" : "client") + ", version " + payload.version()
                + (payload.optional() ? ", optional" : "")));
        return host;
    }

    private static List<String> declaredMods() throws IOException {
        List<String> ids = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                // This reads modId lines with a regular expression rather than a TOML parser as
                // FML does, so only lines of the form modId = "..." count.
                Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        return ids;
    }

    // Builds a new world and logs the player in, the client and server joined by one connection.
    public void join() {
        if (player != null) leave();
        level = new ServerLevel();
        UUID uuid = UUID.randomUUID();
        Inventory inventory = new Inventory();
        player = new ServerPlayer(level, uuid, inventory, messages);
        player.setPos(0.5, 64, 0.5);
        // Both sides are handed every registered payload channel, where NeoForge would negotiate
        // channels with the client while connecting.
        Set<Identifier> channels = Set.copyOf(NetworkRegistry.PAYLOADS.keySet());
        player.connection = new ServerGamePacketListenerImpl(player, channels);
        player.connection.client = new ClientPacketListener(channels, player.connection);
        minecraft.connection = player.connection.client;
        minecraft.player = new LocalPlayer(uuid, inventory, messages);
        minecraft.level = new ClientLevel(messages);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    // Logs the player out on both sides.
    public void leave() {
        minecraft.gui.setScreen(null);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    // Runs one command and one game tick, and returns what they printed.
    public List<String> run(String line) {
        List<String> out = new ArrayList<>();
        Screen before = minecraft.gui.screen();
        int ticks = 1;
        try {
            // The text typed into a field is kept as it is, spaces included.
            String[] a = line.startsWith("type ") ? line.split(" ", 3) : line.trim().split("\\s+");
            ticks = command(a, out);
        } catch (RuntimeException e) {
            out.add("error: " + (e.getMessage() == null ? e : e.getMessage()));
        }
        // Every tick runs on this thread, the level first and then the player and client tick
        // events, while Minecraft ticks its server and client on separate threads.
        for (int i = 0; i < ticks; i++) tick();
        Screen screen = minecraft.gui.screen();
        if (screen != null && screen != before) {
            out.add("screen: " + screen.getTitle().getString());
            for (int i = 0; i < screen.renderables.size(); i++) {
                AbstractWidget w = screen.renderables.get(i);
                out.add("  " + i + " " + w.getClass().getSimpleName() + " \"" + w.getMessage().getString() + "\""
                        + (w.getTooltip() == null ? "" : " tooltip \"" + w.getTooltip().message().getString() + "\"")
                        + (w instanceof EditBox box ? " value \"" + box.getValue() + "\"" : "")
                        + " at " + w.getX() + " " + w.getY());
            }
        }
        out.addAll(flush());
        return out;
    }

    public List<String> flush() {
        List<String> out = List.copyOf(messages);
        messages.clear();
        return out;
    }

    private void tick() {
        level.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private int command(String[] a, List<String> out) {
        Screen screen = minecraft.gui.screen();
        Inventory inventory = player.getInventory();
        switch (a[0]) {
            case "give" -> {
                Item item = item(a[1]);
                int count = Integer.parseInt(a[2]);
                if (count < 1 || count > item.getDefaultMaxStackSize()) throw new IllegalArgumentException("count must be 1 to " + item.getDefaultMaxStackSize());
                int slot = a.length > 3 ? Integer.parseInt(a[3]) : firstEmpty(inventory);
                if (slot < 0 || slot >= 36) throw new IllegalArgumentException("no such inventory slot");
                inventory.setItem(slot, new ItemStack(item, count));
            }
            case "place" -> place(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), a);
            case "select" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot must be 0 to 8");
                inventory.setSelectedSlot(slot);
            }
            case "use" -> {
                ItemStack stack = inventory.getItem(inventory.getSelectedSlot());
                if (stack.isEmpty()) throw new IllegalArgumentException("nothing selected");
                // Using an item here only takes one off the stack; Minecraft would run the item's
                // own use behaviour.
                stack.setCount(stack.getCount() - 1);
            }
            case "move" -> player.setPos(Integer.parseInt(a[1]) + 0.5, Integer.parseInt(a[2]), Integer.parseInt(a[3]) + 0.5);
            case "tick" -> {
                return Integer.parseInt(a[1]);
            }
            case "config" -> config(a[1], a.length > 2 ? a[2] : "", out);
            case "key" -> {
                KeyMapping mapping = keys.get("key.garvofen." + a[1]);
                if (mapping == null) throw new IllegalArgumentException("no key " + a[1]);
                if (screen == null) KeyMapping.click(mapping.getKey());
                else press(screen, mapping.getKey().getValue());
            }
            case "inventory" -> minecraft.gui.setScreen(new AbstractContainerScreen<>(player.inventoryMenu, Component.literal("Inventory")) {});
            case "open" -> open(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "close" -> screen(screen).onClose();
            case "click" -> {
                if (!(screen(screen).renderables.get(Integer.parseInt(a[1])) instanceof Button button)) throw new IllegalArgumentException("not a button");
                // The button is pressed whatever its state, where Minecraft's widgets ignore
                // clicks while inactive or hidden.
                button.onPress();
            }
            case "type" -> {
                if (!(screen(screen).renderables.get(Integer.parseInt(a[1])) instanceof EditBox box)) throw new IllegalArgumentException("not a text field");
                box.setValue(a.length > 2 ? a[2] : "");
            }
            case "enter" -> press(screen(screen), 257);
            case "mouse" -> {
                if (!(screen instanceof AbstractContainerScreen<?> container)) throw new IllegalArgumentException("no container screen open");
                Slot slot = container.getMenu().slots.stream()
                        .filter(s -> s.container == inventory && s.getContainerSlot() == Integer.parseInt(a[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("the menu does not show slot " + a[1]));
                // Only NeoForge's Pre event is posted. The screen's own mouseClicked and the Post
                // event, which Minecraft runs after it, never happen. The modifier 4 is the bit
                // MouseButtonEvent.hasAltDown tests.
                NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, new MouseButtonEvent(
                        container.getLeftPos() + slot.x + 8, container.getTopPos() + slot.y + 8, 3, a.length > 2 && a[2].equals("alt") ? 4 : 0)));
            }
            case "draw" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                int x = a.length > 2 ? Integer.parseInt(a[1]) : 0, y = a.length > 2 ? Integer.parseInt(a[2]) : 0;
                screen(screen).extractRenderState(graphics, x, y, 0);
                NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, x, y));
                out.addAll(graphics.drawn);
            }
            case "show" -> show(out);
            case "respawn" -> respawn();
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        return 1;
    }

    private static Item item(String name) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(name));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("unknown item " + name);
        return item;
    }

    private static int firstEmpty(Inventory inventory) {
        for (int i = 0; i < 36; i++) if (inventory.getItem(i).isEmpty()) return i;
        return -1;
    }

    private static Screen screen(Screen screen) {
        if (screen == null) throw new IllegalArgumentException("no screen open");
        return screen;
    }

    private static void press(Screen screen, int key) {
        KeyEvent event = new KeyEvent(key, 0, 0);
        // Minecraft also posts KeyPressed.Post when the screen leaves the key unhandled; this stub
        // does not.
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, event)).isCanceled()) screen.keyPressed(event);
    }

    private void place(BlockPos pos, String[] a) {
        boolean twin = a[4].equals("double_chest");
        Block block = twin ? Blocks.CHEST : BuiltInRegistries.BLOCK.getValue(Identifier.parse(a[4]));
        if (block == null || block == Blocks.AIR) throw new IllegalArgumentException("unknown block " + a[4]);
        if (twin) {
            level.setBlock(pos, block.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
            level.setBlock(pos.relative(ChestBlock.getConnectedDirection(level.getBlockState(pos))),
                    block.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
        } else {
            level.setBlock(pos, block.defaultBlockState());
        }
        Container container = ChestBlock.getContainer(level, pos);
        for (int i = 5; i + 1 < a.length; i += 2) {
            if (container == null) throw new IllegalArgumentException(a[4] + " holds no items");
            container.setItem((i - 5) / 2, new ItemStack(item(a[i]), Integer.parseInt(a[i + 1])));
        }
    }

    private void open(BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (!(entity instanceof BaseContainerBlockEntity base) || !base.canOpen(player) || !base.stillValid(player)) {
            throw new IllegalArgumentException("no container in reach at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
        }
        AbstractContainerMenu menu;
        if (entity instanceof ShulkerBoxBlockEntity) menu = new ShulkerBoxMenu(base, player.getInventory(), player);
        else if (base.getContainerSize() % 9 == 0) {
            menu = new ChestMenu(ChestBlock.getContainer(level, pos), player.getInventory(), player);
        } else throw new IllegalArgumentException("the stand-in has no menu for this block");
        // The client screen is set directly, where Minecraft's server would send an open-screen
        // packet.
        player.openMenu(menu);
        Component title = Component.literal(BuiltInRegistries.BLOCK.getKey(entity.getBlockState().getBlock()).toString());
        minecraft.gui.setScreen(new AbstractContainerScreen<>(menu, title) {});
    }

    private void config(String name, String text, List<String> out) {
        for (ModContainer container : containers.values()) {
            for (ModConfigSpec spec : container.configs.values()) {
                for (ModConfigSpec.ConfigValue<?> value : spec.values) {
                    if (!value.name.equals(name)) continue;
                    Object parsed = switch (value.defaultValue) {
                        case Boolean b -> text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : text;
                        case Integer i -> Integer.valueOf(text);
                        case Enum<?> e -> Enum.valueOf(e.getDeclaringClass(), text);
                        case List<?> l -> text.isEmpty() || text.equals("[]") ? List.of() : List.of(text.split(","));
                        default -> text;
                    };
                    if (!value.test(parsed)) throw new IllegalArgumentException("invalid value for " + name + ": " + text);
                    @SuppressWarnings("unchecked") ModConfigSpec.ConfigValue<Object> raw = (ModConfigSpec.ConfigValue<Object>) value;
                    raw.set(parsed);
                    out.add("config " + name + " = " + parsed);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no config value " + name);
    }

    private void show(List<String> out) {
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) out.add("slot " + i + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
        }
        out.add("selected " + inventory.getSelectedSlot() + ", persistent data " + player.getPersistentData());
        BlockPos at = player.blockPosition();
        for (int cx = (at.getX() - 16) >> 4; cx <= (at.getX() + 16) >> 4; cx++) {
            for (int cz = (at.getZ() - 16) >> 4; cz <= (at.getZ() + 16) >> 4; cz++) {
                var chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue;
                chunk.getBlockEntities().values().stream().filter(be -> be.getBlockPos().distSqr(at) <= 256)
                        .sorted((x, y) -> Long.compare(x.getBlockPos().asLong(), y.getBlockPos().asLong())).forEach(be -> {
                            BlockPos p = be.getBlockPos();
                            StringBuilder line = new StringBuilder(BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock())
                                    + " at " + p.getX() + " " + p.getY() + " " + p.getZ() + ":");
                            Container c = (Container) be;
                            for (int i = 0; i < c.getContainerSize(); i++) {
                                if (!c.getItem(i).isEmpty()) line.append(" [").append(i).append("] ")
                                        .append(BuiltInRegistries.ITEM.getKey(c.getItem(i).getItem())).append(" x").append(c.getItem(i).getCount());
                            }
                            out.add(line.toString());
                        });
            }
        }
    }

    private void respawn() {
        minecraft.gui.setScreen(null);
        player.closeContainer();
        ServerPlayer old = player;
        old.discard();
        // The new player takes the same Inventory object, so items always survive; after a death,
        // Minecraft copies them only when keepInventory is on.
        player = new ServerPlayer(level, old.getUUID(), old.getInventory(), messages);
        player.setPos(0.5, 64, 0.5);
        player.connection = old.connection;
        player.connection.player = player;
        minecraft.player = new LocalPlayer(old.getUUID(), old.getInventory(), messages);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }
}
