package fr.velrolin.gifi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.velrolin.gifi.R;

/**
 * class to create fails dialog with error message
 */
public class FailDialog extends Dialog implements View.OnClickListener {

    private final String error;
    private final String message;
    private final Runnable onClose;

    /**
     * constructor of FailDialog class
     * @param context: this
     * @param title: error occurs
     * @param errorMessage: message to display
     * @param runnable: function to execute when the dialog is closed
     */
    public FailDialog(Context context, String title, String errorMessage, Runnable runnable)
    {
        super(context);
        error = title;
        message = errorMessage;
        onClose = runnable;
    }

    /**
     * initialise dialog content
     * @param savedInstanceState: specific activity state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widgets_fail_dialog);
        // Clears the default window background so only the layout's own background is drawn.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        TextView dialogTitle = findViewById(R.id.widgets_faillogin_dialog_title);
        TextView dialogMessage = findViewById(R.id.widgets_faillogin_dialog_content);
        TextView dialogBtn = findViewById(R.id.widgets_faillogin_dialog_btn);

        dialogTitle.setText(error);
        dialogMessage.setText(message);
        dialogBtn.setOnClickListener(this::onClick);
    }

    /**
     * call for validate form button
     * @param view: view for receive action
     */
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs. A null onClose is allowed, and then
        // the button only closes the dialog.
        dismiss();
        if (onClose != null) {
            onClose.run();
        }
    }
}
