/*
 * Shows a rating prompt with two image buttons, one opening a link and one closing the dialog,
 * sized to most of the screen width.
 */
package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageButton;

public final class RateDialog extends Dialog {

    private ImageButton firstButton;
    private ImageButton secondButton;
    Context context;

    public RateDialog(final Context context) {
        super(context, R.style.prompt_dialog_rate);
        this.context = context;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);

        firstButton = (ImageButton) findViewById(R.id.dialogFirst);
        firstButton.setOnClickListener(new RateDialogOpenListener(this));
        secondButton = (ImageButton) findViewById(R.id.dialogSecond);
        secondButton.setOnClickListener(new RateDialogCloseListener(this));
        // The context given to the constructor must be an Activity, since it is cast here to reach
        // its window manager.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 95% of the display, truncated: a 720 px display gives 684 px.
        params.width = (int) (display.getWidth() * 0.95);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
