/*
 * Shows a titleless dialog whose two text buttons use the dialog itself as click listener. The
 * left button clears stored consent in Didomi and reopens its consent UI on the host activity. The
 * right button closes the activity and ends the process.
 */
package fr.velrolin.gifi.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import fr.velrolin.gifi.R;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

/**
 * Class utilisée pour le dialog Didomi
 */
public class ConsentDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;

    private final Didomi didomi;

    public ConsentDialog(@NonNull Activity activity, Didomi didomi) {
        super(activity);

        this.activity = activity;
        this.didomi = didomi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widgets_consent_dialog);

        TextView btnLeft = findViewById(R.id.widgets_consent_dialog_btn_left);
        TextView btnRight = findViewById(R.id.widgets_consent_dialog_btn_right);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widgets_consent_dialog_btn_left:
                try {
                    didomi.reset();
                    // The cast needs the constructor's activity to be a FragmentActivity. If
                    // Didomi is not ready, the exception is only printed and the dialog is still
                    // dismissed.
                    didomi.setupUI((FragmentActivity) activity);
                } catch (DidomiNotReadyException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.widgets_consent_dialog_btn_right:
                // on quitte proprement
                activity.finish();
                // exit does not return, so the dismiss below runs only after the left button.
                System.exit(0);
                break;
        }

        dismiss();
    }
}
