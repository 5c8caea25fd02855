// Stand-in for NeoForge's transaction: closing it uncommitted undoes every change made under it,
// newest first.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Transaction implements TransactionContext, AutoCloseable {
    private final Deque<Runnable> undo = new ArrayDeque<>();
    private boolean committed;

    private Transaction() {}

    public static Transaction openRoot() {
        return new Transaction();
    }

    @Override
    public void onRollback(Runnable action) {
        undo.push(action);
    }

    public void commit() {
        committed = true;
    }

    @Override
    public void close() {
        if (!committed) undo.forEach(Runnable::run);
        undo.clear();
    }
}
