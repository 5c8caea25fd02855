package net.garvofen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.neoforged.neoforge.common.ModConfigSpec;

/** The stand-in host with GarvoFen loaded once, as the start loads it, and game tests enabled. */
public final class GarvoFenHost {
    public static final Main HOST;

    static {
        System.setProperty("neoforge.enableGameTest", "true");
        try {
            HOST = Main.load(GarvoFen.class.getName(), "net.garvofen.client.GarvoFenClient");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private GarvoFenHost() {}

    @SuppressWarnings("unchecked")
    public static void resetConfig() {
        HOST.containers.values().forEach(c -> c.configs.values().forEach(spec -> spec.values
                .forEach(v -> ((ModConfigSpec.ConfigValue<Object>) v).set(v.defaultValue))));
    }

    /** A new world and player with every config value at its default; returns what the lines printed. */
    public static List<String> fresh(String... lines) {
        resetConfig();
        HOST.minecraft.gui.width = 427;
        HOST.join();
        HOST.flush();
        return run(lines);
    }

    public static List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) out.addAll(HOST.run(line));
        return out;
    }
}
