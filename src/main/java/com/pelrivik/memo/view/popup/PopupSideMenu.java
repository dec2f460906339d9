/*
 * Shows a side menu that lists categories from the database and opens other popups, then reports
 * back whether its caller should refresh. Rows and buttons start popups through
 * moveToActivityForResult with Definition request codes. onActivityResult reloads or updates state
 * for the codes it handles and sets is_refresh. A category pick, the total row, an overlay tap and
 * the back key all close through exitSideMenu, which turns is_refresh into RESULT_OK with
 * SIDE_MENU_REFRESH, or into RESULT_CANCELED. checkReward keeps the remove-ads row's text, color
 * and is_reward_ad_off in step with a stored ad-removal time.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.CategorySideListAdapter;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.view.activity.BaseActivity;
import com.pelrivik.memo.view.activity.RestoreActivity;

import java.util.Date;

public class PopupSideMenu extends BaseActivity
{
    public static final String TAG = "PopupSideMenu";
    /**
     * Extra key and value that exitSideMenu puts in the result intent when is_refresh is set.
     */
    public static final String SIDE_MENU_RESULT = "SideMenuResult";
    public static final int SIDE_MENU_REFRESH = 1;
    /**
     * Set to true by any handler that changed data or the selection, never set back to false here,
     * and read only by exitSideMenu.
     */
    boolean is_refresh = false;
    /**
     * True while the ad-removal window is still running; the remove-ads row then shows a toast
     * instead of opening PopupRewardAd.
     */
    boolean is_reward_ad_off = false;

    /**
     * Overlay bound to layoutSpare: it fades in on resume, and tapping it fades it out and closes
     * the menu.
     */
    View blank;

    TextView textGuide;

    RelativeLayout layoutTotalCategory;
    RelativeLayout layoutRestore;
    RelativeLayout layoutDisplay;
    RelativeLayout layoutAlarm;
    RelativeLayout layoutSetting;
    RelativeLayout layoutRemoveAds;

    TextView textRestore;
    TextView textDisplay;
    TextView textSetting;
    TextView textRemoveAds;
    TextView textAlarm;

    Button btnManage;
    Button btnAdd;

    TextView textTotalCategory;
    TextView textNum;

    RecyclerView listEdit;
    LinearLayoutManager linearLayoutManager;

    CategorySideListAdapter categoryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_side_menu);

        // initView has to run first, because it creates categoryListAdapter and binds the views
        // that the listeners, checkReward and loadCategoryListData all use.
        initView();
        setBtnClickListener();
        checkReward();
        loadCategoryListData();

        textNum.setText(String.valueOf(MApp.getMAppContext().getDatabase().numOfTotalMemo()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code, including a cancelled popup, returns here, so the extras read
        // below are only read after RESULT_OK.
        if(resultCode != RESULT_OK) return;

        // Request codes with no case here, such as REQ_POPUP_SETTING_ALARM from the alarm settings, change nothing.
        switch (requestCode)
        {
            case Definition.REQ_REWARD_ADS:
                is_refresh = true;
                // checkReward reads the stored removal time again, so the row switches to the
                // remaining-hours text right after a reward ad succeeds.
                checkReward();
                break;

            case Definition.REQ_NOTIFICATION_PERMISSION:
            {
                // A missing PopupSelectResult extra counts as refusal and leads to the
                // notification guide notice.
                boolean is_allow = data.getBooleanExtra("PopupSelectResult", false);
                if(is_allow)
                    agreedNotiPermission();
                else
                {
                    moveToNoticeActivity(this, getString(R.string.noti_guide_title), getString(R.string.noti_guide_message), getString(R.string.close), 0, false);
                }
            }
                break;

            case Definition.REQ_POPUP_CATEGORY_MANAGE:
            case Definition.REQ_RESTORE_ACTIVITY:
            case Definition.REQ_POPUP_SETTING_SYSTEM:
                is_refresh = true;
                // These three codes rebuild the whole list from the database and refresh the total
                // memo count shown in textNum.
                loadCategoryListData();
                textNum.setText(String.valueOf(MApp.getMAppContext().getDatabase().numOfTotalMemo()));
                break;

            case Definition.REQ_POPUP_CATEGORY_ADD:
                is_refresh = true;
                String newCategoryName = data.getStringExtra("CategoryName");
                int newCategoryColor = data.getIntExtra("CategoryColor", 0);
                // The new category takes the next order value from the database, and the row id
                // returned by createCategory is cast from long to int.
                int newCategoryOrder = MApp.getMAppContext().getDatabase().getNextCategoryOrder();
                int newCategoryID = (int) MApp.getMAppContext().getDatabase().createCategory(newCategoryName, newCategoryColor, newCategoryOrder);
                CategoryData newData = new CategoryData();
                newData.category_id = newCategoryID;
                newData.category_color = newCategoryColor;
                newData.category_order = newCategoryOrder;
                newData.category_name = newCategoryName;

                // The new entry is appended to the adapter directly instead of reloading the list
                // from the database.
                categoryListAdapter.addData(newData);

                if (categoryListAdapter.getItemCount() > 0) textGuide.setVisibility(View.GONE);
                else textGuide.setVisibility(View.VISIBLE);

                categoryListAdapter.notifyDataSetChanged();

                Toast.makeText(PopupSideMenu.this, getResources().getString(R.string.category_add_complete2), Toast.LENGTH_SHORT).show();
                break;

            // Display settings only mark the caller for refresh; the category list here stays as
            // it is.
            case Definition.REQ_POPUP_SETTING_DISPLAY:
                is_refresh = true;
                break;
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // side_exit replaces the default closing animation, and runs after super.finish so it
        // applies to this close.
        overridePendingTransition(0, R.anim.side_exit);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Fades the overlay in only when it is INVISIBLE, and makes it VISIBLE as the animation
        // starts.
        if(blank.getVisibility() == View.INVISIBLE)
        {
            Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_in_slow);
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) { blank.setVisibility(View.VISIBLE); }

                @Override
                public void onAnimationEnd(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            blank.startAnimation(animation);
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
        switch (keycode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (e.getAction() == KeyEvent.ACTION_DOWN)
                {
                    Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_out);
                    animation.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)  { }

                        @Override
                        public void onAnimationRepeat(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            blank.setVisibility(View.INVISIBLE);
                            exitSideMenu();
                        }
                    });
                    blank.startAnimation(animation);
                    // Consuming the key keeps the default back handling from closing the screen
                    // before the fade ends and exitSideMenu sets the result.
                    return true;
                }
                break;
        }

        return super.onKeyDown(keycode, e);
    }

    private void initView()
    {
        blank = findViewById(R.id.layoutSpare);

        btnManage = findViewById(R.id.btnManage);
        btnAdd = findViewById(R.id.btnAdd);

        textGuide = findViewById(R.id.textGuide);

        textRestore = findViewById(R.id.textRestore);
        textDisplay = findViewById(R.id.textDisplay);
        textSetting = findViewById(R.id.textSetting);
        textRemoveAds = findViewById(R.id.textRemoveAds);
        textAlarm = findViewById(R.id.textAlarm);

        layoutRestore = findViewById(R.id.layoutRestore);
        layoutDisplay = findViewById(R.id.layoutDisplay);
        layoutSetting = findViewById(R.id.layoutSetting);
        layoutRemoveAds = findViewById(R.id.layoutRemoveAds);
        layoutAlarm = findViewById(R.id.layoutAlarm);

        textTotalCategory = findViewById(R.id.textTotalCategory);
        textNum = findViewById(R.id.textNum);
        layoutTotalCategory = findViewById(R.id.layoutTotalCategory);

        MApp.getMAppContext().setNormalFontToView(textGuide, btnAdd, btnManage, textTotalCategory, textNum, textRemoveAds, textRestore, textDisplay, textSetting, textAlarm);

        listEdit = findViewById(R.id.listEdit);
        linearLayoutManager = new LinearLayoutManager(this);
        listEdit.setLayoutManager(linearLayoutManager);

        categoryListAdapter = new CategorySideListAdapter(PopupSideMenu.this, new MainListClickListener()
        {
            @Override
            public void onItemClick(int position, View clickView)
            {
                // The chosen category goes into the shared static DataManager.categoryData, and
                // its category_id is saved under the "selected_category" preference.
                DataManager.categoryData = categoryListAdapter.getItem(position);
                MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", DataManager.categoryData.category_id);

                is_refresh = true;
                exitSideMenu();
            }
        });
        listEdit.setAdapter(categoryListAdapter);
    }

    private void setBtnClickListener()
    {
        // Tapping the overlay takes the same fade-out path as the back key: the overlay is hidden
        // when the animation ends, and then exitSideMenu runs.
        blank.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Animation animation = AnimationUtils.loadAnimation(PopupSideMenu.this.getApplicationContext(), R.anim.fade_out);
                animation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)  { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        blank.setVisibility(View.INVISIBLE);
                        exitSideMenu();
                    }
                });
                blank.startAnimation(animation);
            }
        });

        layoutAlarm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without notification permission the permission popup (REQ_NOTIFICATION_PERMISSION) opens first. After
                // agreement, agreedNotiPermission reruns this click, which checks the permission
                // again.
                if(!checkNotiPermission())
                    moveToActivityForResult(PopupPermissionNoti.class, Definition.REQ_NOTIFICATION_PERMISSION);
                else
                    moveToActivityForResult(PopupSettingAlarm.class, Definition.REQ_POPUP_SETTING_ALARM);
            }
        });

        layoutRemoveAds.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(is_reward_ad_off)
                {
                    Toast.makeText(PopupSideMenu.this, getString(R.string.ad_remove_off), Toast.LENGTH_SHORT).show();
                    return;
                }

                moveToActivityForResult(PopupRewardAd.class, Definition.REQ_REWARD_ADS);
            }
        });

        layoutTotalCategory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the shared category and saves -1 as "selected_category" when the list is
                // empty, or 0 when it has entries.
                DataManager.categoryData = null;

                if (categoryListAdapter.getItemCount() == 0)
                    MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", -1);
                else
                    MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", 0);

                is_refresh = true;
                exitSideMenu();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shared category is cleared before PopupCategoryAdd opens; the name and color
                // come back as extras under REQ_POPUP_CATEGORY_ADD.
                DataManager.categoryData = null;
                moveToActivityForResult(PopupCategoryAdd.class, Definition.REQ_POPUP_CATEGORY_ADD);
            }
        });

        btnManage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no categories, manage shows a toast and no popup opens.
                if (categoryListAdapter.getItemCount() == 0)
                {
                    Toast.makeText(PopupSideMenu.this, R.string.category_manage_no_category, Toast.LENGTH_SHORT).show();
                    return;
                }

                moveToActivityForResult(PopupCategoryManage.class, Definition.REQ_POPUP_CATEGORY_MANAGE);
            }
        });

        layoutRestore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moveToActivityForResult(RestoreActivity.class, Definition.REQ_RESTORE_ACTIVITY);
            }
        });

        layoutDisplay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moveToActivityForResult(PopupSettingDisplay.class, Definition.REQ_POPUP_SETTING_DISPLAY);
            }
        });

        layoutSetting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                moveToActivityForResult(PopupSettingSystem.class, Definition.REQ_POPUP_SETTING_SYSTEM);
            }
        });
    }

    public void exitSideMenu()
    {
        // When is_refresh is set, the result is RESULT_OK with SIDE_MENU_RESULT =
        // SIDE_MENU_REFRESH (1); otherwise it is RESULT_CANCELED with no intent.
        if(is_refresh)
        {
            Intent intent = new Intent();
            intent.putExtra(SIDE_MENU_RESULT, SIDE_MENU_REFRESH);
            setResult(RESULT_OK, intent);
        }
        else
            setResult(RESULT_CANCELED);

        finish();
    }

    public void loadCategoryListData()
    {
        // Cursor columns are read by position: 0 is id, 1 is name, 2 is color and 3 is order.
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllCategory();
        int totalCount = cursor.getCount();

        // Clearing first keeps repeated calls from onActivityResult from adding the same rows
        // twice.
        categoryListAdapter.clear();

        for (int i = 0; i < totalCount; i++)
        {
            // The cursor starts before the first row, so one moveToNext per pass visits rows 0 to
            // count-1; an empty cursor skips the loop and shows the guide text.
            cursor.moveToNext();

            int categoryID = cursor.getInt(0);
            String categoryName = cursor.getString(1);
            int categoryColor = cursor.getInt(2);
            int categoryOrder = cursor.getInt(3);

            CategoryData data = new CategoryData();
            data.category_id = categoryID;
            data.category_name = categoryName;
            data.category_color = categoryColor;
            data.category_order = categoryOrder;

            UtilManager.ELog("SideMenu", "categoryID:" + categoryID + ",categoryName:" + categoryName);

            categoryListAdapter.addData(data);
        }

        cursor.close();

        categoryListAdapter.notifyDataSetChanged();

        if (categoryListAdapter.getItemCount() > 0) textGuide.setVisibility(View.GONE);
        else textGuide.setVisibility(View.VISIBLE);
    }

    /**
     * The given class is started under the given request code, which comes back to
     * onActivityResult, and a fade-in is applied with no exit animation for this screen.
     */
    public void moveToActivityForResult(Class cls, int result)
    {
        Intent intent = new Intent(PopupSideMenu.this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, result);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Creates notification channels and calls serviceStart. It then replays the alarm row click,
     * which checks permission again before choosing a popup.
     */
    public void agreedNotiPermission()
    {
        MApp.getMAppContext().createNotiChannels();
        serviceStart();
        layoutAlarm.callOnClick();
    }

    public void checkReward()
    {
        // An empty stored time leaves diffHour at 0, so the row shows its normal remove-ads state.
        String adRemoveTime = MApp.getMAppContext().getDataManager().getPrefString("ad_remove_time", "");
        // Ads stay removed for 24 hours after the stored time
        int diffHour = 0;
        if(adRemoveTime.length() > 0)
            diffHour = 24 - UtilManager.getDiffTime(UtilManager.stringToDate(adRemoveTime), new Date());
        UtilManager.ELog(TAG, "remainTime : " + diffHour);

        // Zero or less covers both a missing time and a getDiffTime result of 24 or more; the row
        // turns pink and is_reward_ad_off becomes false.
        if(diffHour <= 0)
        {
            is_reward_ad_off = false;
            textRemoveAds.setText(R.string.ad_remove_today);
            layoutRemoveAds.setBackgroundColor(UtilManager.getColor(PopupSideMenu.this, R.color.color_pink));
        }
        else
        {
            is_reward_ad_off = true;
            // Shows the remaining count in the label, for example "<ad_remove>
            // (19<ad_remove_remained>)", on a dark gray background.
            String msg = getString(R.string.ad_remove) + " (" + diffHour + getString(R.string.ad_remove_remained) + ")";
            textRemoveAds.setText(msg);
            layoutRemoveAds.setBackgroundColor(UtilManager.getColor(PopupSideMenu.this, R.color.color_dark_gray));
        }
    }
}
