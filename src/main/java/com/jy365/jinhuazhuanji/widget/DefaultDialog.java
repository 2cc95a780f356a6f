/*
 * Builds a dialog whose layout is made in code: a vertical stack of title text, message text and
 * one negative button. The Builder only stores the values until create assembles the views, so
 * setter calls made after create do not change a dialog already built.
 */
package com.jy365.jinhuazhuanji.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        // 标题、内容、按钮，代码生成布局
        public DefaultDialog create() {
            final DefaultDialog dialog = new DefaultDialog(context);
            // The title bar has to be removed before setContentView, because window features
            // cannot be requested once content has been set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Padding is in pixels, so its visual size changes with screen density.
            layout.setPadding(40, 40, 40, 40);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            Button button = new Button(context);
            button.setText(negativeText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is only forwarded as BUTTON_NEGATIVE with this dialog. Dismissing
                    // the dialog is left to the listener.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            layout.addView(titleView);
            layout.addView(messageView);
            layout.addView(button);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
