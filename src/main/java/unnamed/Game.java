/*
 * The game canvas and its loop. Holds the 8 by 8 map with the starting city, the cursor and the
 * menu; plays a turn every gameSpeed frames while running, in which the buildings grow, pay their
 * taxes and costs, and the homes hand workers and shoppers to the other buildings and take in the
 * shops' goods. Saves the city to the record store and loads it back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * A canvas that is also the loop's Runnable: the thread started by startGame plays a turn every
 * gameSpeed frames and repaints, while keyPressed and paint run on the UI thread and share the
 * map, cursor and menu with it.
 */
public final class Game extends Canvas implements Runnable {
    /**
     * The map is SIDE by SIDE tiles stored row by row, so index i is column i % SIDE and row i /
     * SIDE; index 19, for example, is column 3 of row 2.
     */
    private static final int SIDE = 8;
    /**
     * The starting city, row by row, one character a tile as in LEGEND; '.' is empty.
     */
    private static final String CITY = "hhs=hhf."
        + "========"
        + "hTB=WEsh"
        + "fsS=Hhhf"
        + "========"
        + "hhs=fshh"
        + "...=...."
        + "...=....";
    /**
     * Shop, factory, home, then town hall, bus stop, train station, school, hospital, power plant
     * and road; the kind of each is at the same index in KINDS.
     */
    private static final String LEGEND = "sfhTBSEHW=";
    /**
     * Indexed like LEGEND. The constructor turns the first three entries into GrowableBuildings
     * and the rest into Facilities, so 'T' at index 3 becomes a Facility of kind 0.
     */
    private static final byte[] KINDS = {1, 3, 5, 0, 6, 7, 8, 9, 10, 22};
    /**
     * The record store that saveGame writes, initGame reads and hasSavedCity looks for.
     */
    private static final String STORE = "city";
    /**
     * Compared with the raw key code in keyPressed, because the soft key has no game action.
     */
    private static final int LEFT_SOFT_KEY = -6;
    public Screens display = new Screens();
    public boolean running;
    public boolean ready;
    public boolean gameStarted;
    final Tile[] map = new Tile[SIDE * SIDE];
    /**
     * Index of the framed tile, kept within the map by the bounds checks in keyPressed.
     */
    int cursor;
    final MenuItem[] menu;
    /**
     * Index into menu of the highlighted entry; showMenu and keyPressed move it only onto
     * available entries.
     */
    int selected;
    private final BuildingInfoMenu tileInfo = new BuildingInfoMenu(null);
    private final MenuCommand menuKey = new MenuCommand("Menu", true);
    /**
     * The loop thread; the loop ends once it is no longer this.
     */
    private Thread loop;
    /**
     * Frames counted since the last turn while running; reset to 0 when a turn is played.
     */
    private int frame;

    /**
     * Registers itself in GameState and Screens first, because place, refresh and the menu entries
     * reach the game through those statics.
     */
    public Game() {
        GameState.game = this;
        Screens.gameScreen = this;
        // The status line draws the soft key's label, so the canvas takes the whole screen.
        this.setFullScreenMode(true);
        // Screens under 200 pixels high get the compact layout.
        Ui.compact = this.getHeight() < 200;
        Ui.icon = Image.createImage(16, 16);
        // Each CITY character is looked up in LEGEND; '.' is not found, gives -1 and leaves the
        // tile empty.
        for (int i = 0; i < this.map.length; ++i) {
            this.map[i] = new Tile();
            int k = LEGEND.indexOf(CITY.charAt(i));
            if (k >= 0) {
                this.place(i, k < 3 ? new GrowableBuilding(KINDS[k]) : new Facility(KINDS[k]));
            }
        }
        // Runs once every building is placed, so power, traffic access and coverage are set before
        // the first paint or turn.
        this.refresh();
        // Whether "Load" is offered is fixed here from hasSavedCity; a later save does not change
        // it.
        this.menu = new MenuItem[] {
            new MenuCommand("Ti\u00ea\u0301p tu\u0323c", true),
            new BuildingInfoMenu("Summary"),
            new BuildingInfoMenu("Finances"),
            new MenuCommand("Muc tiêu", true),
            new MenuCommand("Lưu", true),
            new MenuCommand("Load", hasSavedCity()),
            new MenuCommand("Âm thanh", true),
            new MenuCommand("Bi\u0300nh th\u01b0\u01a1\u0300ng", true),
            new MenuCommand("Nhanh cho\u0301ng", true),
            new MenuCommand("Nhanh hơn", true),
            new MenuCommand("Giu\u0301p \u0111\u01a1\u0303", true),
            new MenuCommand("About", true),
            new MenuCommand("Thoa\u0301t", true)
        };
    }

