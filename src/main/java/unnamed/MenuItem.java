/*
 * An entry of the in-game menu: a label, whether it is shown, and what choosing it does. The menu
 * lists the entries whose isAvailable is true by getLabel and calls activate on the chosen one.
 */
package unnamed;

public abstract class MenuItem {
    protected String label;
    protected boolean available = true;

    public MenuItem(String label) {
        this.label = label;
    }

    public abstract void activate();

    public String getLabel() {
        return this.label;
    }

    public boolean isAvailable() {
        return this.available;
    }
}
