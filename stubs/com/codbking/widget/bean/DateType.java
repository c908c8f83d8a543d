// Stand-in for the date picker library (com.codbking.widget): which fields the picker asks for.
package com.codbking.widget.bean;

public enum DateType {
    /** year, month, day */
    TYPE_YMD,
    /** year, month, day, hour, minute */
    TYPE_YMDHM,
    /** hour, minute */
    TYPE_HM
}
