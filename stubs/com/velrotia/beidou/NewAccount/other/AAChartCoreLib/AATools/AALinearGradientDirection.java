// Stand-in for the AAChartCore chart library (carried in the app's package): direction of a colour gradient.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AATools;

/**
 * Only ToBottom exists here; AAChartCore also offers other directions.
 */
public enum AALinearGradientDirection {
    ToBottom
}
