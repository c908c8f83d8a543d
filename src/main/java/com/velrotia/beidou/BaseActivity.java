/*
 * Base activity that adds one helper: it shows a short toast centred on the screen rather than at
 * the default position.
 */
package com.velrotia.beidou;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class BaseActivity extends Activity {
    public void showToast(CharSequence sequence) {
        Toast toast = Toast.makeText(this,sequence,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
