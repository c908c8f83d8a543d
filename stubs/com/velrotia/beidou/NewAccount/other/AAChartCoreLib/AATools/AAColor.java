// Stand-in for the AAChartCore chart library (carried in the app's package): CSS colour strings.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools;

public class AAColor {
    public static String rgbaColor(Integer red, Integer green, Integer blue, Float alpha) {
        return "rgba(" + red + "," + green + "," + blue + "," + alpha + ")";
    }
}
