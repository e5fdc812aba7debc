package com.beltatix.guitar;

import java.util.Random;

public class CalcHelper {
	
	 /**
     * Get the boolean randomly.
     * 
     * @param rangeLimit should be between 0 - 100
     */
    public static boolean getRandomBoolean(int rangeLimit) {
        int MIN = 0;
        Random r = new Random();
        // Draws from 0 to 100 inclusive (101 values), so rangeLimit 50 is true for 50 of 101
        // draws.
        int i = r.nextInt((100 - MIN) + 1) + MIN;
        return i < rangeLimit;
    }	
}
