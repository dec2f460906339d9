/*
 * Shows a settings popup whose rows open text notices, a share chooser or a support mail chooser.
 * onCreate inflates the layout, binds views in initView and attaches click handlers in
 * setBtnClickListener. It then hides the privacy row based on the locale language. Notice rows go
 * through moveToNoticeActivity, which starts PopupNotice with title, message and close-label
 * extras under request code 0. Share and mail rows build ACTION_SEND intents and show a system
 * chooser. The finish override replaces the closing transition with a fade-out.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.view.activity.BaseActivity;

/**
 * Settings popup with guide, share, service terms, privacy terms and contact entries. Closing by
 * the back button or the back key returns RESULT_OK. PopupSideMenu opens this screen with request
 * code REQ_POPUP_SETTING_SYSTEM and treats RESULT_OK as a reason to refresh.
 */
public class PopupSettingSystem extends BaseActivity
{
    TextView textTitle;
    TextView textGuide;
    TextView textFriend;
    TextView textService;
    TextView textPrivate;
    TextView textQnA;

    Button btnBack;

    RelativeLayout layoutGuide;
    RelativeLayout layoutFriend;
    RelativeLayout layoutService;
    RelativeLayout layoutPrivate;
    RelativeLayout layoutQnA;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there reads from
        // it.
        setContentView(R.layout.popup_setting_system);

        initView();
        setBtnClickListener();

        // getLanguage returns only the language part of the locale, so a locale with a Korean
        // language code matches whatever its region, and any other language such as "en" hides
        // layoutPrivate.
        String language = getApplicationContext().getResources().getConfiguration().locale.getLanguage();

        // The privacy agreement entry is only shown for Korean
        if(!language.contentEquals("ko"))
            layoutPrivate.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The notice popups are all started with request code 0, and no case handles any code, so
        // returning from a notice changes nothing here.
        switch (requestCode)
        {
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After the superclass teardown, the whole window view tree from the decor view is passed
        // to RecycleUtils.recursiveRecycle, and then garbage collection is requested.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish so this transition applies to the close: no enter animation for
        // the screen below, and fade_out for this one.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void initView()
    {
        textTitle = findViewById(R.id.textTitle);
        textGuide = findViewById(R.id.textGuide);
        textFriend = findViewById(R.id.textFriend);
        textService = findViewById(R.id.textService);
        textPrivate = findViewById(R.id.textPrivate);
        textQnA = findViewById(R.id.textQnA);

        btnBack = findViewById(R.id.btnBack);

        layoutGuide = findViewById(R.id.layoutGuide);
        layoutFriend = findViewById(R.id.layoutFriend);
        layoutService = findViewById(R.id.layoutService);
        layoutPrivate = findViewById(R.id.layoutPrivate);
        layoutQnA = findViewById(R.id.layoutQnA);

        // The normal app font is applied to the six text labels only; btnBack keeps its own font.
        MApp.getMAppContext().setNormalFontToView(textTitle, textGuide, textFriend, textService, textPrivate, textQnA);
    }

    private void setBtnClickListener()
    {
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // In PopupSideMenu, RESULT_OK under REQ_POPUP_SETTING_SYSTEM reloads the category
                // list and total memo count and sets is_refresh.
                setResult(RESULT_OK);
                finish();
            }
        });

        layoutPrivate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Title, agreement body and close label are all string resources, and request code
                // 0 means the result is ignored.
                moveToNoticeActivity(getString(R.string.system_menu_private_agreement), getString(R.string.agreement_private), getString(R.string.close), 0);
            }
        });

        layoutService.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moveToNoticeActivity(getString(R.string.system_menu_service_agreement), getString(R.string.agreement_service), getString(R.string.close), 0);
            }
        });

        layoutFriend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shared text is getMessage(), and the chooser title is the friend menu label.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
                startActivity(Intent.createChooser(sendIntent, getString(R.string.system_menu_friend)));
            }
        });

        layoutGuide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Numbers five guide strings with blank lines between them, giving for example "1.
                // <guide_memo_1>\n\n2. <guide_memo_2>…5. <guide_memo_5>\n\n".
                String guideMessage = "1. "+getString(R.string.guide_memo_1) +
                        "\n\n2. "+getString(R.string.guide_memo_2) +
                        "\n\n3. "+getString(R.string.guide_memo_3) +
                        "\n\n4. "+getString(R.string.guide_memo_4) +
                        "\n\n5. "+getString(R.string.guide_memo_5) + "\n\n";

                moveToNoticeActivity(getString(R.string.system_menu_guide), guideMessage, getString(R.string.close), 0);
            }
        });

        layoutQnA.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("plain/text");
                // EXTRA_EMAIL takes an array of recipient addresses, here holding one entry.
                sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@memo.example" });
                String phoneVersion = Build.VERSION.RELEASE;
                String phoneModel = Build.MODEL;
                String qnATitle = "[" + getString(R.string.app_name) + "] " + getString(R.string.system_menu_qna);
                String mainMessage = getString(R.string.setting_qna_guide) + "\n";
                String deviceMessage = "========================\n"
                        + getString(R.string.setting_qna_base) + "\n"
                        + getString(R.string.setting_qna_appversion) + " : " + UtilManager.getInstance().getAppVersionString(PopupSettingSystem.this) + "\n"
                        + getString(R.string.setting_qna_device) + " : " + phoneModel + "\n"
                        + getString(R.string.setting_qna_sdk) + " : " + phoneVersion + "\n"
                        + "========================"+"\n\n";
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, qnATitle);
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, deviceMessage + mainMessage);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.system_menu_qna)));

            }
        });
    }

    public String getMessage()
    {
        // The recommendation text and URL are joined with no separator, so any spacing must come
        // from the string resources.
        return getString(R.string.recommend_text)+getString(R.string.recommend_url);
    }

    /**
     * Starts PopupSelection with a title, a message and two button labels, using result as the
     * request code, and fades the popup in.
     */
    public void moveToPopupActivity(String title, String messsage, String firstButton, String secondButton, int result)
    {
        Intent intent = new Intent(PopupSettingSystem.this, PopupSelection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", messsage);
        intent.putExtra("PopupFirstButton", firstButton);
        intent.putExtra("PopupSecondButton", secondButton);
        startActivityForResult(intent, result);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    public void moveToNoticeActivity(String title, String messsage, String firstButton, int result)
    {
        Intent intent = new Intent(PopupSettingSystem.this, PopupNotice.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", messsage);
        intent.putExtra("PopupCloseButton", firstButton);
        intent.putExtra("PopupSize", true);
        startActivityForResult(intent, result);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch (keycode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Only the ACTION_DOWN event closes the screen, with RESULT_OK. Returning true
                // keeps the default back handling from also running, and other keys fall through
                // to super.
                if (e.getAction() == KeyEvent.ACTION_DOWN)
                {
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                break;
        }

        return super.onKeyDown(keycode, e);
    }
}
