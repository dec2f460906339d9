/*
 * Shows a name field and five colour buttons, fills them from the optional extras, and returns the
 * entered values on confirm. selected_color holds the current colour, and changeColor is the one
 * place that moves the highlight, so the buttons always show that value. Confirm refuses an empty
 * name with a toast; back returns RESULT_CANCELED.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Name and colour of a new category, returned as "CategoryName" and "CategoryColor" with
 * RESULT_OK; the caller stores it. Opened with a "CategoryName" extra it is the rename form.
 * Colours 0 to 4 are white, yellow, red, blue and green, as for memos.
 */
public class PopupCategoryAdd extends BaseActivity {

    /**
     * Both arrays are indexed by colour number and must line up with btnColors, which lists the
     * buttons in the same order.
     */
    static final int[] COLOR_DRAWABLES = {R.drawable.memo_btn_white, R.drawable.memo_btn_yellow, R.drawable.memo_btn_red, R.drawable.memo_btn_blue, R.drawable.memo_btn_green};
    static final int[] COLOR_SELECTED_DRAWABLES = {R.drawable.memo_btn_white_selected, R.drawable.memo_btn_yellow_selected, R.drawable.memo_btn_red_selected, R.drawable.memo_btn_blue_selected, R.drawable.memo_btn_green_selected};

    TextView textTitle;
    EditText editTitle;
    Button[] btnColors;
    Button btnConfirm, btnBack;

    /**
     * Starts at 0 so the first changeColor call has a valid button to un-highlight.
     */
    int selected_color = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_category_add);

        initView();
        setBtnClickListener();

        String name = getIntent().getStringExtra("CategoryName");
        if (name != null) {
            textTitle.setText(R.string.category_edit_title);
            editTitle.setText(name);
            // Puts the cursor after the last character, so typing continues the existing name.
            editTitle.setSelection(name.length());
        }
        // Without a colour extra, white (0) is selected; the value must lie in 0 to 4 because it
        // indexes the arrays directly.
        changeColor(getIntent().getIntExtra("CategoryColor", 0));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    private void initView() {
        textTitle = findViewById(R.id.textTitle);
        editTitle = findViewById(R.id.editTitle);
        btnColors = new Button[]{findViewById(R.id.btnColorWhite), findViewById(R.id.btnColorYellow),
                findViewById(R.id.btnColorRed), findViewById(R.id.btnColorBlue), findViewById(R.id.btnColorGreen)};
        btnConfirm = findViewById(R.id.btnConfirm);
        btnBack = findViewById(R.id.btnBack);

        MApp.getMAppContext().setNormalFontToView(textTitle, editTitle, btnConfirm, btnBack);
    }

    private void setBtnClickListener() {
        for (int i = 0; i < btnColors.length; i++) {
            // A copy of i for the listener, since the loop variable is not effectively final.
            final int color = i;
            btnColors[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeColor(color);
                }
            });
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editTitle.getText().toString();
                // Only a zero-length field is refused; the popup stays open for another try.
                if (name.length() == 0) {
                    Toast.makeText(PopupCategoryAdd.this, R.string.category_add_err_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("CategoryName", name);
                intent.putExtra("CategoryColor", selected_color);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit cancel, so the caller gets no extras to store.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    private void changeColor(int color) {
        // Restores the old button first; when color equals selected_color, the next line puts the
        // highlight straight back.
        btnColors[selected_color].setBackgroundResource(COLOR_DRAWABLES[selected_color]);
        btnColors[color].setBackgroundResource(COLOR_SELECTED_DRAWABLES[color]);
        selected_color = color;
    }
}