    /**
     * Links tile and building both ways; Building.remove empties the tile through building.tile.
     */
    private void place(int index, Building building) {
        building.tile = this.map[index];
        this.map[index].building = building;
    }

    /**
     * Starts a thread only when none is alive, so calling this while the loop runs only sets the
     * flags.
     */
    public final void startGame() {
        this.ready = this.gameStarted = this.running = true;
        if (!this.canResume()) {
            this.loop = new Thread(this);
            this.loop.start();
        }
    }

    /**
     * Clearing loop makes run's loop condition fail after its current sleep, so the thread ends;
     * canResume is then false and the next startGame starts a new thread.
     */
    public final void stopGame() {
        this.running = false;
        this.loop = null;
    }

    public final boolean canResume() {
        return this.loop != null && this.loop.isAlive();
    }

    /**
     * The loop keeps going only while this thread is still the one in loop; one started later
     * replaces it, and stopGame ends it.
     */
    public final void run() {
        Thread self = Thread.currentThread();
        while (this.loop == self) {
            try {
                // Each frame is frameDelay milliseconds, so at the defaults a turn takes 120 × 70
                // = 8400 ms.
                Thread.sleep(GameState.frameDelay);
            } catch (InterruptedException e) {
                return;
            }
            // Turns are played under the canvas's lock; frames are counted only while running, so
            // a paused game keeps its count.
            synchronized (this) {
                if (this.running && ++this.frame >= GameState.gameSpeed) {
                    this.frame = 0;
                    this.playTurn();
                    Ui.repaintNeeded = true;
                }
            }
            // Checked outside the lock, because setState and refresh(boolean) also set this flag
            // between turns.
            if (Ui.repaintNeeded) {
                Ui.repaintNeeded = false;
                this.repaint();
            }
        }
    }

