/*
 * Maps a screen depth from 0 to 5 plus a full-screen flag to enum constants and steps between
 * them. A static block splits the constants by depth into two TreeMaps, one for non-full-screen
 * and one for full-screen constants. The static methods look up a neighbour at depth ±1 in one of
 * those maps. Lookups past either end return null.
 */
package com.weldanor.utils.user_interface.enums;

import java.util.Map;
import java.util.TreeMap;

public enum NavigationLevel {

    FIRST(0,false),
    FIRST_BACKABLE(0,false),
    SECOND(1,false),
    SECOND_FULL_SCREEN(1,true),
    THIRD(2,false),
    THIRD_FULL_SCREEN(2,true),
    FOURTH(3,false),
    FOURTH_FULL_SCREEN(3,true),
    FIFTH(4,false),
    FIFTH_FULL_SCREEN(4,true),
    SIXTH(5,false),
    SIXTH_FULL_SCREEN(5,true);

    private static final Map<Integer, NavigationLevel> levelMapping = new TreeMap<Integer, NavigationLevel>();
    private static final Map<Integer, NavigationLevel> levelFullScreenMapping = new TreeMap<Integer, NavigationLevel>();

    static {
        for (NavigationLevel l: NavigationLevel.values()) {
            if (l.isWithFullScreen()) {
                levelFullScreenMapping.put(l.getLevel(), l);
            } else {
                // putIfAbsent keeps the first constant for each depth, so depth 0 maps to FIRST
                // and FIRST_BACKABLE is never returned by parse or the step methods. No
                // full-screen constant has depth 0, so the full-screen map starts at 1.
                levelMapping.putIfAbsent(l.getLevel(), l);
            }
        }
    }

    int level;
    boolean withFullScreen;

    NavigationLevel(int level, boolean withFullScreen) {
        this.level = level;
        this.withFullScreen = withFullScreen;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null for a depth that has no constant, e.g. parse(0, true) or parse(6, false).
     */
    public static NavigationLevel parse(int level, boolean withFullScreen) {
        if (withFullScreen) {
            return levelFullScreenMapping.get(level);
        }
        else {
            return levelMapping.get(level);
        }
    }

    public static NavigationLevel getNextLevel(NavigationLevel level) {
        if (level == null) {
            return levelMapping.get(0);
        }
        if (level.isWithFullScreen()) {
            return levelFullScreenMapping.get(level.getLevel()+1);
        }
        return levelMapping.get(level.getLevel()+1);
    }

    /**
     * The flag, not the level's own flag, picks the map for the target; from SIXTH either map
     * looks up depth 6 and yields null.
     */
    public static NavigationLevel getNextLevel(NavigationLevel level, boolean withFullScreen) {
        if (level == null) {
            return levelMapping.get(0);
        }
        if (withFullScreen) {
            return levelFullScreenMapping.get(level.getLevel()+1);
        }
        return levelMapping.get(level.getLevel()+1);
    }

    /**
     * Depth 0 is returned unchanged. A full-screen level steps down among full-screen constants
     * only above depth 1, because there is no full-screen depth 0: THIRD_FULL_SCREEN gives
     * SECOND_FULL_SCREEN, while SECOND_FULL_SCREEN gives FIRST.
     */
    public static NavigationLevel getPreviousLevel(NavigationLevel level) {
        if (level == null) {
            return levelMapping.get(0);
        }
        if (level.getLevel() == 0) {
            return level;
        }

        if (level.isWithFullScreen() && level.getLevel() > 1) {
            return levelFullScreenMapping.get(level.getLevel()-1);
        }
        return levelMapping.get(level.getLevel()-1);
    }

    public static NavigationLevel getPreviousLevel(NavigationLevel level, boolean withFullScreen) {
        if (level == null) {
            return levelMapping.get(0);
        }
        if (level.getLevel() == 0) {
            return level;
        }
        if (withFullScreen && level.getLevel() > 1) {
            return levelFullScreenMapping.get(level.getLevel()-1);
        }
        return levelMapping.get(level.getLevel()-1);
    }

    public boolean isWithFullScreen() {
        return withFullScreen;
    }



}
