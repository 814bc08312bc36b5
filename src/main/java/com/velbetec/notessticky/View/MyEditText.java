/*
 * An editable text field that paints optional line numbers and ruled lines before its text. Both
 * switches are read from the settings preferences once, in the constructor, so a changed setting
 * only takes effect in views created afterwards. onDraw paints these additions first and then lets
 * the base class draw the text over them.
 */
package com.velbetec.notessticky.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.velbetec.notessticky.DataModel.Constants;
import com.velbetec.notessticky.DataModel.DefaultsSettings;
import com.velbetec.notessticky.R;

public class MyEditText extends android.support.v7.widget.AppCompatEditText {
    private boolean shown_lines = false;
    private boolean show_line_numbers = true;
    private Rect rect = new Rect();
    private Paint paint = new Paint();
    int pixelTextSize;
    int MY_DIP_VALUE;
    int paddingSize;

    private SharedPreferences sharedPreferences;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        MY_DIP_VALUE = 13;
        sharedPreferences = context.getSharedPreferences(Constants.SETTINGS_PREF_KEY, Context.MODE_PRIVATE);
        // Converts 13 dp to pixels for the number text, and 2 dp for the gap between a baseline
        // and its ruled line.
        pixelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MY_DIP_VALUE, getResources().getDisplayMetrics());
        paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, getResources().getDisplayMetrics());
        paint.setTextSize(pixelTextSize);
        // Read only when the key exists; otherwise the field initialisers stand, so the
        // DefaultsSettings values act only as getBoolean fallbacks.
        if (sharedPreferences.contains(Constants.SHOW_LINE_NUM_KEY)) {
            show_line_numbers = sharedPreferences.getBoolean(Constants.SHOW_LINE_NUM_KEY, DefaultsSettings.SHOW_LINE_NUMBERS);
        }
        if (sharedPreferences.contains(Constants.SHOW_LINES_KEY)) {
            shown_lines = sharedPreferences.getBoolean(Constants.SHOW_LINES_KEY, DefaultsSettings.SHOW_LINES);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int baseline = getBaseline();
        // Starts at the first line's baseline and steps by getLineHeight, so with a baseline of 40
        // and a line height of 50 the rows sit at 40, 90 and 140. getLineCount counts visual
        // lines, so a wrapped paragraph gets a number for each wrapped row.
        for (int i = 0; i < getLineCount(); i++) {
            if (show_line_numbers) {
                // Style and colour are reset on each row because the ruled-line branch switches
                // the same paint to STROKE.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.line_num_color));
                String text = String.format("%d", i + 1);
                // rect is never changed here, so its left edge is 0 and numbers start 6 px from
                // the view's left edge.
                canvas.drawText(text, rect.left + 6, baseline, paint);
            }
            if (shown_lines) {
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getResources().getColor(R.color.line_color));
                // Drawn paddingSize below the baseline, across the full width of the view.
                canvas.drawLine(rect.left, paddingSize + baseline, getWidth(), paddingSize + baseline, paint);
            }
            baseline += getLineHeight();
        }
        // Called last so the text is painted over the numbers and lines.
        super.onDraw(canvas);
    }
}
