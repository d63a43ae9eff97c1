// Replacement for the unserved library com.flask.colorpicker (QuadFlask colorpicker): the listener
// ColorPickerView calls each time the user taps a colour. Written from the app's callers.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
