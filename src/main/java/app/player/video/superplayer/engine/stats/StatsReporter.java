package app.player.video.superplayer.engine.stats;

/**
 * The player's usage reports; this build sends none.
 */
public final class StatsReporter {
    private StatsReporter() {
    }

    public static final class Holder {
        public static final StatsReporter INSTANCE = new StatsReporter();
    }

    public void report(String action, long value, int extra) {
    }
}
