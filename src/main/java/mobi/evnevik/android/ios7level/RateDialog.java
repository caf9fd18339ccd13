package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * A rate prompt that is 95% of the display width and centred.
 */
public final class RateDialog extends Dialog {

    private ImageButton firstButton;
    private ImageButton secondButton;
    Context context;

    public RateDialog(final Context context1) {
        super(context1, R.style.prompt_dialog_rate);
        this.context = context1;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);

        firstButton = (ImageButton) findViewById(R.id.dialogFirst);
        firstButton.setOnClickListener(new RateDialogOpenListener(this));
        secondButton = (ImageButton) findViewById(R.id.dialogSecond);
        secondButton.setOnClickListener(new RateDialogCloseListener(this));
        // The context must be an Activity, or this cast throws.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // For a 1080-pixel-wide display this gives (int) 1026.0, which is 1026.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }
}
