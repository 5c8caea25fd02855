/*
 * Declares the server-side settings through NeoForge's ModConfigSpec builder: per-action feature
 * toggles, nearby-scan limits, an access policy and block and mod lists. Static fields initialize
 * top to bottom, so every define call registers with B before SPEC is built from it. enabled maps
 * numeric action codes onto the toggles.
 */
package net.garvofen.server;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ServerConfig {
  private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
  /**
   * Per-action toggles, read through enabled. All default to on except NEARBY_REFILL.
   */
  public static final ModConfigSpec.BooleanValue STOW = B.define("stow", true);
  public static final ModConfigSpec.BooleanValue DUMP = B.define("dump", true);
  public static final ModConfigSpec.BooleanValue SELECTED = B.define("selected", true);
  public static final ModConfigSpec.BooleanValue RESTOCK = B.define("restock", true);
  public static final ModConfigSpec.BooleanValue SORT = B.define("sort", true);
  public static final ModConfigSpec.BooleanValue SEARCH = B.define("search", true);
  public static final ModConfigSpec.BooleanValue AUTO_REFILL = B.define("autoRefill", true);
  public static final ModConfigSpec.BooleanValue NEARBY_REFILL = B.define("nearbyRefill", false);
  /**
   * Scan radius in blocks, limited to 1..16 and defaulting to 8.
   */
  public static final ModConfigSpec.IntValue RADIUS = B.defineInRange("radius", 8, 1, 16);
  public static final ModConfigSpec.IntValue MAX_CONTAINERS =
      B.defineInRange("maxContainers", 32, 1, 100);
  /**
   * Total slot budget shared by all containers one StorageScanner.scan call may return.
   */
  public static final ModConfigSpec.IntValue MAX_SLOTS =
      B.defineInRange("maxSlots", 1728, 1, 6912);
  public static final ModConfigSpec.IntValue COOLDOWN =
      B.defineInRange("cooldownTicks", 4, 1, 200);
  public enum Reach { STRICT, VISIBLE, RADIUS }
  public static final ModConfigSpec.EnumValue<Reach> ACCESS =
      B.comment("STRICT requires vanilla reach and visibility. Other policies are explicit administrator opt-ins.")
          .defineEnum("accessPolicy", Reach.STRICT);
  /**
   * The validator accepts only non-blank strings. StorageScanner.matches reads entries starting
   * with # as block tags and the rest as block IDs.
   */
  public static final ModConfigSpec.ConfigValue<List<? extends String>> WHITELIST =
      B.comment("Explicit storage block IDs or #block tags. Unknown/machine handlers require this opt-in.")
          .defineListAllowEmpty("storageWhitelist", List.of(), () -> "minecraft:chest",
              o -> o instanceof String s && !s.isBlank());
  public static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST =
      B.defineListAllowEmpty("storageBlacklist", List.of(), () -> "minecraft:hopper",
          o -> o instanceof String s && !s.isBlank());
  /**
   * Unlike the storage lists, this validator accepts any String, blank ones included.
   */
  public static final ModConfigSpec.ConfigValue<List<? extends String>> REVIEWED_MODS =
      B.comment("Unknown additional mods disable nearby access. List only mods reviewed as not providing protection, or install an AccessPolicy compatibility hook. This is an operator trust decision, not tested claim support.")
          .defineListAllowEmpty("reviewedNonProtectionMods", List.of(), () -> "example",
          o -> o instanceof String);
  /**
   * Must stay after every define call: a value declared below this line would not be part of SPEC.
   */
  public static final ModConfigSpec SPEC = B.build();
  private ServerConfig() {
  }
  /**
   * Codes 4 and 5 both follow SORT. Any unlisted code, such as 7 or -1, is treated as enabled.
   */
  public static boolean enabled(int action) {
    return switch (action) {
      case 0 -> STOW.get();
      case 1 -> DUMP.get();
      case 2 -> SELECTED.get();
      case 3 -> RESTOCK.get();
      case 4, 5 -> SORT.get();
      case 6 -> SEARCH.get();
      default -> true;
    };
  }
}
