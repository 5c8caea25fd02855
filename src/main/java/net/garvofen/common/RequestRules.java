/*
 * Validates incoming action requests by per-action value range and query rules, and checks
 * cooldowns between long timestamps.
 */
package net.garvofen.common;

/** Request validation limits and cooldown arithmetic. */
public final class RequestRules {
    private RequestRules() {}
    /**
     * Only action 6 may carry a query: at most 64 characters with no control characters. Actions 8
     * and 9 have their own ranges, and other actions need value 0.
     */
    public static boolean valid(int action, int value, String query) {
        if (action < 0 || action > 9 || query == null || query.length() > 64 || (action != 6 && !query.isEmpty())
                || query.chars().anyMatch(Character::isISOControl)) return false;
        return switch (action) {
            case 7 -> value >= 0 && value < 36;
            case 8 -> value >= 0 && value <= 31;
            case 9 -> value >= 0 && value <= 64;
            default -> value == 0;
        };
    }

    public static boolean scanBudget(long entries) {
        return entries >= 0 && entries <= 16384L;
    }

    /** Clamp a requested radius to 1..16. */
    public static int radius(int radius) {
        return Math.clamp(radius, 1, 16);
    }

    /**
     * A cooldown below 1 counts as 1, and a timestamp earlier than previous is never ready; for
     * example, previous 10 with cooldown 5 is ready from 15.
     */
    public static boolean ready(long now, long previous, int cooldown) { return now >= previous && now - previous >= Math.max(1, cooldown); }
}
