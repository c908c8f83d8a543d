// Stand-in for the UIWidget library (com.aries.ui.widget): base of its dialogs, an Android Dialog.
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BasisDialog<T extends BasisDialog<T>> extends Dialog {

    public BasisDialog(Context context) {
        super(context);
    }

    /** How dark the screen behind the dialog gets (0 to 1). */
    @SuppressWarnings("unchecked")
    public T setDimAmount(float dimAmount) {
        getWindow().setDimAmount(dimAmount);
        return (T) this;
    }
}
