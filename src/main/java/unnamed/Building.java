/*
 * A building on one map tile: its kind, cost, the figures that flow between buildings each turn,
 * its sprites and the services reaching it. The tier tables hold a placeholder sprite and a value
 * for each of the four tiers a growable building passes through.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Building {
    static Image[] shopSprites = tiers(0x3070e0);
    static Image[] shopAltSprites = tiers(0x80b0ff);
    static Image[] factorySprites = tiers(0xa0a000);
    static Image[] homeSprites = tiers(0xd04040);
    static Image[] homeAltSprites = tiers(0xff9070);
    static int[] shopValues = {40, 80, 160, 320};
    static int[] factoryValues = {60, 120, 240, 480};
    static int[] homeValues = {50, 100, 200, 400};
    /**
     * Service budgets in percent, set in the finance view.
     */
    public static byte transportTax = 100;
    public static byte policeTax = 100;
    public static byte healthTax = 100;
    public static byte servicesTax = 100;
    static int tmp;
    static Image swap;
    public byte type;
    /**
     * Kinds under 22 have population rows in the tile view.
     */
    public byte kind;
    /**
     * Construction cost.
     */
    public int value;
    public int size;
    public boolean trafficAccess;
    public boolean powered;
    public boolean upgraded;
    public short workers;
    public short residents;
    public short upperLimit;
    public short lowerLimit;
    public short stageRate;
    public short pollution;
    public short workerTarget;
    public Image sprite;
    public Image altSprite;
    public Tile tile;
    public StringBuffer statusBuilder;

    public Building(byte kind) {
        this.kind = kind;
    }

    /**
     * Four placeholder sprites of one flat colour, taller with each tier.
     */
    static Image[] tiers(int colour) {
        Image[] sprites = new Image[4];
        for (int i = 0; i < sprites.length; ++i) {
            sprites[i] = blank(colour, 6 + 3 * i);
        }
        return sprites;
    }

    static Image blank(int colour, int height) {
        Image image = Image.createImage(12, height);
        Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 12, height);
        return image;
    }

    public void save(DataOutputStream stream) throws IOException {
        stream.writeShort(this.workers);
        stream.writeShort(this.residents);
    }

    public void load(DataInputStream stream) throws IOException {
        this.workers = stream.readShort();
        this.residents = stream.readShort();
    }

    public int getCapacity() {
        return 0;
    }

    public int getRunningCost() {
        return 0;
    }

    public String getStatusText() {
        return "";
    }

    /**
     * The first building on the map of this type and kind, or null.
     */
    public final Building getFacility(byte type, byte kind) {
        Tile[] map = GameState.game.map;
        for (int i = 0; i < map.length; ++i) {
            Building b = map[i].building;
            if (b != null && b.type == type && b.kind == kind) {
                return b;
            }
        }
        return null;
    }

    public void remove() {
        this.tile.building = null;
    }

    public void update() {
    }

    public void collectRevenue() {
    }
}
