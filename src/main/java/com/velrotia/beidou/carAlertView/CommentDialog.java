package com.velrotia.beidou.carAlertView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.velrotia.beidou.R;

/**
 * Input bar at the bottom of the screen for editing one value: the hint says what to type, the
 * text starts as the current value, and the confirm button passes the typed text to the listener.
 */
public class CommentDialog extends Dialog {
    private EditText editText;
    private Listener listener;

    public interface Listener {
        void commentContent(String content);
    }

    public CommentDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_dialog);
        editText = findViewById(R.id.comment_edit);
        findViewById(R.id.comment_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional. Without one the confirm button does nothing, and the
                // dialog never dismisses itself here.
                if (listener != null) {
                    listener.commentContent(editText.getText().toString());
                }
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Opens the keyboard with the dialog so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public CommentDialog setplaceholder(String placeholder) {
        editText.setHint(placeholder);
        return this;
    }

    public CommentDialog setText(String text) {
        editText.setText(text);
        // Puts the cursor at the end of the current value so typing appends to it.
        editText.setSelection(editText.getText().length());
        return this;
    }

    public CommentDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
