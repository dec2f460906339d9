/*
 * Toggles the "remind_flag" preference through the app's DataManager and labels btnRemindType from
 * the stored value. setRemindText runs once at creation and again after each tap, so the label
 * always follows what was saved. Every value other than REMIND_FIRSTSCREEN shows as off, and a tap
 * turns it into REMIND_FIRSTSCREEN. The back button always returns RESULT_OK, because each tap has
 * already been stored.
 */
package com.pelrivik.memo.view.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Reminder settings (request REQ_POPUP_SETTING_ALARM from PopupSideMenu): turns the memo screen on screen-off on and
 * off. "remind_flag" 1 lets ScreenReceiver and MemoService open MainActivity when the screen turns
 * off, 0 stops it. Closing returns RESULT_OK.
 */
public class PopupSettingAlarm extends BaseActivity {

    TextView textRemindType;
    Button btnRemindType;
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_setting_alarm);

        initView();
        setBtnClickListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void initView() {
        textRemindType = findViewById(R.id.textRemindType);
        btnRemindType = findViewById(R.id.btnRemindType);
        btnBack = findViewById(R.id.btnBack);

        // This must come after findViewById, because setRemindText writes to btnRemindType.
        setRemindText();

        MApp.getMAppContext().setNormalFontToView(textRemindType, btnRemindType, btnBack);
    }

    private void setBtnClickListener() {
        btnRemindType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unset counts as on, as MemoService and ScreenReceiver read it.
                int remind = MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN);
                // REMIND_FIRSTSCREEN becomes REMIND_NONE, and every other value, including
                // REMIND_NONE, becomes REMIND_FIRSTSCREEN. The change is written at once, not when
                // the popup closes.
                MApp.getMAppContext().getDataManager().setPrefInteger("remind_flag", remind == Definition.REMIND_FIRSTSCREEN ? Definition.REMIND_NONE : Definition.REMIND_FIRSTSCREEN);
                // The label is read back from the preference, not from the computed value, so it
                // shows what was actually saved.
                setRemindText();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no data, and it is the same whether the flag changed or not.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void setRemindText() {
        // This uses the same default as the toggle, so an unset flag is labelled as on.
        if (MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN) == Definition.REMIND_FIRSTSCREEN)
            btnRemindType.setText(R.string.remind_type_firstscreen);
        else
            btnRemindType.setText(R.string.remind_off);
    }
}