    /**
     * A turn runs in a fixed order: advance the turn counter, clear the totals, recompute the
     * tiles, update each building and add up its costs, let the homes staff the other buildings
     * and fill the shops, collect the revenue, share the shops' takings among the homes, and
     * finally pay the costs.
     */
    final void playTurn() {
        // Cycles 0 to 19, wrapping back to 0 after 19.
        GrowableBuilding.lastTurn = (byte) ((GrowableBuilding.lastTurn + 1) % 20);
        GameState.lastIncome = GameState.lastCosts = 0;
        // Done first so update sees the current power, traffic access and coverage.
        this.refresh();
        for (int i = 0; i < this.map.length; ++i) {
            Building b = this.map[i].building;
            if (b != null) {
                b.update();
                b.collectRevenue();
                GameState.lastCosts += b.getRunningCost();
            }
        }
        // Homes are handled in map order and each offers staff to every building, so the earlier
        // homes fill the targets before the later ones.
        for (int h = 0; h < this.map.length; ++h) {
            if (this.map[h].building == null || this.map[h].building.kind != 5) {
                continue;
            }
            GrowableBuilding home = (GrowableBuilding) this.map[h].building;
            for (int i = 0; i < this.map.length; ++i) {
                Building b = this.map[i].building;
                // Kind 22, the road, has a workerTarget of 0 and takes no staff.
                if (b instanceof Facility && b.kind < 22) {
                    Facility f = (Facility) b;
                    f.totalServed = home.transferWorkers(f.totalServed, f.workerTarget);
                } else if (b != null && b.kind == 3) {
                    b.workers = (short) home.transferWorkers(b.workers, b.workerTarget);
                } else if (b != null && b.kind == 1) {
                    ((GrowableBuilding) b).addOccupants(home.moveOccupants((byte) 0, (byte) GameState.growthStep));
                }
            }
        }
        // The shops' takings and every growable building's revenue in one pass; the takings are
        // then offered to the homes in map order.
        int income = 0;
        for (int i = 0; i < this.map.length; ++i) {
            Building b = this.map[i].building;
            if (b instanceof GrowableBuilding) {
                if (b.kind == 1) {
                    income += ((GrowableBuilding) b).takeIncome();
                }
                int revenue = ((GrowableBuilding) b).takePending();
                GameState.money += revenue;
                GameState.lastIncome += revenue;
            }
        }
        // Each home takes what it can from the takings and returns the rest, which goes on to the
        // next home in map order.
        for (int i = 0; i < this.map.length; ++i) {
            Building b = this.map[i].building;
            if (b != null && b.kind == 5) {
                income = ((GrowableBuilding) b).absorbInflow(income);
            }
        }
        // Costs are paid after the turn's revenue has been added.
        GameState.money -= GameState.lastCosts;
    }

    /**
     * The larger of the column and row differences, so diagonal neighbours are 1 apart; indexes 0
     * and 19 differ by 3 columns and 2 rows, a distance of 3.
     */
    private static int distance(int a, int b) {
        return Math.max(Math.abs(a % SIDE - b % SIDE), Math.abs(a / SIDE - b / SIDE));
    }

    /**
     * The bounds check lets refresh ask about the tile above the top row or below the bottom row.
     */
    private boolean isRoad(int index) {
        return index >= 0 && index < this.map.length && this.map[index].building != null && this.map[index].building.kind == 22;
    }

    /**
     * Recomputes every tile's figures: coverage is 100 on a facility's own tile and 20 less for
     * each tile of distance; power reaches 4 tiles from a power plant; a road beside a building
     * gives it traffic access.
     */
    public final void refresh() {
        // Every tile is checked against every facility, 64 × 64 pairs a call.
        for (int i = 0; i < this.map.length; ++i) {
            Tile t = this.map[i];
            // Population and capacity are cleared here as well.
            t.population = t.capacity = t.busStops = t.trainStations = t.schools = t.hospitals = 0;
            boolean power = false;
            for (int j = 0; j < this.map.length; ++j) {
                Building f = this.map[j].building;
                if (f == null || f.type != 1) {
                    continue;
                }
                int d = distance(i, j);
                // Two tiles away gives 60; from five tiles on the value is 0 or below, and the max
                // against the starting 0 keeps such tiles at 0.
                int cover = 100 - 20 * d;
                if (f.kind == 6) {
                    t.busStops = Math.max(t.busStops, cover);
                } else if (f.kind == 7) {
                    t.trainStations = Math.max(t.trainStations, cover);
                } else if (f.kind == 8) {
                    t.schools = Math.max(t.schools, cover);
                } else if (f.kind == 9) {
                    t.hospitals = Math.max(t.hospitals, cover);
                } else if (f.kind == 10 && d <= 4) {
                    power = true;
                }
            }
            if (t.building != null) {
                t.building.powered = power;
                // The column tests keep i - 1 and i + 1 from wrapping onto the next row; at i = 8,
                // column 0, index 7 is the last tile of row 0 and is not checked.
                t.building.trafficAccess = this.isRoad(i - SIDE) || this.isRoad(i + SIDE)
                    || i % SIDE > 0 && this.isRoad(i - 1) || i % SIDE < SIDE - 1 && this.isRoad(i + 1);
            }
        }
    }

