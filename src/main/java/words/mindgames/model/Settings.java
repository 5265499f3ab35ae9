package words.mindgames.model;

public class Settings {

    private static final long DEFAULT_TIME_LIMIT = 60000;

    /**
     * The length of a round in milliseconds.
     */
    public long getTimeLimit() {
        return DEFAULT_TIME_LIMIT;
    }
}
