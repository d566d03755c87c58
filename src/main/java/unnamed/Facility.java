/*
 * A building that does not grow: town hall (kind 0), bus stop (6), train station (7), school
 * (8), hospital (9), power plant (10) and road (22). Each but the road draws staff from the homes
 * up to its workerTarget, and each costs a tenth of its value a turn, scaled by its service's
 * budget.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Facility extends Building {
    private static final Image facilitySprite = blank(0x404040, 16);
    private static final Image roadSprite = blank(0x909090, 4);
    /**
     * Its staff, drawn each turn from the homes.
     */
    public int totalServed;

    public Facility(byte kind) {
        super(kind);
        this.type = 1;
        this.value = kind == 22 ? 10 : 100;
        this.workerTarget = (short) (kind == 22 ? 0 : 10);
        this.sprite = kind == 22 ? roadSprite : facilitySprite;
    }

    public final int getRunningCost() {
        int budget = this.kind == 7 || this.kind == 22 ? transportTax : this.kind == 9 ? healthTax : servicesTax;
        return this.value * budget / 1000;
    }

    public final int getCapacity() {
        return this.totalServed;
    }

    public final String getStatusText() {
        return this.totalServed + "/" + this.workerTarget;
    }

    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeInt(this.totalServed);
    }

    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.totalServed = stream.readInt();
    }
}
