// Stand-in for the AAChartCore chart library (carried in the app's package): a hover event on a chart point.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

/**
 * Empty here; AAChartCore's carries the hovered point's data.
 */
public class AAMoveOverEventMessageModel {
}
