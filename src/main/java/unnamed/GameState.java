/*
 * The state of the city and the game shared by every class: money, population, taxes, speed and
 * the open screen state, with the game and its stats, goals and dialogs.
 */
package unnamed;

import java.util.Random;

public final class GameState {
    public static Game game;
    public static final Stats stats = new Stats();
    public static final Goals goals = new Goals();
    public static final Dialogs dialogs = new Dialogs();
    public static int money = 10000;
    public static int lastIncome;
    public static int lastCosts;
    public static int population;
    public static byte taxRate = 10;
    /**
     * Frames a turn: 70, 40 or 30.
     */
    public static int gameSpeed = 70;
    /**
     * Milliseconds a frame.
     */
    public static byte frameDelay = 120;
    public static int growthStep = 2;
    /**
     * 0 while playing, 2 while the menu is open.
     */
    public static byte state;
    private static boolean soundOn;
    private static final Random random = new Random();

    public static void setState(byte newState) {
        state = newState;
        Ui.repaintNeeded = true;
    }

    public static int random(int n) {
        return random.nextInt(n);
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    public static boolean isSoundOn() {
        return soundOn;
    }
}
