package com.cytelin.beetlog.util;

import android.util.Log;

import java.util.Random;

public class RandomNumberGenerator {
	private static final String TAG = "RandomNumberGenerator";
	Random randomSource = null;

	public RandomNumberGenerator(){
		// if no seed is supplied, generate a new seed
		randomSource = new Random();
	}
	/**
	 * Instances built with the same seed return the same sequence of values.
	 */
	public RandomNumberGenerator(long seed){
		// if a seed is provided, use that as the seed value
		randomSource = new Random(seed);
	}
	
	// creates a random integer between 0 for internal Random source and 
	// (seedExclusive-1) inclusive.
	// 
	//  Example:  if getNextInt(4) is called, then the value returned 
	// 			  will be [0|1|2|3]
	//
	public int getNextInt(int seedExclusive){
			Log.d(TAG,"max="+seedExclusive);
		// Random.nextInt throws for a bound of zero, so zero returns 0 without drawing. A negative
		// bound still reaches nextInt, which throws.
		if(seedExclusive == 0){
			return 0;
		}else{
			return randomSource.nextInt(seedExclusive);
		}
	}
}
