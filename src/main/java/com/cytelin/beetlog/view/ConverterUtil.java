/*
 * Converts temperatures between Fahrenheit and Celsius in float arithmetic; for example, 212 gives
 * 100.
 */
package com.cytelin.beetlog.view;

public class ConverterUtil {
	
	public static float convertFahrenheitToCelsius(float fahrenheit) {
        return ((fahrenheit - 32) * 5 / 9);
    }
	
	public static float convertCelsiusToFahrenheit(float celsius) { 
		return ((celsius * 9) / 5) + 32; 
	}
}
