/*
 * Walks through up to three pages held in step, each drawn by showStep from the STEP_* arrays
 * indexed by page number. Next either leaves the intro page or opens the system setting for the
 * current page. onActivityResult then checks that permission again and either advances or shows a
 * failure toast. showStep skips pages whose permission is already granted and finishes through
 * sendResult once none is left; Later finishes the same way at any point.
 */
package com.pelrivik.memo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.ImageAdapter;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;

/**
 * Setup guide (request REQ_REMIND_GUIDE from MainActivity). Step 0 shows what the memo on screen-off looks
 * like, step 1 leads to the overlay setting and step 2 to the battery one; a step whose permission
 * (checkPermission(step)) is already granted is skipped. It ends with RESULT_OK and
 * "PopupGuideResult" true when both permissions are granted.
 */
public class SettingGuideActivity extends BaseActivity {

    /**
     * Indexed by step 0 to 2; each row holds the pictures paged for that step, so each of these
     * three arrays needs exactly three entries.
     */
    static final int[][] STEP_IMAGES = {{R.drawable.guide_1, R.drawable.guide_2}, {R.drawable.guide_overapps},
            {R.drawable.guide_battery_step1, R.drawable.guide_battery_step2}};
    static final int[] STEP_TITLES = {R.string.system_menu_lockscreen, R.string.permission_overlay_title, R.string.permission_battery_title};
    static final int[] STEP_MESSAGES = {R.string.guide_scroll, R.string.permission_overlay_message, R.string.permission_battery_message};

    ViewPager guidePager;
    TextView textTitle;
    TextView textMessage;
    Button btnNext;
    Button btnLater;

    /**
     * Also passed to checkPermission, so pages 1 and 2 match the overlay and battery permission
     * numbers.
     */
    int step = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initView();
        setBtnClickListener();

        // After this first time MainActivity opens the guide again only on the 6th and every 10th launch.
        MApp.getMAppContext().getDataManager().setPrefBoolean("setting_guide_open", true);
        showStep(0);
    }

    /**
     * Example: at step 1 with the overlay now granted, showStep(2) shows the battery page, or
     * finishes if the battery exemption is already in place. At step 2 with the exemption granted,
     * showStep(3) passes the n >= 2 check and finishes, so page 3 is never drawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The system settings give no answer of their own, so the permission is checked again.
        if (checkPermission(step))
            showStep(step + 1);
        else
            Toast.makeText(this, step == 1 ? R.string.permission_overlay_failed : R.string.permission_battery_failed, Toast.LENGTH_SHORT).show();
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
        guidePager = findViewById(R.id.guidePager);
        textTitle = findViewById(R.id.textTitle);
        textMessage = findViewById(R.id.textMessage);
        btnNext = findViewById(R.id.btnNext);
        btnLater = findViewById(R.id.btnLater);

        MApp.getMAppContext().setBoldFontToView(textTitle);
        MApp.getMAppContext().setNormalFontToView(textMessage, btnNext, btnLater);
    }

    private void setBtnClickListener() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 0 asks for no permission and only advances; steps 1 and 2 leave for a
                // system screen whose return lands in onActivityResult.
                if (step == 0)
                    showStep(1);
                else if (step == 1)
                    moveToOverlaySetting(Definition.REQ_MANAGE_OVERLAY_PERMISSION);
                else
                    moveToBatterySetting(Definition.REQ_BATTERY_IGNORE_SETTINGS);
            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving early still reports RESULT_OK; PopupGuideResult carries whether both
                // permissions happen to be granted.
                sendResult();
            }
        });
    }

    private void showStep(int n) {
        // For example, with the overlay already granted, a request for page 1 becomes page 2.
        if (n == 1 && checkPermission(Definition.PERMISSION_DRAW_OVERLAYS)) n = 2;
        // Reached for page 2 or beyond with the battery exemption in place: nothing is left to
        // ask, so the guide ends and step keeps its old value.
        if (n >= 2 && checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION)) {
            sendResult();
            return;
        }
        step = n;
        // A new adapter for each step replaces the previous page's pictures.
        guidePager.setAdapter(new ImageAdapter(this, STEP_IMAGES[n]));
        textTitle.setText(STEP_TITLES[n]);
        textMessage.setText(STEP_MESSAGES[n]);
        // Only the intro page shows the start label; the permission pages show the settings label.
        btnNext.setText(n == 0 ? R.string.guide_start : R.string.permission_setting);
    }

    private void sendResult() {
        Intent intent = new Intent();
        // Checked afresh here rather than taken from step, so the answer holds however the guide
        // was left.
        intent.putExtra("PopupGuideResult", checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION));
        setResult(RESULT_OK, intent);
        finish();
    }
}
