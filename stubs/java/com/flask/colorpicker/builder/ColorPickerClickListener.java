// Replacement for the unserved library com.flask.colorpicker (QuadFlask colorpicker): the listener of
// the picker dialog's positive button, given the colour picked. Written from the app's callers.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
