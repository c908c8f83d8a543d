// Stand-in for the AAChartCore chart library (carried in the app's package): chart view that keeps the model it is asked to draw.
package com.velrotia.beidou.NewAccount.other.AAChartCoreLib.AAChartCreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AAChartView extends View {
    public interface AAChartViewCallBack {
        void chartViewDidFinishLoad(AAChartView aaChartView);

        void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel);
    }

    public AAChartViewCallBack callBack;
    private AAChartModel chartModel;

    public AAChartView(Context context) {
        super(context);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the model as the chart shown, then reports the chart as loaded. */
    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        // Calls back at once; AAChartCore waits for its chart page to load.
        this.chartModel = chartModel;
        invalidate();
        if (callBack != null) {
            callBack.chartViewDidFinishLoad(this);
        }
    }

    public AAChartModel getChartModel() {
        return chartModel;
    }
}
