package com.syrinex.dpm.reporter.Utils;

import java.util.GregorianCalendar;

/**
 * Calendar of the Thai Buddhist era: the year reads 543 more than the Gregorian year.
 */
public class BuddhistCalendar extends GregorianCalendar {

    public static final int BUDDHIST_ERA_OFFSET = 543;

    @Override
    public int get(int field) {
        if (field == YEAR) {
            return super.get(YEAR) + BUDDHIST_ERA_OFFSET;
        }
        return super.get(field);
    }
}
