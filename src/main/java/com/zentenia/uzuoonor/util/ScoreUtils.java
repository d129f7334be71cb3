package com.zentenia.uzuoonor.util;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Level;

/**
 * Maps a worker's or merchant's score to the icon of its level. The level rules
 * (UzuooNormalApp.levels) give levels 1-15: 1-5 stars, 1-5 bricks, then 1-5 crowns.
 */
public class ScoreUtils {

    private static final int[] LEVEL_ICONS = {
            R.drawable.icon_level_none,
            R.drawable.icon_level_star1, R.drawable.icon_level_star2, R.drawable.icon_level_star3,
            R.drawable.icon_level_star4, R.drawable.icon_level_star5,
            R.drawable.icon_level_brick1, R.drawable.icon_level_brick2, R.drawable.icon_level_brick3,
            R.drawable.icon_level_brick4, R.drawable.icon_level_brick5,
            R.drawable.icon_level_crown1, R.drawable.icon_level_crown2, R.drawable.icon_level_crown3,
            R.drawable.icon_level_crown4, R.drawable.icon_level_crown5};

    /**
     * The level of the highest rule whose threshold the score reaches; 0 when no rule is reached
     * or the rules are not loaded.
     */
    static int getLevel(int score) {
        int level = 0;
        int threshold = Integer.MIN_VALUE;
        if (UzuooNormalApp.levels != null) {
            for (Level rule : UzuooNormalApp.levels) {
                if (score >= rule.getThreshold() && rule.getThreshold() >= threshold) {
                    threshold = rule.getThreshold();
                    level = rule.getLevel();
                }
            }
        }
        return level;
    }

    /**
     * Icon of the score's level. Levels above 15 show the top icon.
     */
    public static int getScoreIcon(int score) {
        int level = getLevel(score);
        if (level < 0) {
            level = 0;
        } else if (level >= LEVEL_ICONS.length) {
            level = LEVEL_ICONS.length - 1;
        }
        return LEVEL_ICONS[level];
    }
}
