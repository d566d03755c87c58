/*
 * Models a type 4 building that grows and shrinks through tiers as a tracked amount crosses limits
 * 100 apart: occupancy for kind 1, workers for kind 3, residents for kind 5. update runs each
 * turn. It recomputes how many tiers the tile's services allow, moves a capacity, target or
 * residents total by a small step, changes tier when a limit is crossed, and sets pendingIncome
 * and pendingRevenue, which takeIncome and takePending later return and clear. Kind 5 derives its
 * worker and occupant supply from residents; other buildings draw on it through transferWorkers
 * and moveOccupants, and totalServed and totalOutput record those draws so the next update
 * subtracts them. save and load must keep the same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GrowableBuilding extends Building {
    /**
     * Shared by all instances; in update, a powered building whose swapTurn equals it swaps its two
     * sprites.
     */
    public static byte lastTurn = -1;
    /**
     * The highest value tier may reach, recomputed each update from the tile's services; at most 4.
     */
    private byte stageCount = 1;
    /**
     * Tile population at or above which the per-turn growth step turns negative.
     */
    public short threshold;
    /**
     * Kind 5 only: a quarter of residents, and the most that absorbInflow will keep.
     */
    private short upperBound;
    /**
     * Kind 5 only: from tier 2 up, pendingIncome below this costs one extra point of growth.
     */
    private short lowerBound;
    /**
     * Kind 1 sets it to occupancy each update; kind 5 fills it through absorbInflow.
     */
    private short pendingIncome;
    /**
     * Kind 1 ceiling on occupancy: addOccupants never fills past it, and update draws out any
     * excess.
     */
    private short capacityLimit;
    /**
     * Kind 1 loses a growth point while occupancy is under this.
     */
    private short minOccupancy;
    private short occupancy;
    /**
     * Workers drawn through transferWorkers since the last clear; the kind 5 update subtracts it
     * from half the residents.
     */
    private short totalServed;
    /**
     * Occupants drawn through moveOccupants; the kind 5 update subtracts it from half the
     * residents.
     */
    private short totalOutput;
    /**
     * Set in update from tier 2 up: a third of occupancy, a quarter of workers, or half of
     * pendingIncome, depending on kind.
     */
    private short pendingRevenue;
    /**
     * Current tier, 0 after a reset; the sprite and value tables use tier - 1 as the index for the
     * tier in use.
     */
    private byte tier;
    /**
     * Turn on which the sprites swap; kind 3 keeps 0, and update never swaps sprites for kind 3.
     */
    private byte swapTurn;

    public GrowableBuilding(byte kind) {
        super(kind);
        this.type = 4;
        this.value = 30;
        this.size = 10;

        if (kind != 3) {
            this.swapTurn = (byte) GameState.random(20);
        }

        // Sets the kind's starting sprites, threshold and limits.
        this.resetTier();
    }

    public final Building spawn(Building other) {
        return null;
    }

    /**
     * Keeps at most upperBound of the amount offered and returns the rest; the kept part replaces
     * pendingIncome rather than adding to it. Example: with upperBound 12, an amount of 20 keeps
     * 12 and returns 8, and an amount of 5 keeps 5 and returns 0.
     */
    public final int absorbInflow(int amount) {
        if (amount < this.upperBound) {
            this.pendingIncome = (short) amount;
            return 0;
        } else {
            this.pendingIncome = this.upperBound;
            return amount - this.upperBound;
        }
    }

    public final String getStatusText() {
        if (this.tier > 0) {
            this.statusBuilder = new StringBuffer(5);
            if (this.tier < 4) {
                for (tmp = 0; tmp < this.tier; ++tmp) {
                    this.statusBuilder.append('I');
                }
            } else {
                this.statusBuilder.append("IV");
            }

            this.statusBuilder.append("/");
            if (this.kind == 5) {
                this.statusBuilder.append(this.residents * 100 / this.upperLimit).append("%");
            } else if (this.kind == 3) {
                this.statusBuilder.append(this.workers * 100 / this.upperLimit).append("%");
            } else {
                this.statusBuilder.append(this.occupancy * 100 / this.upperLimit).append("%");
            }

            return this.statusBuilder.toString();
        } else {
            return "không ai";
        }
    }

    /**
     * Must match load's order exactly; short fields are written as ints, and stageRate, lowerLimit
     * and upperLimit come from Building.
     */
    public final void save(DataOutputStream stream) throws IOException {
        super.save(stream);
        stream.writeByte(this.tier);
        stream.writeByte(this.stageCount);
        stream.writeInt(this.stageRate);
        stream.writeBoolean(this.upgraded);
        stream.writeInt(this.pendingIncome);
        stream.writeInt(this.lowerBound);
        stream.writeInt(this.upperBound);
        stream.writeInt(this.lowerLimit);
        stream.writeInt(this.upperLimit);
        stream.writeInt(this.occupancy);
        stream.writeInt(this.totalOutput);
        stream.writeInt(this.minOccupancy);
        stream.writeInt(this.capacityLimit);
        stream.writeInt(this.pollution);
        stream.writeInt(this.workerTarget);
        stream.writeInt(this.totalServed);
    }

    /**
     * Kind 5 pays nothing here. Kind 1 is taxed on occupancy and other kinds on workers, at
     * taxRate plus 15 percent. Example: occupancy 40 and taxRate 10 add 40 * 25 / 100 = 10 to both
     * lastIncome and money.
     */
    public final void collectRevenue() {
        if (this.kind != 5) {
            tmp = this.kind == 1 ? this.occupancy : this.workers;
            tmp = tmp * (GameState.taxRate + 15) / 100;
            GameState.lastIncome += tmp;
            GameState.money += tmp;
        }

    }

    /**
     * Gives where pendingIncome sits between lowerBound and upperBound, from 0 to 100; below
     * lowerBound or with equal bounds it is 0. Example: bounds 2 and 12 with pending 7 give 50.
     */
    public final int getOccupancyPercent() {
        tmp = this.pendingIncome - this.lowerBound;
        return tmp >= 0 && this.upperBound != this.lowerBound ? 100 * tmp / (this.upperBound - this.lowerBound) : 0;
    }

    public final int getCapacity() {
        switch (this.kind) {
            case 1:
                return this.occupancy;
            case 3:
                return this.workers;
            case 5:
                return this.residents;
            default:
                return super.getCapacity();
        }
    }

    /**
     * Adds up to wanted - count workers to the running count, limited by what is left, and adds
     * the amount taken to totalServed. Example: count 3, wanted 10 and workers 9 take 7 and return
     * 10; with workers 4 all are taken and 7 is returned. A negative count comes back unchanged.
     */
    public final int transferWorkers(int count, int wanted) {
        if (count >= 0) {
            tmp = wanted - count;
            if (tmp < this.workers) {
                count += tmp;
                this.workers = (short) (this.workers - tmp);
                this.totalServed = (short) (this.totalServed + tmp);
            } else {
                count += this.workers;
                this.totalServed = (short) (this.totalServed + this.workers);
                this.workers = 0;
            }
        }

        return count;
    }

    /**
     * Returns to tier 0 with the first sprite and the kind's start values; for kind 1, upperLimit
     * 19 means the first tier is reached once occupancy passes 19. lowerLimit and stageRate are
     * left as they were.
     */
    private void resetTier() {
        this.totalOutput = this.totalServed = 0;
        this.tier = 0;
        this.residents = 0;
        this.upgraded = false;
        switch (this.kind) {
            case 1:
                this.sprite = shopSprites[0];
                this.altSprite = shopAltSprites[0];
                this.threshold = 80;
                this.upperLimit = 19;
                this.capacityLimit = 20;
                break;
            case 3:
                this.sprite = factorySprites[0];
                this.threshold = 300;
                this.upperLimit = 9;
                this.workerTarget = 10;
                break;
            case 5:
                this.sprite = homeSprites[0];
                this.altSprite = homeAltSprites[0];
                this.threshold = 50;
                this.upperLimit = 30;
        }

    }

    /**
     * For kind 5, takes its residents out of the city population and takes its served count off the
     * facility found by getFacility, before the base removal.
     */
    public final void remove() {
        if (this.kind == 5) {
            GameState.population -= this.residents;
            Facility facility;
            if ((facility = (Facility) this.getFacility((byte) 1, (byte) 0)) != null) {
                facility.totalServed -= this.totalServed;
            }
        }

        super.remove();
    }

    /**
     * Reads in save's order and narrows the ints back to short. Sprites and value are not stored,
     * so they are rebuilt from tier; tiers 0 and 1 both use index 0.
     */
    public final void load(DataInputStream stream) throws IOException {
        super.load(stream);
        this.tier = stream.readByte();
        this.stageCount = stream.readByte();
        this.stageRate = (short) stream.readInt();
        this.upgraded = stream.readBoolean();
        this.pendingIncome = (short) stream.readInt();
        this.lowerBound = (short) stream.readInt();
        this.upperBound = (short) stream.readInt();
        this.lowerLimit = (short) stream.readInt();
        this.upperLimit = (short) stream.readInt();
        this.occupancy = (short) stream.readInt();
        this.totalOutput = (short) stream.readInt();
        this.minOccupancy = (short) stream.readInt();
        this.capacityLimit = (short) stream.readInt();
        this.pollution = (short) stream.readInt();
        this.workerTarget = (short) stream.readInt();
        this.totalServed = (short) stream.readInt();
        tmp = this.tier > 0 ? this.tier - 1 : 0;
        switch (this.kind) {
            case 1:
                this.sprite = shopSprites[tmp];
                this.altSprite = shopAltSprites[tmp];
                this.value = shopValues[tmp];
                break;
            case 3:
                this.sprite = factorySprites[tmp];
                this.value = factoryValues[tmp];
                break;
            case 5:
                this.sprite = homeSprites[tmp];
                this.altSprite = homeAltSprites[tmp];
                this.value = homeValues[tmp];
        }

    }

    /**
     * Same as transferWorkers, but draws on occupancy and logs the amount in totalOutput; the byte
     * casts wrap above 127.
     */
    public final byte moveOccupants(byte count, byte wanted) {
        tmp = wanted - count;
        if (tmp < this.occupancy) {
            count = (byte) (count + tmp);
            this.occupancy = (short) (this.occupancy - tmp);
            this.totalOutput = (short) (this.totalOutput + tmp);
        } else {
            count = (byte) (count + this.occupancy);
            this.totalOutput = (short) (this.totalOutput + this.occupancy);
            this.occupancy = 0;
        }

        return count;
    }

    public final int takeIncome() {
        tmp = this.pendingIncome;
        this.pendingIncome = 0;
        return tmp;
    }

    public final int takePending() {
        tmp = this.pendingRevenue;
        this.pendingRevenue = 0;
        return tmp;
    }

    /**
     * Adds a positive delta up to capacityLimit, or removes a negative one down to zero, and
     * returns the part that could not be applied. Example: capacity 20, occupancy 17 and delta 5
     * give 20 and return 2; occupancy 3 and delta -5 give 0 and return -2. At or above the limit
     * nothing changes, even for a negative delta.
     */
    public final byte addOccupants(byte delta) {
        if (this.occupancy >= this.capacityLimit) {
            return delta;
        } else {
            if (delta > 0) {
                tmp = this.capacityLimit - this.occupancy;
                if (delta <= tmp) {
                    this.occupancy = (short) (this.occupancy + delta);
                    delta = 0;
                } else {
                    delta = (byte) (delta - tmp);
                    this.occupancy = (short) (this.occupancy + tmp);
                }
            } else if (delta + this.occupancy < 0) {
                delta = (byte) (delta + this.occupancy);
                this.occupancy = 0;
            } else {
                this.occupancy = (short) (this.occupancy + delta);
                delta = 0;
            }

            return delta;
        }
    }

    public final void update() {
        // Applies the tier's stageRate to the tile, then refreshes stageCount so the tier checks
        // below use the current services.
        this.tile.adjust(this.stageRate);
        this.updateStageCount();
        if (this.kind != 3 && lastTurn == this.swapTurn && this.powered) {
            swap = this.sprite;
            this.sprite = this.altSprite;
            this.altSprite = swap;
        }

        switch (this.kind) {
            case 1:
                // The step starts at +1 with traffic access and population under threshold,
                // otherwise -1. Crime above 4 and occupancy under minOccupancy each take one more,
                // and an upgraded building without power gets -2 outright. Example: access and low
                // population with crime 5 give 0.
                tmp = this.trafficAccess && this.tile.population < this.threshold ? 1 : -1;
                if (this.tile.getCrime() > 4) {
                    --tmp;
                }

                if (this.occupancy < this.minOccupancy) {
                    --tmp;
                }

                if (this.upgraded && !this.powered) {
                    tmp = -2;
                }

                if (this.upgraded) {
                    this.capacityLimit = (short) (this.capacityLimit + tmp);
                }

                if (this.occupancy > this.capacityLimit) {
                    // Occupancy above capacityLimit is drawn out through moveOccupants and counted
                    // in totalOutput.
                    this.moveOccupants((byte) 0, (byte) (this.occupancy - this.capacityLimit));
                }

                // Tiers up when occupancy passes upperLimit and the services allow another tier:
                // the sprite for the new tier sits at the old tier index, both limits rise by 100,
                // and stageRate becomes 5 per tier. Example: tier 0 at occupancy 20 becomes tier 1
                // with limits 19 and 119. At the service cap, capacityLimit is held at upperLimit
                // instead.
                if (this.occupancy > this.upperLimit) {
                    if (this.tier < this.stageCount) {
                        this.sprite = shopSprites[this.tier];
                        this.altSprite = shopAltSprites[this.tier];
                        this.value = shopValues[this.tier];
                        ++this.tier;
                        this.lowerLimit = this.upperLimit;
                        this.upperLimit += 100;
                        this.upgraded = true;
                        this.stageRate = (short) (this.tier * 5);
                    } else {
                        this.capacityLimit = this.upperLimit;
                    }
                } else if (this.occupancy < this.lowerLimit || this.tier > this.stageCount) {
                    if (this.tier > 1) {
                        --this.tier;
                        this.sprite = shopSprites[this.tier - 1];
                        this.altSprite = shopAltSprites[this.tier - 1];
                        this.value = shopValues[this.tier - 1];
                        this.capacityLimit = this.upperLimit = this.lowerLimit;
                        this.lowerLimit -= 100;
                        this.stageRate = (short) (this.tier * 5);
                    } else {
                        this.resetTier();
                    }
                }

                this.pendingIncome = this.occupancy;
                if (this.tier > 1) {
                    this.pendingRevenue = (short) (this.occupancy / 3);
                    return;
                }
                break;
            case 3:
                // Same pattern using workers and workerTarget; missing power or traffic access
                // takes 5 off the step, and stageRate is 50 per tier.
                tmp = this.tile.population < this.threshold ? 1 : -1;
                if (!this.powered || !this.trafficAccess) {
                    tmp -= 5;
                }

                if (this.upgraded) {
                    this.workerTarget = (short) (this.workerTarget + tmp);
                }

                if (this.workers > this.workerTarget) {
                    this.transferWorkers(0, this.workers - this.workerTarget);
                }

                if (this.workers > this.upperLimit) {
                    if (this.tier < this.stageCount) {
                        this.sprite = factorySprites[this.tier];
                        this.value = factoryValues[this.tier];
                        ++this.tier;
                        this.lowerLimit = this.upperLimit;
                        this.upperLimit += 100;
                        this.upgraded = true;
                        this.stageRate = (short) (this.tier * 50);
                    } else {
                        this.workerTarget = this.upperLimit;
                    }
                } else if (this.workers < this.lowerLimit || this.tier > this.stageCount) {
                    if (this.tier > 1) {
                        --this.tier;
                        this.sprite = factorySprites[this.tier - 1];
                        this.value = factoryValues[this.tier - 1];
                        this.workerTarget = this.upperLimit = this.lowerLimit;
                        this.lowerLimit -= 100;
                        this.stageRate = (short) (this.tier * 50);
                    } else {
                        this.resetTier();
                    }
                }

                if (this.tier > 1) {
                    this.pendingRevenue = (short) (this.workers / 4);
                    return;
                }
                break;
            case 5:
                // Steps by growthStep. From tier 2 up, pendingIncome under lowerBound costs one
                // more, and crime above 4 costs one more; an upgraded building without power
                // always shrinks by growthStep.
                tmp = this.trafficAccess && this.tile.population < this.threshold ? GameState.growthStep : -GameState.growthStep;
                if (this.tier > 1 && this.pendingIncome < this.lowerBound) {
                    --tmp;
                }

                if (this.tile.getCrime() > 4) {
                    --tmp;
                }

                if (!this.powered && this.upgraded) {
                    tmp = -GameState.growthStep;
                }

                // Residents are taken out of the city population before the change and added back
                // after, so the population tracks the net change.
                GameState.population -= this.residents;
                this.residents += tmp;
                if (this.residents > this.upperLimit) {
                    if (this.tier < this.stageCount) {
                        this.sprite = homeSprites[this.tier];
                        this.altSprite = homeAltSprites[this.tier];
                        this.value = homeValues[this.tier];
                        ++this.tier;
                        this.lowerLimit = this.upperLimit;
                        this.upperLimit += 100;
                        this.upgraded = true;
                    } else {
                        // At the service cap, residents are held at upperLimit.
                        this.residents = this.upperLimit;
                    }
                } else if (this.residents < this.lowerLimit || this.tier > this.stageCount) {
                    if (this.tier > 1) {
                        --this.tier;
                        this.sprite = homeSprites[this.tier - 1];
                        this.altSprite = homeAltSprites[this.tier - 1];
                        this.value = homeValues[this.tier - 1];
                        this.upperLimit = this.lowerLimit;
                        this.lowerLimit -= 100;
                    } else if (this.residents < 0) {
                        this.resetTier();
                    }
                }

                GameState.population += this.residents;
                // Half the residents, less what was drawn, is the supply of workers and occupants.
                // A quarter of the residents is upperBound, and lowerBound divides that by
                // 5 - tier. Example: residents 80, tier 2 and totalServed 10 give workers 30,
                // upperBound 20 and lowerBound 20 / 3 - 1 = 5. stageCount caps tier at 4, so the
                // divisor stays at 1 or more.
                tmp = this.residents / 2;
                this.workers = (short) (tmp - this.totalServed);
                this.occupancy = (short) (tmp - this.totalOutput);
                this.upperBound = (short) (tmp /= 2);
                this.lowerBound = (short) (tmp / (5 - this.tier) - 1);
                if (GameState.taxRate > 15) {
                    // Moves the tile capacity by the unused part of upperBound; a tax rate above
                    // 15 adds twice the rate.
                    this.tile.adjustCapacity(this.upperBound - this.pendingIncome + 2 * GameState.taxRate);
                } else {
                    this.tile.adjustCapacity(this.upperBound - this.pendingIncome);
                }

                if (this.tier > 1) {
                    this.pendingRevenue = (short) (this.pendingIncome / 2);
                    break;
                }
        }

    }

    /**
     * Returns totalServed and clears it.
     */
    public final int takeServed(int amount) {
        short served = this.totalServed;
        this.totalServed = 0;
        return served;
    }

    /**
     * Counts 1, plus one each for bus stops and train stations on the tile, plus one for schools
     * or hospitals in kind 5. Other kinds always get that last one, so stageCount runs from 1 to 4
     * for kind 5 and from 2 to 4 otherwise.
     */
    private final void updateStageCount() {
        tmp = 1;
        if (this.tile.busStops > 0) {
            ++tmp;
        }

        if (this.tile.trainStations > 0) {
            ++tmp;
        }

        if (this.kind == 5) {
            if ((this.tile.hospitals | this.tile.schools) > 0) {
                ++tmp;
            }
        } else {
            ++tmp;
        }

        this.stageCount = (byte) tmp;
    }
}
