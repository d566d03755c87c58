/*
 * Menu entries whose activate dispatches on the label: quitting, pausing and resuming, opening the
 * menu or goals, loading, saving, toggling sound, showing the help and about dialogs, and choosing
 * one of three game speeds. getLabel and isAvailable are read when the menu is drawn. getLabel
 * marks the active sound and speed entries. isAvailable switches a single entry between Pause and
 * the label that resumes play, depending on whether the game is running. The Load entry registers
 * itself in a static field so that saving can enable it.
 */
package unnamed;

import cz.dj.simtown.CityTycoonMidlet;

public final class MenuCommand extends MenuItem {
    public static boolean soundOn = false;
    /**
     * Set by the constructor for the item labelled Load; a save writes to it, so that item must be
     * built before any save is activated.
     */
    public static MenuCommand loadItem;

    public MenuCommand(String label, boolean available) {
        super(label);
        this.available = available;
        if (label == "Load") {
            loadItem = this;
        }

    }

    public final void activate() {
        if (this.label == "Thoa\u0301t") {
            CityTycoonMidlet.instance.quit();
            return;
        }

        // Clears the running flag and returns to the game screen with a repaint, leaving the game
        // halted.
        if (this.label == "Pause") {
            GameState.game.running = false;
            GameState.game.display.setScreen(Screens.gameScreen);
            Ui.repaintNeeded = true;
            return;
        }

        if (this.label == "Ti\u00ea\u0301p tu\u0323c") {
            // Does nothing until the game reports ready.
            if (!GameState.game.ready) {
                return;
            } else {
                Ui.mouseHeld = false;
                // A resumable game only gets its running flag set; otherwise the current game is
                // stopped and the midlet shows the game again.
                if (GameState.game.canResume()) {
                    GameState.game.running = true;
                } else {
                    GameState.game.repaint();
                    GameState.game.stopGame();
                    CityTycoonMidlet.instance.showGame();
                }

                GameState.game.display.setScreen(Screens.gameScreen);
                // Puts the game state back to 0, the same state Load sets after starting.
                GameState.setState((byte) 0);
                Ui.repaintNeeded = true;
                return;
            }
        }

        if (this.label == "Menu") {
            GameState.game.showMenu();
            return;
        }

        if (this.label == "Muc tiêu") {
            GameState.goals.open();
        } else if (this.label == "Load") {
            System.out.println("Loadgame Game b\u0103\u0301t \u0111\u00e2\u0300u");
            // Order matters: initGame, startGame and both refresh overloads run before the midlet
            // shows the game. The early return skips the screen change at the end.
            GameState.game.initGame();
            GameState.game.startGame();
            GameState.game.refresh();
            GameState.game.refresh(true);
            CityTycoonMidlet.instance.showGame();
            GameState.setState((byte) 0);
            return;
        } else if (this.label == "Lưu") {
            GameState.game.saveGame();
            // A save now exists, so the Load entry becomes available.
            loadItem.available = true;
        } else {
            if (this.label == "Âm thanh") {
                // Toggles sound and sets state 2 without leaving the menu; the repaint draws the
                // new sound state.
                GameState.setSoundOn(!GameState.isSoundOn());
                GameState.game.repaint();
                GameState.setState((byte) 2);
                return;
            }

            if (this.label == "Giu\u0301p \u0111\u01a1\u0303") {
                GameState.dialogs.show(null, 7);
                return;
            } else if (this.label == "About") {
                GameState.dialogs.show(null, 8);
                return;
            } else {
                // Each speed entry sets a gameSpeed and frameDelay pair: 70 and 120, 40 and 70, or
                // 30 and 40. A label matching none of them returns without changing the screen.
                if (this.label == "Bi\u0300nh th\u01b0\u01a1\u0300ng") {
                    GameState.gameSpeed = 70;
                    GameState.frameDelay = 120;
                } else if (this.label == "Nhanh cho\u0301ng") {
                    GameState.gameSpeed = 40;
                    GameState.frameDelay = 70;
                } else {
                    if (this.label != "Nhanh hơn") {
                        return;
                    }

                    GameState.gameSpeed = 30;
                    GameState.frameDelay = 40;
                }
            }
        }

        // Goals, save and speed choices all end here and go back to the game screen.
        GameState.game.display.setScreen(Screens.gameScreen);
    }

    public final String getLabel() {
        // The sound entry while sound is on, and the speed entry matching gameSpeed, get two
        // spaces and an x appended. The other two speed entries get three spaces so all three have
        // the same width. Every other label comes back unchanged. Example: with gameSpeed 40 the
        // middle speed shows the x and the other two are padded.
        return (this.label == "Âm thanh" && (GameState.isSoundOn() || soundOn)
            || this.label == "Bi\u0300nh th\u01b0\u01a1\u0300ng" && GameState.gameSpeed == 70
            || this.label == "Nhanh cho\u0301ng" && GameState.gameSpeed == 40
            || this.label == "Nhanh hơn" && GameState.gameSpeed == 30) ? this.label.concat("  x") : ((this.label != "Bi\u0300nh th\u01b0\u01a1\u0300ng" || GameState.gameSpeed == 70) && (this.label != "Nhanh cho\u0301ng" || GameState.gameSpeed == 40) && (this.label != "Nhanh hơn" || GameState.gameSpeed == 30) ? this.label : this.label.concat("   "));
    }

    public final boolean isAvailable() {
        // For the resume entry: a ready, resumable, running game renames it to Pause and shows it;
        // ready and resumable but not running follows available. Otherwise it shows only when the
        // game is ready, started and not running.
        if (this.label == "Ti\u00ea\u0301p tu\u0323c") {
            if (GameState.game.ready && GameState.game.canResume()) {
                if (GameState.game.running) {
                    this.label = "Pause";
                    return true;
                }

                return this.available;
            } else if (!GameState.game.ready || !GameState.game.gameStarted || GameState.game.running) {
                return false;
            }

            return true;
        } else {
            // A Pause entry seen while the game is stopped switches back to the resume label, so
            // one item alternates between both roles.
            if (this.label == "Pause" && GameState.game.ready && !GameState.game.running) {
                this.label = "Ti\u00ea\u0301p tu\u0323c";
                return true;
            }

            return this.available;
        }
    }
}
