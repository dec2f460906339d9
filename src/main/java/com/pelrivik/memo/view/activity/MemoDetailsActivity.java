/*
 * Shows the memo held in DataManager.memoData as read-only: its text in the memo's colour, its
 * category name, and its creation date reformatted by the UI language. Back finishes with
 * RESULT_CANCELED and Edit finishes with RESULT_OK, so the caller can tell them apart. Share hands
 * the text to the system chooser. When no memo is set, the screen finishes with RESULT_CANCELED
 * right away.
 */
package com.pelrivik.memo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemoDetailsActivity extends BaseActivity {

    Button btnBack, btnEdit, btnShare;
    TextView textCategory, textCreateDate, textContents;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_details);


        initView();
        setBtnClickListener();

        if (DataManager.memoData != null) {
            changeColor(DataManager.memoData.color);
            textContents.setText(DataManager.memoData.contents);
            // With no current category, the memo's own category is shown, as in the editor.
            textCategory.setText(DataManager.categoryData != null ? DataManager.categoryData.category_name : MApp.getMAppContext().getDatabase().getCategoryName(DataManager.memoData.categoryID));

            // The stored date is read with the same pattern MemoAddActivity writes. If parsing
            // fails, the current time is shown instead.
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date d = null;
            try {
                d = sdformat.parse(DataManager.memoData.createDate);
            } catch (ParseException e) {
                e.printStackTrace();
                d = new Date();
            }

            // The pattern is chosen by the resource locale's language code: English gets "MMM d
            // yyyy", Korean gets a pattern with Korean year, month and day markers, and every
            // other language gets "d MMM yyyy". Month names still come from the default locale.
            Locale current = getResources().getConfiguration().locale;
            if (current.getLanguage().contentEquals("en")) {
                sdformat = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
            } else if (current.getLanguage().contentEquals("ko")) {
                sdformat = new SimpleDateFormat("yyyy년 M월 d일", Locale.getDefault());
            } else {
                sdformat = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
            }

            textCreateDate.setText(sdformat.format(d));


        } else {
            // Without a memo there is nothing to show, so the screen closes before the user sees
            // it.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void initView() {
        btnBack = findViewById(R.id.btnBack);
        btnEdit = findViewById(R.id.btnEdit);
        btnShare = findViewById(R.id.btnShare);
        textCategory = findViewById(R.id.textCategory);
        textCreateDate = findViewById(R.id.textCreateDate);
        textContents = findViewById(R.id.textContents);


        MApp.getMAppContext().setNormalFontToView(textCategory, textCreateDate, textContents, btnEdit, btnShare);
    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit opens no editor itself. The RESULT_OK result is the only signal the caller
                // receives.
                setResult(RESULT_OK);
                finish();

            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares only the memo text as plain text through a system chooser titled with
                // memo_details_share.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, DataManager.memoData.contents);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.memo_details_share)));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // 모든 뷰에서 백그라운드 해제
        super.onDestroy();

        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the five known colours change the text colour. Any other value leaves the layout's
     * colour.
     */
    private void changeColor(int color) {
        switch (color) {
            case Definition.COLOR_MEMO_WHITE:
                textContents.setTextColor(UtilManager.getColor(this, R.color.color_memo_white));
                break;
            case Definition.COLOR_MEMO_YELLOW:
                textContents.setTextColor(UtilManager.getColor(this, R.color.color_memo_yellow));
                break;
            case Definition.COLOR_MEMO_RED:
                textContents.setTextColor(UtilManager.getColor(this, R.color.color_memo_red));
                break;
            case Definition.COLOR_MEMO_BLUE:
                textContents.setTextColor(UtilManager.getColor(this, R.color.color_memo_blue));
                break;
            case Definition.COLOR_MEMO_GREEN:
                textContents.setTextColor(UtilManager.getColor(this, R.color.color_memo_green));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key behaves like the back button: RESULT_CANCELED, and the event is consumed.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
