package com.zenrobex.ambus.payment;

import java.util.Random;

public class ServiceUtility {

    private static final Random RANDOM = new Random();

    /**
     * A random int in [min, max], both ends included.
     */
    public static int randInt(int min, int max) {
        return RANDOM.nextInt((max - min) + 1) + min;
    }
}
