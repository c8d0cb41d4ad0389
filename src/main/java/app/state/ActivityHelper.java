package app.state;

import app.vpn.Command;

import java.security.SecureRandom;

/**
 * The command slot: holds the one current command. Each issued command gets a fresh random epoch,
 * so an intent carrying an older command of the same generation is never accepted.
 */
public final class ActivityHelper {
    private static final SecureRandom EPOCHS = new SecureRandom();

    public final int kind;
    public Command current;

    public ActivityHelper(int kind) {
        this.kind = kind;
    }

    /** True only for the current command. */
    public final synchronized boolean accept(Command command) {
        return command.equals(current);
    }

    /** Issues and stores a stop command for the latest generation, superseding its connect. */
    public final synchronized Command latest() {
        return nextGeneration(current.generation, false);
    }

    /** Issues and stores a new current command for generation. */
    public final synchronized Command nextGeneration(long generation, boolean connect) {
        current = new Command(generation, EPOCHS.nextLong(), connect);
        return current;
    }

    /** The stop command for the next generation. */
    public final synchronized Command createCommand() {
        return nextGeneration(current.generation + 1L, false);
    }
}
