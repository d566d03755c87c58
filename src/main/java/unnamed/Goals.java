/*
 * The city's goal: a population of 1000, shown with the population reached so far.
 */
package unnamed;

public final class Goals {
    private static final int TARGET_POPULATION = 1000;

    public final void open() {
        GameState.dialogs.show("Goal: a population of " + TARGET_POPULATION + ".\nReached: " + GameState.population, 0);
    }
}
