/*
 * Shows only a title and two buttons; the IonAlert library also draws an icon for the alert type,
 * which this stub ignores.
 */
package id.ionbit.ionalert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the IonAlert dialog library: a plain dialog with a title, a confirm button
 * (android.R.id.button1) and a cancel button (android.R.id.button2), each calling its listener.
 */
public class IonAlert extends Dialog {

    public interface ClickListener {
        void onClick(IonAlert alert);
    }

    private final TextView title;
    private final Button confirm;
    private final Button cancel;

    public IonAlert(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setId(android.R.id.title);
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        layout.addView(title);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
    }

    public IonAlert setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public IonAlert setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public IonAlert setCancelText(String text) {
        cancel.setText(text);
        return this;
    }

    public IonAlert setConfirmClickListener(ClickListener listener) {
        return listen(confirm, listener);
    }

    public IonAlert setCancelClickListener(ClickListener listener) {
        return listen(cancel, listener);
    }

    /**
     * Dismisses at once here, whereas the library plays a closing animation first.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    private IonAlert listen(Button button, final ClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(IonAlert.this);
            }
        });
        return this;
    }
}
