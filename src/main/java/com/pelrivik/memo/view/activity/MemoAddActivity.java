/*
 * Edits an existing memo or creates a new one, driven by the static DataManager.memoData and
 * DataManager.categoryData that the caller sets before opening this screen. A non-null memoData
 * switches the screen into modify mode: its text, colour and category are preloaded, and Confirm
 * calls updateMemo instead of createMemo. The colour buttons, the category picker and the
 * PopupSelection exit prompt all feed shared fields (selected_color, selectedCategoryData,
 * is_refresh). The caller gets RESULT_OK after a save or after a category pick, and
 * RESULT_CANCELED otherwise.
 */
package com.pelrivik.memo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.view.popup.PopupCategorySelect;
import com.pelrivik.memo.view.popup.PopupSelection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MemoAddActivity extends BaseActivity {
    public static final String TAG = "MemoAddActivity";

    RelativeLayout layoutCategory;
    TextView textCategory;
    EditText editText;
    Button btnColorWhite, btnColorYellow, btnColorRed, btnColorBlue, btnColorGreen;
    Button btnBack, btnConfirm;

    //category data
    CategoryData selectedCategoryData = null;

    //color
    int selected_color = Definition.COLOR_MEMO_WHITE;

    //refresh
    boolean is_refresh = false;
    /**
     * Set once in onCreate when DataManager.memoData is non-null. It decides whether checkExit
     * compares the text against the stored memo and whether Confirm updates or creates.
     */
    boolean is_modify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_add);

        initView();
        setBtnClickListener();

        // Runs before the memo is loaded, so a non-zero current category wins. With no current
        // category, the field stays null until the branch below fills it from the memo.
        setCategory();

        if (DataManager.memoData != null) {
            is_modify = true;

            editText.setText(DataManager.memoData.contents);

            // callOnClick runs the same listener as a tap, so changeColor both highlights the
            // button and tints the text. This only works because setBtnClickListener already ran.
            // Any colour value that is not white, yellow, red or blue falls through to green.
            if (DataManager.memoData.color == Definition.COLOR_MEMO_WHITE) {
                btnColorWhite.callOnClick();
            } else if (DataManager.memoData.color == Definition.COLOR_MEMO_YELLOW) {
                btnColorYellow.callOnClick();
            } else if (DataManager.memoData.color == Definition.COLOR_MEMO_RED) {
                btnColorRed.callOnClick();
            } else if (DataManager.memoData.color == Definition.COLOR_MEMO_BLUE) {
                btnColorBlue.callOnClick();
            } else {
                btnColorGreen.callOnClick();
            }

            // Without a usable current category (null or id 0), the memo's own category id is used
            // and its name is looked up in the database. setCategory runs again, and because
            // selectedCategoryData is now non-null and the current category is still absent, it
            // takes the setSelectedCategory path and shows that name.
            if (DataManager.categoryData == null || DataManager.categoryData.category_id == 0) {
                UtilManager.ELog(TAG, "Category:" + (DataManager.categoryData != null ? DataManager.categoryData.category_id + ", " + DataManager.categoryData.category_name : "null") + ", Memo:" + DataManager.memoData.categoryID);

                selectedCategoryData = new CategoryData();
                selectedCategoryData.category_id = DataManager.memoData.categoryID;
                selectedCategoryData.category_name = MApp.getMAppContext().getDatabase().getCategoryName(DataManager.memoData.categoryID);
                setCategory();
            }
        }

        // Focus goes to the text field in both the new and the modify case.
        editText.requestFocus();
    }

    private void initView() {
        layoutCategory = findViewById(R.id.layoutCategory);
        textCategory = findViewById(R.id.textCategory);
        editText = findViewById(R.id.editText);
        btnColorWhite = findViewById(R.id.btnColorWhite);
        btnColorYellow = findViewById(R.id.btnColorYellow);
        btnColorRed = findViewById(R.id.btnColorRed);
        btnColorBlue = findViewById(R.id.btnColorBlue);
        btnColorGreen = findViewById(R.id.btnColorGreen);

        btnBack = findViewById(R.id.btnBack);
        btnConfirm = findViewById(R.id.btnConfirm);

        MApp.getMAppContext().setNormalFontToView(textCategory, editText);
    }

    /**
     * Decides whether leaving needs a confirmation popup. Empty text leaves at once. An edited
     * memo with unchanged text also leaves at once, while changed text asks with the second
     * warning. A new memo with any text always asks. Only the text is compared, so a changed
     * colour or category alone does not prompt.
     */
    public void checkExit() {
        if (editText.getText().toString().length() > 0) {
            if (is_modify) {
                if (!DataManager.memoData.contents.contentEquals(editText.getText().toString())) {
                    moveToPopupActivity(getString(R.string.memo_exit_title), getString(R.string.memo_exit_warning2), getString(R.string.yes), getString(R.string.no), Definition.REQ_POPUP_BACK);
                } else {
                    exitMemoAdd();
                }
            } else {
                moveToPopupActivity(getString(R.string.memo_exit_title), getString(R.string.memo_exit_warning), getString(R.string.yes), getString(R.string.no), Definition.REQ_POPUP_BACK);
            }
        } else {
            exitMemoAdd();
        }
    }

    /**
     * Reports RESULT_OK only if the category popup returned OK during this visit, so the caller
     * can tell whether its data may need reloading.
     */
    public void exitMemoAdd() {
        if (is_refresh) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExit();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm checks empty text first, then a missing category, showing a toast for
                // each, and saves only when both are present.
                if (editText.getText().toString().length() == 0) {
                    Toast.makeText(MemoAddActivity.this, getString(R.string.memo_add_hint), Toast.LENGTH_SHORT).show();

                } else if (selectedCategoryData == null) {
                    Toast.makeText(MemoAddActivity.this, getString(R.string.memo_add_category_select_guide), Toast.LENGTH_SHORT).show();

                } else {
                    String contents = editText.getText().toString();
                    int categoryID = selectedCategoryData.category_id;
                    // The timestamp uses the same pattern that MemoDetailsActivity parses back
                    // when it shows the creation date.
                    String createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                    if (is_modify) {
                        // Passes the memo id, chosen category, text, colour, state 1 and the new
                        // timestamp. The remaining slots get null or -1, the same values
                        // RestoreActivity passes for fields it does not touch.
                        MApp.getMAppContext().getDatabase().updateMemo(DataManager.memoData.memoID, categoryID, contents, null, -1, -1, selected_color, -1, 1, createDate);
                    } else {
                        // A new memo starts with 0 in the slot after the image argument and takes
                        // the order value returned by getNextMemoOrder.
                        MApp.getMAppContext().getDatabase().createMemo(categoryID, contents, null, 0, selected_color, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, createDate);
                    }

                    // The remembered category is rewritten only when it differs from the saved one
                    // and there is a current category whose id is not 0.
                    int saved_category_id = MApp.getMAppContext().getDataManager().getPrefInteger("selected_category", -1);
                    // Example: the saved preference is 3, the memo is saved under category 5, and
                    // the current category id is 5, so the preference becomes 5. If the current
                    // category were null or 0, the preference would stay 3 even though 5 differs.
                    if (!(categoryID == saved_category_id) && !(DataManager.categoryData == null || DataManager.categoryData.category_id == 0)) {
                        MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", categoryID);
                    }

                    // Always RESULT_OK after a save, whatever is_refresh holds.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's OK result is handled in onActivityResult, which calls setCategory
                // and so re-reads DataManager.categoryData.
                moveToActivityForResult(PopupCategorySelect.class, Definition.REQ_POPUP_CATEGORY_SELECT);
            }
        });

        btnColorWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(Definition.COLOR_MEMO_WHITE);
            }
        });
        btnColorYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(Definition.COLOR_MEMO_YELLOW);
            }
        });
        btnColorRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(Definition.COLOR_MEMO_RED);
            }
        });
        btnColorBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(Definition.COLOR_MEMO_BLUE);
            }
        });
        btnColorGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(Definition.COLOR_MEMO_GREEN);
            }
        });
    }

    /**
     * Resets the button of the old selected_color to its plain drawable, then gives the new
     * colour's button its selected drawable and tints the text. The reset depends on the old
     * value, so the assignment at the end must stay last. Example: white to red resets white to
     * memo_btn_white and sets red to memo_btn_red_selected. An unknown colour resets the old
     * button, highlights nothing, and is still stored.
     */
    private void changeColor(int color) {
        switch (selected_color) {
            case Definition.COLOR_MEMO_WHITE:
                btnColorWhite.setBackgroundResource(R.drawable.memo_btn_white);
                break;
            case Definition.COLOR_MEMO_YELLOW:
                btnColorYellow.setBackgroundResource(R.drawable.memo_btn_yellow);
                break;
            case Definition.COLOR_MEMO_RED:
                btnColorRed.setBackgroundResource(R.drawable.memo_btn_red);
                break;
            case Definition.COLOR_MEMO_BLUE:
                btnColorBlue.setBackgroundResource(R.drawable.memo_btn_blue);
                break;
            case Definition.COLOR_MEMO_GREEN:
                btnColorGreen.setBackgroundResource(R.drawable.memo_btn_green);
                break;
            default:
                break;
        }

        switch (color) {
            case Definition.COLOR_MEMO_WHITE:
                btnColorWhite.setBackgroundResource(R.drawable.memo_btn_white_selected);
                editText.setTextColor(UtilManager.getColor(this, R.color.color_memo_white));
                break;
            case Definition.COLOR_MEMO_YELLOW:
                btnColorYellow.setBackgroundResource(R.drawable.memo_btn_yellow_selected);
                editText.setTextColor(UtilManager.getColor(this, R.color.color_memo_yellow));
                break;
            case Definition.COLOR_MEMO_RED:
                btnColorRed.setBackgroundResource(R.drawable.memo_btn_red_selected);
                editText.setTextColor(UtilManager.getColor(this, R.color.color_memo_red));
                break;
            case Definition.COLOR_MEMO_BLUE:
                btnColorBlue.setBackgroundResource(R.drawable.memo_btn_blue_selected);
                editText.setTextColor(UtilManager.getColor(this, R.color.color_memo_blue));
                break;
            case Definition.COLOR_MEMO_GREEN:
                btnColorGreen.setBackgroundResource(R.drawable.memo_btn_green_selected);
                editText.setTextColor(UtilManager.getColor(this, R.color.color_memo_green));
                break;
            default:
                break;
        }

        // Stored here and read by Confirm as the memo's colour.
        selected_color = color;
    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after super.finish, using the text field's window token, so it
        // does not stay up over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // 모든 뷰에서 백그라운드 해제
        super.onDestroy();

        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        // Requests a collection after the views have been recycled. The runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the given screen for a result with the same flags and fade-in as the popup below. The
     * answer arrives in onActivityResult under request_code.
     */
    public void moveToActivityForResult(Class activity, int request_code) {
        Intent intent = new Intent(MemoAddActivity.this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, request_code);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Passes the title, message and both button labels as extras under the Popup keys. The choice
     * comes back as the boolean extra PopupSelectResult under request code from.
     */
    public void moveToPopupActivity(String title, String message, String button1, String button2, int from) {
        Intent intent = new Intent(MemoAddActivity.this, PopupSelection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", message);
        intent.putExtra("PopupFirstButton", button1);
        intent.putExtra("PopupSecondButton", button2);
        startActivityForResult(intent, from);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * A current category with a non-zero id always replaces the selection. Without one, an
     * existing selection is kept, and no selection shows the no-category placeholder. Example: the
     * selection is null and DataManager.categoryData has id 0, so the field stays null and Confirm
     * will refuse to save.
     */
    public void setCategory() {
        if (selectedCategoryData != null) {
            if (DataManager.categoryData == null || DataManager.categoryData.category_id == 0) {
                setSelectedCategory();
            } else {
                selectedCategoryData = DataManager.categoryData;
                setSelectedCategory();
            }
        } else {
            if (DataManager.categoryData == null || DataManager.categoryData.category_id == 0) {
                selectedCategoryData = null;
                textCategory.setText(R.string.memo_add_no_category);
            } else {
                selectedCategoryData = DataManager.categoryData;
                setSelectedCategory();
            }
        }
    }

    /**
     * A null selectedCategoryData throws inside the try. The catch clears the field and shows the
     * placeholder, which keeps Confirm's null check meaningful.
     */
    public void setSelectedCategory() {
        try {
            textCategory.setText(selectedCategoryData.category_name);
        } catch (NullPointerException e) {
            selectedCategoryData = null;
            textCategory.setText(R.string.memo_add_no_category);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, including a popup dismissed with Back, is ignored.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        switch (requestCode) {
            case Definition.REQ_POPUP_CATEGORY_SELECT: // category select
                // Marks a refresh even if the user never saves, so exitMemoAdd reports RESULT_OK.
                is_refresh = true;
                setCategory();
                break;
            case Definition.REQ_POPUP_BACK: // exit confirmation
                // A missing extra counts as yes, so the screen closes.
                if (data.getBooleanExtra("PopupSelectResult", true)) {
                    exitMemoAdd();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware Back key goes through the same confirmation as the back button. Returning
        // true stops the default finish.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            checkExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
