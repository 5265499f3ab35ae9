package words.mindgames.data;

import java.util.Random;

import words.mindgames.model.Settings;
import words.mindgames.model.puzzle.Puzzle;

/**
 * The game's words and settings. Nothing hands it a Context, so the words are kept here.
 */
public class GameDataManager {

    private static final String[] WORDS = {
            "APPLE", "BRIDGE", "CASTLE", "DRAGON", "EAGLE", "FOREST", "GARDEN", "HARBOR",
            "ISLAND", "JUNGLE", "KITTEN", "LEMON", "MARKET", "NEEDLE", "ORANGE", "PLANET",
            "QUEEN", "RIVER", "SILVER", "TIGER", "UNCLE", "VALLEY", "WINTER", "YELLOW", "ZEBRA"};
    private static final int ROW_COUNT = 8;
    private static final int COLUMN_COUNT = 8;

    private static GameDataManager instance;

    private final Settings settings = new Settings();
    private final Random random = new Random();

    public static synchronized GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * A new puzzle for any index, cycling through the words.
     */
    public Puzzle getPuzzle(int index) {
        return new Puzzle(WORDS[index % WORDS.length], ROW_COUNT, COLUMN_COUNT, random);
    }
}
