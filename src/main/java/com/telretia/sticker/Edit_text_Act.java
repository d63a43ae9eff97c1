/*
 * Lets the user edit a piece of text, prefilled from the "text" extra, and returns it to the
 * caller. Pressing Next with blank input shows a toast; otherwise the text is returned under
 * "result_string" with RESULT_OK and the screen closes.
 */
package com.telretia.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Edit_text_Act extends AppCompatActivity {


    LinearLayout btn_next;

    EditText editText;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        // Runs right after setContentView, so it walks every view already in the content layout.
        Font.FONT_BALOO.applyAllView(Edit_text_Act.this, (ViewGroup) findViewById(android.R.id.content));



        extras = getIntent().getExtras();
        findViews();

        // Without extras the field stays empty. If the "text" key is missing, getString returns
        // null, which setText shows as empty.
        if (extras != null)
        {
            String text = extras.getString("text");
            editText.setText(text);
        }

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String getText = editText.getText().toString();
                // Whitespace-only input counts as empty, but the original untrimmed text is what
                // gets returned.
                if (getText.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Add Some Text", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result_string", getText);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

            }
        });
    }


    private void findViews() {

        editText = (EditText) findViewById(R.id.editText);
        btn_next = (LinearLayout) findViewById(R.id.btn_next);


    }


}
