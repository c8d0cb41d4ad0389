/*
 * Immutable key for a connect or disconnect request, identified by generation and epoch and
 * compared field by field.
 */
package app.vpn;

public final class Command {
    public final long generation;
    public final long epoch;
    public final boolean connect;

    public Command(long generation, long epoch, boolean connect) {
        this.generation = generation;
        this.epoch = epoch;
        this.connect = connect;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Command)) {
            return false;
        }
        Command command = (Command) obj;
        if (generation != command.generation) {
            return false;
        }
        if (epoch != command.epoch) {
            return false;
        }
        return connect == command.connect;
    }

    @Override
    public final int hashCode() {
        // Folds generation, epoch and connect in that order with multiplier 31, so commands that
        // are equal under equals always share a hash.
        int result = Long.hashCode(generation) * 31;
        result = (Long.hashCode(epoch) + result) * 31;
        return Boolean.hashCode(connect) + result;
    }

    @Override
    public final String toString() {
        return "Command(generation=" + generation + ", epoch=" + epoch + ", connect=" + connect + ")";
    }
}
