// Stand-in for the AAChartCore chart library (carried in the app's package): Highcharts-style gradient fills; presets use our own colours.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools;

import java.util.HashMap;

public class AAGradientColor {
    public static HashMap<String, Object> oceanBlueColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#1565C0", "#4FC3F7");
    }

    public static HashMap<String, Object> sanguineColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#B71C1C", "#EF5350");
    }

    public static HashMap<String, Object> lusciousLimeColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#33691E", "#9CCC65");
    }

    public static HashMap<String, Object> purpleLakeColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#4A148C", "#4DD0E1");
    }

    public static HashMap<String, Object> freshPapayaColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#E65100", "#FFB74D");
    }

    public static HashMap<String, Object> ultramarineColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#1A237E", "#3F51B5");
    }

    public static HashMap<String, Object> pinkSugarColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#EC407A", "#F8BBD0");
    }

    public static HashMap<String, Object> lemonDrizzleColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#F9A825", "#FFF176");
    }

    public static HashMap<String, Object> victoriaPurpleColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#4527A0", "#9575CD");
    }

    public static HashMap<String, Object> springGreensColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#2E7D32", "#A5D6A7");
    }

    public static HashMap<String, Object> mysticMauveColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#6A1B9A", "#CE93D8");
    }

    public static HashMap<String, Object> reflexSilverColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#757575", "#E0E0E0");
    }

    public static HashMap<String, Object> newLeafColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#558B2F", "#DCE775");
    }

    public static HashMap<String, Object> cottonCandyColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#F48FB1", "#81D4FA");
    }

    public static HashMap<String, Object> pixieDustColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#B39DDB", "#80CBC4");
    }

    public static HashMap<String, Object> fizzyPeachColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#FF8A65", "#FFCCBC");
    }

    public static HashMap<String, Object> sweetDreamColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#5C6BC0", "#F48FB1");
    }

    public static HashMap<String, Object> firebrickColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#8E0000", "#D32F2F");
    }

    public static HashMap<String, Object> wroughtIronColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#263238", "#607D8B");
    }

    public static HashMap<String, Object> deepSeaColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#004D40", "#26A69A");
    }

    public static HashMap<String, Object> coastalBreezeColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#0097A7", "#B2EBF2");
    }

    public static HashMap<String, Object> eveningDelightColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#AD1457", "#FFB300");
    }

    public static HashMap<String, Object> neonGlowColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#00E676", "#18FFFF");
    }

    public static HashMap<String, Object> berrySmoothieColor() {
        return linearGradient(AALinearGradientDirection.ToBottom, "#880E4F", "#7B1FA2");
    }

    /**
     * The direction argument is ignored and the vector always runs straight down, so every
     * gradient built here fills from top to bottom; AAChartCore instead derives x1, y1, x2 and y2
     * from the direction it is given, which can be any of several directions.
     */
    public static HashMap<String, Object> linearGradient(AALinearGradientDirection direction,
                                                         String startColor, String endColor) {
        HashMap<String, Object> vector = new HashMap<>();
        vector.put("x1", 0);
        vector.put("y1", 0);
        vector.put("x2", 0);
        vector.put("y2", 1); // ToBottom, the only direction
        HashMap<String, Object> gradient = new HashMap<>();
        gradient.put("linearGradient", vector);
        gradient.put("stops", new Object[][]{{0, startColor}, {1, endColor}});
        return gradient;
    }
}
