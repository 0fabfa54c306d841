/*
 * Holds two private static methods with empty bodies, so neither does anything.
 */
package sk.dorvaro.geometry.helper;

public class AdManager {

    private static void initAds() {
    }

    private static void releaseAds() {
    }
}
