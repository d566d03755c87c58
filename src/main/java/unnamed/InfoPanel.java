/*
 * A full-screen list of text rows and number rows. UP and DOWN select a row, LEFT and RIGHT lower
 * or raise the value of a selected number row, and FIRE closes the panel through its handler,
 * which reads the values back.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Rows live in parallel arrays sized by setRows and filled in order by addRow; the selected row is
 * the shared Ui.panelIndex, so whoever opens a panel must reset it.
 */
public final class InfoPanel extends Canvas {
    private final PanelHandler handler;
    String[] labels;
    /**
     * The text after a label, or the suffix after a number row's value.
     */
    String[] texts;
    int[] values;
    boolean[] numeric;
    int[] indents;
    /**
     * Rows added so far; setRows resets it and fixes how many rows addRow can add.
     */
    int count;

    public InfoPanel(PanelHandler handler) {
        this.handler = handler;
    }

    public final void setRows(int rows) {
        this.labels = new String[rows];
        this.texts = new String[rows];
        this.values = new int[rows];
        this.numeric = new boolean[rows];
        this.indents = new int[rows];
        this.count = 0;
    }

    public final void addRow(String label, String text, int indent) {
        this.labels[this.count] = label;
        this.texts[this.count] = text;
        this.indents[this.count++] = indent;
    }

    /**
     * Marks the row numeric before delegating, because the text addRow stores the suffix and
     * advances count.
     */
    public final void addRow(String label, int value, String suffix) {
        this.values[this.count] = value;
        this.numeric[this.count] = true;
        this.addRow(label, suffix, 0);
    }

    public final void build() {
        GameState.game.display.setScreen(this);
        this.repaint();
    }

    public final int getValue(int row) {
        return this.values[row];
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        int rowHeight = g.getFont().getHeight();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // Scrolls so the selected row is the last visible one; with 10 rows fitting, row 12
        // selected starts the list at row 3.
        int top = Math.max(0, Ui.panelIndex - height / rowHeight + 1);
        for (int i = top; i < this.count; ++i) {
            int y = (i - top) * rowHeight;
            if (i == Ui.panelIndex) {
                g.setColor(0xc0d8ff);
                g.fillRect(0, y, width, rowHeight);
            }
            g.setColor(0);
            // A number row shows its value then its suffix; a text row with null text shows only
            // its label.
            String text = this.numeric[i] ? this.values[i] + this.texts[i] : this.texts[i] != null ? this.texts[i] : "";
            g.drawString(this.labels[i] + text, 2 + this.indents[i], y, Graphics.LEFT | Graphics.TOP);
        }
        this.handler.drawBuildingIcon(g, width / 2, height);
    }

    protected final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (action == UP && Ui.panelIndex > 0) {
            --Ui.panelIndex;
        } else if (action == DOWN && Ui.panelIndex < this.count - 1) {
            ++Ui.panelIndex;
        } else if ((action == LEFT || action == RIGHT) && this.numeric[Ui.panelIndex]) {
            // Values change by one a press with no bounds; the handler reads them when FIRE closes
            // the panel.
            this.values[Ui.panelIndex] += action == LEFT ? -1 : 1;
        } else if (action == FIRE) {
            this.handler.readFinances(this);
        }
        this.repaint();
    }
}
