package fr.velrolin.gifi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fr.velrolin.gifi.R;

/**
 * class to create success dialog with message
 */
public class SuccessDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final String message;

    /**
     * constructor of SuccessDialog class
     * @param context: this
     */
    public SuccessDialog(Context context, String successTitle, String successMessage)
    {
        super(context);
        title = successTitle;
        message = successMessage;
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
        setContentView(R.layout.widgets_success_dialog);
        // Clears the default window background so only the layout's own background is drawn.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        TextView dialogTitle = findViewById(R.id.widgets_success_dialog_title);
        TextView dialogMessage = findViewById(R.id.widgets_success_dialog_content);
        TextView dialogBtn = findViewById(R.id.widgets_success_dialog_btn);

        dialogTitle.setText(title);
        dialogMessage.setText(message);
        dialogBtn.setOnClickListener(this::onClick);
    }

    /**
     * call for validate form button
     * @param view: view for receive action
     */
    @Override
    public void onClick(View view) {
        // Only closes the dialog; unlike FailDialog, there is no close callback.
        dismiss();
    }
}
