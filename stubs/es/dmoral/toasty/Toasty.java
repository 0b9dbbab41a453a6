/*
 * Stand-in for the Toasty library, which no registry here serves: an error toast shows its message
 * in white on red.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    public static Toast error(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.RED);
        view.setPadding(24, 12, 24, 12);
        toast.setView(view);
        return toast;
    }
}
