/*
 * Stand-in for lovely-dialog's LovelyTextInputDialog, which no registry serves: a small working
 * text-input dialog with only the members the app calls. It is not the library's code.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyTextInputDialog {

    public interface TextFilter {
        boolean check(String text);
    }

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private final Dialog dialog;
    private final LinearLayout top;
    private final ImageView icon;
    private final TextView title, message, error;
    private final EditText input;
    private final Button confirm;
    private TextFilter filter = text -> true;

    public LovelyTextInputDialog(Context context, int theme) {
        dialog = new Dialog(context, theme);
        Context themed = dialog.getContext();
        int padding = (int) (16 * themed.getResources().getDisplayMetrics().density);

        top = new LinearLayout(themed);
        top.setPadding(padding, padding, padding, padding);
        icon = new ImageView(themed);
        title = new TextView(themed);
        title.setTextColor(Color.WHITE);
        title.setPadding(padding, 0, 0, 0);
        top.addView(icon);
        top.addView(title);

        message = new TextView(themed);
        input = new EditText(themed);
        input.setId(android.R.id.edit);
        error = new TextView(themed);
        error.setTextColor(Color.RED);
        error.setVisibility(View.GONE);
        confirm = new Button(themed);
        confirm.setId(android.R.id.button1);

        LinearLayout body = new LinearLayout(themed);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(padding, padding, padding, padding);
        body.addView(message);
        body.addView(input);
        body.addView(error);
        body.addView(confirm);

        LinearLayout root = new LinearLayout(themed);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(top);
        root.addView(body);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public LovelyTextInputDialog setTopColorRes(int colorRes) {
        top.setBackgroundColor(top.getContext().getColor(colorRes));
        return this;
    }

    public LovelyTextInputDialog setTitle(int titleRes) {
        title.setText(titleRes);
        return this;
    }

    public LovelyTextInputDialog setMessage(int messageRes) {
        message.setText(messageRes);
        return this;
    }

    public LovelyTextInputDialog setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        return this;
    }

    public LovelyTextInputDialog setInputType(int inputType) {
        input.setInputType(inputType);
        return this;
    }

    public LovelyTextInputDialog setHint(String hint) {
        input.setHint(hint);
        return this;
    }

    /**
     * On confirm, text the filter refuses shows the error and keeps the dialog open.
     */
    public LovelyTextInputDialog setInputFilter(int errorRes, TextFilter filter) {
        error.setText(errorRes);
        this.filter = filter;
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
        confirm.setText(textRes);
        confirm.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!filter.check(text)) {
                error.setVisibility(View.VISIBLE);
                return;
            }
            listener.onTextInputConfirmed(text);
            dialog.dismiss();
        });
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