    /**
     * Only requests a repaint: true sets the flag and false leaves it as it is.
     */
    public final void refresh(boolean whole) {
        Ui.repaintNeeded |= whole;
    }

    private static boolean hasSavedCity() {
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores returns null when the MIDlet has no record store, hence the null check.
        for (int i = 0; stores != null && i < stores.length; ++i) {
            if (STORE.equals(stores[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the city as one record, replacing the last: money, population, taxes, then each tile,
     * 0 when empty, else its building's type, kind and saved state.
     */
    public final void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GameState.money);
            out.writeInt(GameState.population);
            out.writeByte(GameState.taxRate);
            out.writeByte(Building.transportTax);
            out.writeByte(Building.policeTax);
            out.writeByte(Building.healthTax);
            out.writeByte(Building.servicesTax);
            for (int i = 0; i < this.map.length; ++i) {
                Building b = this.map[i].building;
                if (b == null) {
                    out.writeByte(0);
                } else {
                    out.writeByte(b.type);
                    out.writeByte(b.kind);
                    b.save(out);
                }
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // A store holding a record is overwritten at ID 1, the ID a fresh store gives its
            // first record; otherwise the record is added.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in the order saveGame writes them and leaves the game stopped until
     * startGame runs.
     */
    public final void initGame() {
        this.ready = this.running = false;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            // The whole record is copied into memory, so the store can be closed before parsing.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            store.closeRecordStore();
            GameState.money = in.readInt();
            GameState.population = in.readInt();
            GameState.taxRate = in.readByte();
            Building.transportTax = in.readByte();
            Building.policeTax = in.readByte();
            Building.healthTax = in.readByte();
            Building.servicesTax = in.readByte();
            for (int i = 0; i < this.map.length; ++i) {
                // Each tile is emptied before its entry is read; a failure part way keeps the
                // tiles before it loaded and the tiles after it unchanged.
                this.map[i].building = null;
                byte type = in.readByte();
                // A 0 type byte marks an empty tile with no kind or state after it.
                if (type != 0) {
                    byte kind = in.readByte();
                    // Type 4 builds a GrowableBuilding and any other non-zero type a Facility; the
                    // constructor sets the defaults and load then overwrites the saved counts.
                    Building b = type == 4 ? new GrowableBuilding(kind) : new Facility(kind);
                    this.place(i, b);
                    b.load(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setTaxRate(byte rate) {
        GameState.taxRate = rate;
    }

    /**
     * Starts the highlight on the first available entry, then opens the menu through state 2.
     */
    public final void showMenu() {
        this.selected = 0;
        while (!this.menu[this.selected].isAvailable()) {
            ++this.selected;
        }
        GameState.setState((byte) 2);
    }

    protected final void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        Font font = g.getFont();
        int line = font.getHeight();
        // Square cells sized to fit both the width and the height above the status line; on 240 ×
        // 320 with a 16-pixel font, min(240, 304) / 8 = 30.
        int cell = Math.min(width, height - line) / SIDE;
        g.setColor(0x70a040);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < this.map.length; ++i) {
            Building b = this.map[i].building;
            if (b != null) {
                // Sprites stand on the bottom edge of their cell, centred across it, so taller
                // tiers rise upwards.
                g.drawImage(b.sprite, i % SIDE * cell + cell / 2, i / SIDE * cell + cell - 1, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        g.setColor(0xffffff);
        g.drawRect(this.cursor % SIDE * cell, this.cursor / SIDE * cell, cell - 1, cell - 1);
        g.setColor(0);
        g.fillRect(0, height - line, width, line);
        g.setColor(0xffffff);
        g.drawString(this.menuKey.getLabel(), 2, height, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString(GameState.money + "$", width - 2, height, Graphics.RIGHT | Graphics.BOTTOM);
        if (GameState.state == 2) {
            int shown = 0;
            int row = 0;
            // row becomes the selected entry's position among the shown entries, which skip the
            // unavailable ones.
            for (int i = 0; i < this.menu.length; ++i) {
                if (this.menu[i].isAvailable()) {
                    row = i == this.selected ? shown : row;
                    ++shown;
                }
            }
            // Scrolls the list up just enough for the selected row to fit; with height 200 and
            // 20-pixel lines, 9 rows fit, so row 10 moves the list up 2 rows and y starts at -36.
            int y = 4 - Math.max(0, row - (height - 8) / line + 1) * line;
            g.setColor(0xffffff);
            g.fillRect(4, 4, width - 8, Math.min(shown * line, height - 8));
            for (int i = 0; i < this.menu.length; ++i) {
                if (this.menu[i].isAvailable()) {
                    g.setColor(i == this.selected ? 0xc0d8ff : 0xffffff);
                    g.fillRect(4, y, width - 8, line);
                    g.setColor(0);
                    g.drawString(this.menu[i].getLabel(), 8, y, Graphics.LEFT | Graphics.TOP);
                    y += line;
                }
            }
        }
        // Painted last, so the box covers both the map and the menu.
        if (GameState.dialogs.text != null) {
            this.drawBox(g, font, GameState.dialogs.text, width, height);
        }
    }

    /**
     * Draws a box with the text wrapped at spaces and broken at new lines.
     */
    private void drawBox(Graphics g, Font font, String text, int width, int height) {
        g.setColor(0xffffe0);
        g.fillRect(4, 4, width - 8, height - 8);
        g.setColor(0);
        g.drawRect(4, 4, width - 9, height - 9);
        String line = "";
        int y = 8;
        int start = 0;
        for (int i = 0; i <= text.length(); ++i) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (c == ' ' || c == '\n') {
                String word = text.substring(start, i);
                start = i + 1;
                if (line.length() > 0 && font.stringWidth(line + " " + word) > width - 16) {
                    g.drawString(line, 8, y, Graphics.LEFT | Graphics.TOP);
                    y += font.getHeight();
                    line = word;
                } else {
                    line = line.length() > 0 ? line + " " + word : word;
                }
                if (c == '\n') {
                    g.drawString(line, 8, y, Graphics.LEFT | Graphics.TOP);
                    y += font.getHeight();
                    line = "";
                }
            }
        }
    }

    /**
     * An open box takes any key and only closes; otherwise the open menu takes the keys, and only
     * then do the map's keys apply.
     */
    protected final void keyPressed(int keyCode) {
        int action = this.getGameAction(keyCode);
        if (GameState.dialogs.text != null) {
            GameState.dialogs.text = null;
        } else if (GameState.state == 2) {
            if (action == UP || action == DOWN) {
                do {
                    // UP adds length - 1, which steps back one with wrap-around; from entry 0 of
                    // 13 it goes to 12, and the loop skips unavailable entries.
                    this.selected = (this.selected + (action == UP ? this.menu.length - 1 : 1)) % this.menu.length;
                } while (!this.menu[this.selected].isAvailable());
            } else if (action == FIRE) {
                this.menu[this.selected].activate();
            }
        } else if (keyCode == LEFT_SOFT_KEY) {
            this.menuKey.activate();
        } else if (keyCode == KEY_POUND) {
            if (this.map[this.cursor].building != null) {
                this.map[this.cursor].building.remove();
            }
        } else if (action == FIRE) {
            // A tile panel always opens on its first row.
            Ui.panelIndex = 0;
            this.tileInfo.showTileInfo(this.map[this.cursor]);
        } else if (action == UP && this.cursor >= SIDE) {
            this.cursor -= SIDE;
        } else if (action == DOWN && this.cursor < this.map.length - SIDE) {
            this.cursor += SIDE;
        } else if (action == LEFT && this.cursor % SIDE > 0) {
            --this.cursor;
        } else if (action == RIGHT && this.cursor % SIDE < SIDE - 1) {
            ++this.cursor;
        }
        this.repaint();
    }
}
