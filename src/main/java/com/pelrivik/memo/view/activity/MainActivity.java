/*
 * Runs the app's main memo screen. It loads the selected category's memos from the local database
 * into a list that can be swiped and dragged, and offers search, sort, add, edit, complete and
 * delete, with a clock over a chosen background. onCreate binds the views and listeners, then
 * initValues adds the guide data, counts launches, leads the user through the permission popups,
 * sets up push registration and the banner ad, and calls refreshData. Popups and editor screens
 * are opened for a result, and onActivityResult mostly ends in refreshData or in reapplying a
 * setting. onResume either shows an update popup when a newer version is stored, or sends the push
 * token and a once-a-day app info request whose reply can store a newer version or show a notice.
 */
package com.pelrivik.memo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.MemoListAdapter;
import com.pelrivik.memo.container.list.MemoListViewHolder;
import com.pelrivik.memo.container.listener.ItemClickSupport;
import com.pelrivik.memo.container.listener.MemoClickListener;
import com.pelrivik.memo.container.listener.MemoDragListener;
import com.pelrivik.memo.container.listener.MemoTouchHelperCallback;
import com.pelrivik.memo.manager.DataManager;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.CategoryData;
import com.pelrivik.memo.model.Common.MemoData;
import com.pelrivik.memo.model.Request.AppInfo;
import com.pelrivik.memo.model.Request.FCMRegister;
import com.pelrivik.memo.model.Response.RAppInfo;
import com.pelrivik.memo.model.Response.RFCMRegister;
import com.pelrivik.memo.network.RManager.RetrofitManager;
import com.pelrivik.memo.view.popup.PopupNotice;
import com.pelrivik.memo.view.popup.PopupPermissionBattery;
import com.pelrivik.memo.view.popup.PopupPermissionNoti;
import com.pelrivik.memo.view.popup.PopupPermissionOverlay;
import com.pelrivik.memo.view.popup.PopupPermissionRetry;
import com.pelrivik.memo.view.popup.PopupSelection;
import com.pelrivik.memo.view.popup.PopupSettingDisplay;
import com.pelrivik.memo.view.popup.PopupSideMenu;
import com.pelrivik.memo.view.popup.PopupSortMemo;
import com.pelrivik.memo.view.widget.MemoWidget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * It is passed as the drag listener to both the adapter and MemoTouchHelperCallback; onStartDrag
 * at the bottom hands the holder to the ItemTouchHelper to begin a drag.
 */
public class MainActivity extends BaseActivity implements MemoDragListener {
    public static final String TAG = "MainActivity";

    RecyclerView listMemo;

    // Ad
    RelativeLayout layoutAdView;
    Button btnMenu;
    Button btnAdd;
    Button btnSearch;
    Button btnSort;
    Button btnDisplay;

    ImageView imgLockBG;
    RelativeLayout frontBG;

    RelativeLayout layoutSearch;
    EditText editSearch;
    TextView textCategory;
    TextView textGuide;

    TextView textLockTime;
    TextView textLockDate;
    RelativeLayout layoutLockTime;

    /**
     * A single-thread scheduler that only moveToAdd uses, to open the editor after a delay; it is
     * shut down before each new schedule and in onDestroy.
     */
    ScheduledExecutorService service;
    /**
     * Created on the first moveToAdd and reused for every later scheduled editor open.
     */
    Runnable runnable;

    // Data
    boolean updatePopup = false;
    Call<RAppInfo> appInfoCall;
    Call<RFCMRegister> gcmRegisterCall;
    /**
     * The full, unfiltered copy of the memos last loaded for the category. Search filters this
     * list into the adapter, so every load and delete must keep it in step (loadMemoData refills
     * it, the delete callback removes from it).
     */
    private ArrayList<MemoData> memoDataList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    MemoListAdapter memoListAdapter;
    /**
     * A one-shot sort choice. -1 means stored order; 0 to 5 come from the sort popup, and the next
     * loadMemoData uses the value and resets it to -1.
     */
    int sort_memo = -1;
    /**
     * The URL opened when the update popup returns OK; it is set both from the stored preference
     * in onResume and from the server reply in appInfoNext.
     */
    String update_url;
    /**
     * -1 means nothing chosen yet, 0 is the "total" category built in memory by loadCategoryData,
     * and any other value is a database category ID; refreshData reads it again from the
     * selected_category preference each time.
     */
    int selectedCategoryID = -1;
    /**
     * Null when no category exists. It is copied into DataManager.categoryData before the add,
     * modify and detail screens are started.
     */
    CategoryData selectedCategoryData;
    /**
     * Fetched lazily the first time a delete or complete needs haptic feedback, then kept.
     */
    private Vibrator vibrator;

    // ItemTouchHelper
    ItemTouchHelper mItemTouchHelper;

    //Set Layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initView must run before setBtnClickListener and initValues because both use the bound
        // views. checkIntent runs last, after initValues has called refreshData, so an add started
        // from the launch intent gets the loaded category.
        initView();
        setBtnClickListener();
        initValues();

        checkIntent(getIntent());
    }

    private void initValues() {
        UtilManager.ELog(TAG, "initValues");
        //set background bg or custom
        setBackgroundImg();
        // Add Help Memo
        addHelpGuide();

        // openN is the count before this launch: the first launch reads 0 and stores 1, and
        // checkPrermissions gets the value before the increment.
        int openN = MApp.getMAppContext().getDataManager().getPrefInteger("open_num_n", 0);
        MApp.getMAppContext().getDataManager().setPrefInteger("open_num_n", openN + 1);

        checkPrermissions(openN);

        // Ads are turned on only for installs without a purchase after more than five launches.
        // The preference is read back after the increment, so with openN 5 (the sixth launch) it
        // reads 6 and ads turn on. A purchase turns them off again from the next launch.
        if(!MApp.getMAppContext().getDataManager().getPrefBoolean("inapp_purchased", false) && MApp.getMAppContext().getDataManager().getPrefInteger("open_num_n", 0) > 5){
            MApp.getMAppContext().getDataManager().setPrefBoolean("ad_enable_nv", true);
        }else{
            MApp.getMAppContext().getDataManager().setPrefBoolean("ad_enable_nv", false);
        }

        // A push token not stored yet is marked to be sent, fetched, and kept once it arrives:
        // onResume sends it while the mark stays, and the server's answer clears it (gcmRegisterNext).
        if (MApp.getMAppContext().getDataManager().getPrefString("fcm_value", "").length() < 10) {
            MApp.getMAppContext().getDataManager().setPrefBoolean("fcm_registration", true);
            // The token arrives asynchronously, so fcm_value may still be empty when onResume
            // first checks fcm_registration; sendRegistrationToServer fetches the token itself in
            // that case.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token ->
                    MApp.getMAppContext().getDataManager().setPrefString("fcm_value", token));
        }

        startBannerAd();
        refreshData();
    }

    /**
     * Creates the app's notification channels before starting the service; this screen calls it
     * only after notification permission is granted.
     */
    public void startMainService() {
        MApp.getMAppContext().createNotiChannels();
        serviceStart();
    }

    /**
     * Without notification permission, only the notification popup opens, and its OK result comes
     * back here with openN 0. With it, the service starts and, while overlay or
     * battery-optimization permission is missing, the setting guide opens whenever
     * setting_guide_open is false. Otherwise the guide opens only when openN is 5 or ends in 9. On
     * any other launch the retry popups run only if remind_flag differs from REMIND_NONE, which
     * resultPermissionPopup sets after a completed guide.
     */
    public void checkPrermissions(int openN){
        if (checkNotiPermission()){
            startMainService();
            // The guide is skipped only when both are granted.
            if(!checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) || !checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION)){
                //permission guide
                if (!MApp.getMAppContext().getDataManager().getPrefBoolean("setting_guide_open", false)) {
                    moveToActivityForResult(this, SettingGuideActivity.class, Definition.REQ_REMIND_GUIDE);
                }else{
                    // Worked values: openN 5 opens the guide, 9 and 19 open it because 9 % 10 and
                    // 19 % 10 are 9, and 15 matches neither and falls through to the retry check.
                    if(openN == 5 || openN % 10 == 9){
                        moveToActivityForResult(this, SettingGuideActivity.class, Definition.REQ_REMIND_GUIDE);
                    }else{
                        if(MApp.getMAppContext().getDataManager().getPrefInteger("remind_flag", Definition.REMIND_NONE) != Definition.REMIND_NONE){
                            checkRetry();
                        }
                    }
                }
            }
        }else{
            moveToActivityForResult(this, PopupPermissionNoti.class, Definition.REQ_NOTIFICATION_PERMISSION);
        }
    }

    /**
     * Opens exactly one popup, chosen by which of the two permissions is missing: both missing
     * opens the combined retry popup; one missing opens that permission's own popup with
     * PermissionRetry set to true. With both granted no branch matches and nothing opens;
     * checkPrermissions calls this only when at least one is missing.
     */
    public void checkRetry() {
        if(!checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && !checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION)){
            //permission 둘다 없음
            moveToActivityForResult(new Intent(this, PopupPermissionRetry.class), Definition.REQ_RETRY_PERMISSIONS);
        }else if(!checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION)){
            //overlay permission 없음
            Intent intent = new Intent(this, PopupPermissionOverlay.class);
            // The extra marks the single-permission popup as a retry, and its result comes back
            // under REQ_RETRY_OVERLAY rather than a first-time request code.
            intent.putExtra("PermissionRetry",true);
            moveToActivityForResult(intent, Definition.REQ_RETRY_OVERLAY);
        }else if(checkPermission(Definition.PERMISSION_DRAW_OVERLAYS) && !checkPermission(Definition.PERMISSION_IG_BATTERY_OPTIMIZATION)){
            //battery permission 없음
            Intent intent = new Intent(this, PopupPermissionBattery.class);
            intent.putExtra("PermissionRetry",true);
            moveToActivityForResult(intent, Definition.REQ_RETRY_BATTERY);
        }
    }

    /**
     * Receives the boolean that onActivityResult read from the popup's result. Only a completed
     * guide writes state. The other outcomes only show a toast or a notice, and a refused
     * notification permission does not reopen its popup here.
     */
    public void resultPermissionPopup(int req_code, boolean res){
        switch (req_code) {
            case Definition.REQ_REMIND_GUIDE :
                if (res)
                {
                    // Moving remind_flag off REMIND_NONE turns on the retry popups on later
                    // launches that do not reopen the guide.
                    MApp.getMAppContext().getDataManager().setPrefInteger("remind_flag", Definition.REMIND_FIRSTSCREEN);
                    Toast.makeText(MainActivity.this, getString(R.string.guide_complete), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    moveToNoticeActivity(this,getString(R.string.noti_setting_title), getString(R.string.noti_setting_message), getString(R.string.close), 0, false);
                }
                break;
            case Definition.REQ_NOTIFICATION_PERMISSION :
                if (res)
                {
                    // Re-entering with 0: since 0 is neither 5 nor ends in 9, the guide opens
                    // again only if setting_guide_open is still false; otherwise the retry check
                    // may run.
                    checkPrermissions(0);
                }
                else
                {
                    moveToNoticeActivity(this,getString(R.string.noti_guide_title), getString(R.string.noti_guide_message), getString(R.string.close), 0, false);
                }
                break;

            case Definition.REQ_RETRY_PERMISSIONS :
            case Definition.REQ_RETRY_BATTERY :
            case Definition.REQ_RETRY_OVERLAY :
                if (res)
                {
                    Toast.makeText(MainActivity.this, getString(R.string.guide_complete), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(MainActivity.this, getString(R.string.permission_retry_faied), Toast.LENGTH_SHORT).show();
                }
                break;

            default: break;
        }
    }

    /**
     * Binds the views, then builds the adapter with its row callbacks, the tap and double-tap
     * support and the touch helper. The adapter is set on the RecyclerView last, after the helper
     * is attached.
     */
    private void initView() {
        btnMenu = findViewById(R.id.btnMenu);
        btnAdd = findViewById(R.id.btnAdd);
        btnSort = findViewById(R.id.btnSort);
        btnSearch = findViewById(R.id.btnSearch);
        btnDisplay = findViewById(R.id.btnDisplay);

        imgLockBG = findViewById(R.id.imgLockBG);
        frontBG = findViewById(R.id.frontBG);

        layoutSearch = findViewById(R.id.layoutSearch);
        textCategory = findViewById(R.id.textCategory);
        textGuide = findViewById(R.id.textGuide);

        textLockTime = findViewById(R.id.textLockTime);
        textLockDate = findViewById(R.id.textLockDate);
        layoutLockTime = findViewById(R.id.layoutLockTime);

        editSearch = findViewById(R.id.editSearch);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the field filters the list again from memoDataList, so typing,
                // erasing and clearing all go through searchMemoList.
                String search = editSearch.getText().toString();
                searchMemoList(search);
            }
        });

        // The same three views get the font again in checkFontChange when the font setting
        // changes.
        MApp.getMAppContext().setNormalFontToView(textCategory, textGuide, editSearch);

        listMemo = findViewById(R.id.listMemo);
        linearLayoutManager = new LinearLayoutManager(this);
        listMemo.setLayoutManager(linearLayoutManager);
        memoListAdapter = new MemoListAdapter(MainActivity.this, new MemoClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemDelte(int position) {
                // If the position lookup or any later step throws ArrayIndexOutOfBoundsException,
                // for example with a stale position, the rest of the delete is skipped with no
                // message.
                try {
                    MemoData data = memoListAdapter.getItem(position);

                    // The row is removed from the adapter and from the search copy before the
                    // database delete. The delete is stamped with the current local time.
                    memoListAdapter.delData(data);
                    // Removing the row from memoDataList as well stops a later search or empty
                    // keyword from bringing the deleted memo back into view.
                    memoDataList.remove(data);
                    //delete
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date dt = new Date();
                    String date = simpleDate.format(dt);

                    MApp.getMAppContext().getDatabase().deleteMemo(data.memoID,date);
                    // The removal is animated at the same position; the guide then shows only when
                    // the last row is gone, keeping whatever guide text was set before.
                    memoListAdapter.notifyItemRemoved(position);
                    if (memoListAdapter.getItemCount() == 0) {
                        textGuide.setVisibility(View.VISIBLE);
                    } else {
                        textGuide.setVisibility(View.GONE);
                    }

                    if(MApp.getMAppContext().getDataManager().getPrefBoolean("vibration", true)){
                        if(vibrator == null)
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // A single 100 ms pulse at amplitude 50 on the platform's 1 to 255 scale,
                        // played only while the vibration preference is on (on by default).
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 50));
                    }
                }catch (ArrayIndexOutOfBoundsException e){

                }
            }

            @Override
            public void onItemComplete(int position) {
                try {
                    MemoData data = memoListAdapter.getItem(position);

                    // A toggle: 1 becomes 0, and any other value becomes 1.
                    if(data.complete == 1){
                        data.complete = 0;
                    }else{
                        data.complete = 1;
                    }

                    // Only the complete flag is passed as a real value; every other slot gets -1
                    // or null, the same pattern loadMemoData uses when it writes just the order.
                    // The row is redrawn in place instead of reloading the list.
                    MApp.getMAppContext().getDatabase().updateMemo(data.memoID, -1, null, null, -1, data.complete, -1, -1, -1, null);
                    memoListAdapter.notifyItemChanged(position);

                    if(MApp.getMAppContext().getDataManager().getPrefBoolean("vibration", true)){
                        if(vibrator == null)
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(VibrationEffect.createOneShot(100, 50));
                    }

                } catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
        }, this);
        // Stable IDs let RecyclerView keep each row's identity across updates, which relies on the
        // adapter's getItemId giving each memo a fixed ID.
        memoListAdapter.setHasStableIds(true);

        // A single tap opens the detail screen and a double tap goes straight to the editor; both
        // store the tapped memo and the current category in DataManager's static fields before the
        // screen starts.
        ItemClickSupport.addTo(listMemo).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    // REQ_MEMO_DETAIL_ACTIVITY in onActivityResult depends on this memoData still
                    // being set when the detail screen returns OK.
                    DataManager.memoData = memoListAdapter.getItem(position);
                    DataManager.categoryData = selectedCategoryData;
                    moveToSideActivityForResult(MemoDetailsActivity.class, Definition.REQ_MEMO_DETAIL_ACTIVITY);
                }catch (ArrayIndexOutOfBoundsException e){

                }
            }

            @Override
            public void onItemDoubleClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    DataManager.memoData = memoListAdapter.getItem(position);
                    DataManager.categoryData = selectedCategoryData;
                    moveToSideActivityForResult(MemoAddActivity.class, Definition.REQ_MEMO_MODIFY_ACTIVITY);
                }catch (ArrayIndexOutOfBoundsException e){
                    // On a stale position the list is reloaded from the database instead of
                    // opening the editor.
                    refreshData();
                }
            }
        });

        // Swipe and drag gestures are handled by MemoTouchHelperCallback on the adapter; a drag
        // the rows start is routed through onStartDrag to this helper.
        MemoTouchHelperCallback callback = new MemoTouchHelperCallback(memoListAdapter, this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(listMemo);
        listMemo.setAdapter(memoListAdapter);
    }

    //Set Event
    private void setBtnClickListener() {
        // The side menu opens from three places, the menu button, the category title and the clock
        // area, and all three return through REQ_POPUP_SIDE.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToMenuActivity();
            }
        });

        textCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToMenuActivity();
            }
        });

        layoutLockTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToMenuActivity();
            }
        });

        btnDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On return, onActivityResult applies a background change flagged by the popup,
                // checks for a font change and reloads the list.
                moveToActivityForResult(PopupSettingDisplay.class, Definition.REQ_POPUP_SETTING_DISPLAY);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // memoData is cleared so no earlier memo is left in it when the editor opens for a
                // new memo; the double-tap path sets it to the memo being edited.
                DataManager.memoData = null;
                DataManager.categoryData = selectedCategoryData;
                moveToSideActivityForResult(MemoAddActivity.class, Definition.REQ_MEMO_ADD_ACTIVITY);
            }
        });

        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToActivityForResult(PopupSortMemo.class, Definition.REQ_POPUP_SORT_MEMO);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels a fade still running from an earlier tap before the visibility check
                // below.
                layoutSearch.clearAnimation();
                if(layoutSearch.getVisibility() == View.GONE) {
                    UtilManager.ELog(TAG, "layoutSearch : GONE");
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_in);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            UtilManager.ELog(TAG, "layoutSearch : onAnimationStart");
                            // The layout is made visible when the fade-in starts so the fade can
                            // be seen; the fade-out hides it only at its end for the same reason.
                            layoutSearch.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    layoutSearch.startAnimation(anim);
                } else {
                    UtilManager.ELog(TAG, "layoutSearch : VISIBLE");
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            UtilManager.ELog(TAG, "layoutSearch : onAnimationStart");
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            layoutSearch.setVisibility(View.GONE);
                            // Closing search with text entered reloads the whole category, because
                            // the adapter still holds only the filtered rows; the typed text stays
                            // in the field.
                            if(editSearch.getText().toString().length() > 0) {
                                refreshData();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    layoutSearch.startAnimation(anim);
                }
            }
        });
    }

    /**
     * With no selection (-1), it takes the first category, which also stores that category's ID,
     * and then calls itself so the second pass takes the normal branch. With no categories at all,
     * selectedCategoryData stays null and no second pass happens. Otherwise it loads the category
     * and, if one was found, its memos; a category that no longer exists is handled inside
     * loadCategoryData.
     */
    public void refreshData() {
        selectedCategoryID = MApp.getMAppContext().getDataManager().getPrefInteger("selected_category", -1);
        UtilManager.ELog(TAG, "CategoryID:" + selectedCategoryID);
        if(selectedCategoryID == -1){
            loadFirstCategoryData();
            if(selectedCategoryData != null) {
                refreshData();
            }
        }else {
            loadCategoryData();
            if(selectedCategoryData != null) {
                loadMemoData();
            }
        }
    }

    /**
     * Matches by case-sensitive substring of the contents (String.contains): "milk" finds "buy
     * milk" but not "Milk". Matches keep their loaded order. An empty keyword puts back every
     * loaded memo.
     */
    public void searchMemoList(String keyword) {
        memoListAdapter.clear();
        if(keyword.length() == 0){
            //search all
            memoListAdapter.addList(memoDataList);
        }else {
            for(int i=0; i<memoDataList.size(); i++){
                if(memoDataList.get(i).contents.contains(keyword)){
                    memoListAdapter.addData(memoDataList.get(i));
                }
            }
        }
        memoListAdapter.notifyDataSetChanged();
    }

    public void addHelpGuide() {
        // Runs only on the first launch. The flag is set before anything is created, so this block
        // is never entered again even if creation stops part way.
        if(!MApp.getMAppContext().getDataManager().getPrefBoolean("first_guide_localization", false)){
            MApp.getMAppContext().getDataManager().setPrefBoolean("first_guide_localization", true);

            // 메모 카테고리 생성
            int newCategoryID = (int) MApp.getMAppContext().getDatabase().createCategory(getString(R.string.guide_memo_category), 0, 1);
            MApp.getMAppContext().getDatabase().createCategory(getString(R.string.guide_memo_category2), 0, 2);
            MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", newCategoryID);

            // 메모 생성
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date dt = new Date();
            String date = simpleDate.format(dt);
            // Six sample memos go into the first category; each takes a fresh getNextMemoOrder
            // value and all share one creation timestamp.
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_1), null, 0, Definition.COLOR_MEMO_YELLOW, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_2), null, 0, Definition.COLOR_MEMO_GREEN, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_3), null, 0, Definition.COLOR_MEMO_BLUE, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_4), null, 0, Definition.COLOR_MEMO_RED, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_5), null, 0, Definition.COLOR_MEMO_WHITE, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
            MApp.getMAppContext().getDatabase().createMemo(newCategoryID, getString(R.string.guide_memo_6), null, 0, Definition.COLOR_MEMO_YELLOW, MApp.getMAppContext().getDatabase().getNextMemoOrder(), 1, date);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The screen closes with a fade-out and no animation for the screen below.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutting down the scheduler cancels an editor open that is still waiting; RecycleUtils
        // then walks the view tree from the window's decor view.
        if (service != null)
            service.shutdownNow();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void onNewIntent(Intent intent) {
        UtilManager.ELog(TAG, "onNewIntent");
        // The list is reloaded first, so selectedCategoryData is current when checkIntent copies
        // it for an add action. The activity's stored intent is not replaced; only the new intent
        // is checked.
        refreshData();
        checkIntent(intent);
    }

    //check add action
    public void checkIntent(Intent intent) {
        if (intent != null) {
            UtilManager.ELog(TAG, "checkIntent");
            // Only the ADD_ACTION action opens the editor; any other intent just leaves the list
            // refreshed.
            if (intent.getAction() != null && intent.getAction().contentEquals("com.pelrivik.memo.ADD_ACTION")) {
                DataManager.memoData = null;
                DataManager.categoryData = selectedCategoryData;
                moveToAdd();
            }
        }
    }

    public void moveToAdd() {
        // A pending open is cancelled first, so several calls within 500 ms open the editor once,
        // 500 ms after the last call.
        if(service != null) {
            service.shutdownNow();
            service = null;
        }
        if(runnable == null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(() -> moveToSideActivityForResult(MemoAddActivity.class, Definition.REQ_MEMO_ADD_ACTIVITY));
                }
            };
        }
        // A new executor is needed each time because a shut-down executor cannot be reused. The
        // editor opens 500 ms later, on the main thread.
        service = new ScheduledThreadPoolExecutor(1);
        service.schedule(runnable, 500, TimeUnit.MILLISECONDS);
    }

    //Widget Update
    public void updateWidget(){
        UtilManager.ELog(TAG, "updateWidget");
        // An explicit broadcast to MemoWidget with the list refresh action; it is sent when the
        // user leaves with Home (onUserLeaveHint) or Back (onKeyDown).
        Intent widgetIntent = new Intent(this, MemoWidget.class);
        widgetIntent.setAction("com.pelrivik.memo.LIST_REFRESH_LOAD");
        sendBroadcast(widgetIntent);
    }

    //Update on HomeButton
    @Override
    public void onUserLeaveHint() {
        UtilManager.ELog(TAG, "onUserLeaveHint");
        updateWidget();
        super.onUserLeaveHint();
    }

    public void startBannerAd() {
        layoutAdView = findViewById(R.id.layoutAdView);

        // checkBannerEnable decides whether an ad is shown at all. This runs only from initValues;
        // later, checkAdEnable can only hide the container.
        if(checkBannerEnable()){
            layoutAdView.setVisibility(View.VISIBLE);
            AdView adView = getAdView(this);
            layoutAdView.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Once an ad loads, the container's minimum height drops to 0 so it wraps the
                    // ad; a failed load hides the whole container instead.
                    layoutAdView.setMinimumHeight(0);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    UtilManager.ELog(TAG, "errorCode:" + adError.getCode() + "\nerrorMessage:" + adError.getMessage());
                    layoutAdView.setVisibility(View.GONE);
                }
            });
        }else{
            layoutAdView.setVisibility(View.GONE);
        }
    }

    public void checkFontChange() {
        // The display popup raises font_changed after a new font is chosen: the views and list rows
        // made with the old font are given the new one.
        if(MApp.getMAppContext().getDataManager().getPrefBoolean("font_changed", false)) {
            MApp.getMAppContext().getDataManager().setPrefBoolean("font_changed", false);
            MApp.getMAppContext().setNormalFontToView(textCategory, textGuide, editSearch);
            // Setting the same adapter again makes RecyclerView drop its current row views and
            // bind new ones, so every row is rebuilt with the new font.
            listMemo.setAdapter(memoListAdapter);
        }
    }

    /**
     * Only ever hides the banner. A banner that was off at startup is not shown here even if ads
     * become enabled; that waits for the next launch's startBannerAd.
     */
    public void checkAdEnable(){
        if(!checkBannerEnable()){
            layoutAdView.setVisibility(View.GONE);
        }
    }

    public void setCurrentTime(){
        // The 24-hour time has no leading zero on the hour, so it reads 9:05 in the morning and
        // 21:05 in the evening.
        String timeFormat = "H:mm";
        SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
        String dateFormat = "";

        Locale locale = getApplicationContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The date pattern is chosen by the resources' language: English puts the weekday, then
        // the short month and the day; Korean uses its own pattern; any other language puts the
        // day before the short month. Names are formatted in the default locale.
        if(language.contentEquals("en"))
            dateFormat = "EEEE, MMM d";
        else if(language.contentEquals("ko"))
            dateFormat = "M월 d일 EE요일";
        else
            dateFormat = "EEEE, d MMM";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, Locale.getDefault());

        Date date = new Date();
        String currentTime = timeFormatter.format(date);
        String currentDate = dateFormatter.format(date);

        textLockTime.setText(currentTime);
        textLockDate.setText(currentDate);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The clock is set on every resume only; it does not tick while the screen stays in front.
        setCurrentTime();
        String update_version = MApp.getMAppContext().getDataManager().getPrefString("update_version", "1.0.0");
        String current_version = UtilManager.getInstance().getAppVersionString(this);

        // Versions are compared part by part as numbers (the longer digit string is the larger),
        // so 1.0.10 is newer than 1.0.9. With no stored version the default "1.0.0" is used.
        String[] current_parts = current_version.split("\\."), update_parts = update_version.split("\\.");
        int compare = 0;
        // Worked example: current "2.1" against stored "2.1.0" matches on both shared parts, then
        // the shorter part count gives -1, so the update popup opens. Parts of equal length
        // compare as text, so "09" is older than "10".
        for (int i = 0; compare == 0 && i < Math.min(current_parts.length, update_parts.length); i++) {
            compare = Integer.compare(current_parts[i].length(), update_parts[i].length());
            if (compare == 0) compare = current_parts[i].compareTo(update_parts[i]);
        }
        if (compare == 0) compare = Integer.compare(current_parts.length, update_parts.length);
        if (compare < 0) {
            // This keeps the update popup from opening again on every resume while it is already
            // showing. It is cleared when the popup returns (REQ_POPUP_UPDATE).
            if (updatePopup)
                return;

            updatePopup = true;

            // Open Update Popup
            update_url = MApp.getMAppContext().getDataManager().getPrefString("update_url", getString(R.string.app_url));
            String message = MApp.getMAppContext().getDataManager().getPrefString("update_message", getString(R.string.update));
            moveToNoticeActivity(
                    getString(R.string.update_title),
                    message,
                    getString(R.string.update),
                    false,
                    Definition.REQ_POPUP_UPDATE);
        } else {
            // With no update pending, a pending push token is sent on every resume until the
            // server confirms it.
            if (MApp.getMAppContext().getDataManager().getPrefBoolean("fcm_registration", false))
                sendRegistrationToServer();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            Date currentTime = new Date();
            String curDate = formatter.format(currentTime);
            String preDate = MApp.getMAppContext().getDataManager().getPrefString("access_date", "");

            // The app info request goes out at most once per calendar day (dates formatted
            // yyyy.MM.dd). The date is stored before the request, so a failed request is not tried
            // again that day.
            if (!curDate.contentEquals(preDate)) {
                MApp.getMAppContext().getDataManager().setPrefString("access_date", curDate);
                sendAppInfo();
            }
        }
    }

    public void loadCategoryData() {
        // ID 0 is not a database row: a "total" category is built in memory with zero color and
        // order. The guide is hidden here, and loadMemoData shows it again if the list is empty.
        if(selectedCategoryID == 0){
            CategoryData data = new CategoryData();
            data.category_id = 0;
            data.category_name = getString(R.string.category_total);
            data.category_color = 0;
            data.category_order = 0;
            textCategory.setText(data.category_name);
            selectedCategoryData = data;
            textGuide.setVisibility(View.GONE);
        }else {
            Cursor cursor = MApp.getMAppContext().getDatabase().fetchCategory(selectedCategoryID);
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                // Columns are read by position as ID, name, color and order, so the query's column
                // order must match.
                int categoryID = cursor.getInt(0);
                String categoryName = cursor.getString(1);
                int categoryColor = cursor.getInt(2);
                int categoryOrder = cursor.getInt(3);

                CategoryData data = new CategoryData();
                data.category_id = categoryID;
                data.category_name = categoryName;
                data.category_color = categoryColor;
                data.category_order = categoryOrder;
                textCategory.setText(data.category_name);
                selectedCategoryData = data;
            } else {
                // The memos are loaded with the stale ID first. The selection then goes back to
                // -1, and the no-category guide text below replaces the main_no_memo text
                // loadMemoData may have set.
                loadMemoData();
                MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", -1);
                selectedCategoryData = null;
                textCategory.setText(R.string.memo_add_no_category);
                textGuide.setText(R.string.memo_add_no_category_guide);
                textGuide.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
    }

    /**
     * Takes the first row fetchAllCategory returns, in whatever order that query gives, and stores
     * its ID as the selection. With no categories it handles the empty case the same way
     * loadCategoryData handles a missing row.
     */
    public void loadFirstCategoryData() {
        Cursor cursor = MApp.getMAppContext().getDatabase().fetchAllCategory();
        if(cursor.getCount() > 0) {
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
            textCategory.setText(data.category_name);
            selectedCategoryData = data;
            MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", data.category_id);
        } else {
            loadMemoData();
            MApp.getMAppContext().getDataManager().setPrefInteger("selected_category", -1);
            selectedCategoryData = null;
            textCategory.setText(R.string.memo_add_no_category);
            textGuide.setText(R.string.memo_add_no_category_guide);
            textGuide.setVisibility(View.VISIBLE);
        }
        cursor.close();
    }

    public void loadMemoData() {
        // Both the adapter and the search copy are cleared first. The search copy is refilled from
        // the adapter only after every row is added.
        memoListAdapter.clear();
        memoDataList.clear();

        Cursor cursor;
        // Each value from 0 to 5 makes the same fetchMemoSort call with that value; anything else,
        // including -1, falls to fetchMemo.
        if(sort_memo == 0) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else if(sort_memo == 1) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else if(sort_memo == 2) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else if(sort_memo == 3) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else if(sort_memo == 4) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else if(sort_memo == 5) {
            cursor = MApp.getMAppContext().getDatabase().fetchMemoSort(selectedCategoryID, sort_memo);
        }else {
            // no sort selected: stored order
            cursor = MApp.getMAppContext().getDatabase().fetchMemo(selectedCategoryID);
        }

        int count = cursor.getCount();
        for(int i=0; i<count; i++) {
            cursor.moveToNext();
            // Columns are read by position, from ID at index 0 through the delete date at index
            // 11; the two fetch calls must return them in this order.
            int memoID = cursor.getInt(0);
            int categoryID = cursor.getInt(1);
            int favorite = cursor.getInt(2);
            String contents = cursor.getString(3);
            String imageUrl = cursor.getString(4);
            int complete = cursor.getInt(5);
            int color = cursor.getInt(6);
            int order = cursor.getInt(7);
            int state = cursor.getInt(8);
            String createDate = cursor.getString(9);
            String editDate = cursor.getString(10);
            String deleteDate = cursor.getString(11);

            MemoData data = new MemoData();
            data.memoID = memoID;
            data.categoryID = categoryID;
            data.favorite = favorite;
            data.contents = contents;
            data.imgUrl = imageUrl;
            data.complete = complete;
            data.color = color;
            data.order = order;
            if(sort_memo >= 0){
                // store the sorted position as the new order
                data.order = count - i;
                MApp.getMAppContext().getDatabase().updateMemo(memoID, -1, null, null, -1, -1, -1, data.order, -1, null);
            }

            data.createDate = createDate;
            data.editDate = editDate;
            data.deleteDate = deleteDate;
            data.state = state;

            memoListAdapter.addData(data);
        }
        cursor.close();
        // Resetting here makes later refreshes use the stored order, which now matches the sort
        // just applied.
        sort_memo = -1;
        memoListAdapter.notifyDataSetChanged();

        memoDataList.addAll(memoListAdapter.getAllData());

        if (memoListAdapter.getItemCount() == 0) {
            textGuide.setVisibility(View.VISIBLE);
            // An empty category shows the no-memo guide text.
            textGuide.setText(R.string.main_no_memo);
        } else {
            textGuide.setVisibility(View.GONE);
        }
    }

    /* Move Activity */
    public void moveToNoticeActivity(String msgTitle, String msgText, String okBtnText, boolean longType, int requestCode) {
        Intent intent = new Intent(this, PopupNotice.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", msgTitle);
        intent.putExtra("PopupMessage", msgText);
        intent.putExtra("PopupCloseButton", okBtnText);
        intent.putExtra("PopupSize", longType);

        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * The side menu's answer comes back under REQ_POPUP_SIDE as the SideMenuResult extra; it
     * slides in instead of fading.
     */
    public void moveToMenuActivity() {
        Intent intent = new Intent(this, PopupSideMenu.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, Definition.REQ_POPUP_SIDE);

        overridePendingTransition(R.anim.side_enter, 0);
    }

    /**
     * Opens the two-button PopupSelection with the given texts and request code, using the same
     * flags and fade-in as the other popups.
     */
    public void moveToPopupActivity(String msgTitle, String msgText, String leftBtnTxt, String rightBtnTxt, int requestCode) {
        Intent intent = new Intent(this, PopupSelection.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", msgTitle);
        intent.putExtra("PopupMessage", msgText);
        intent.putExtra("PopupFirstButton", leftBtnTxt);
        intent.putExtra("PopupSecondButton", rightBtnTxt);
        startActivityForResult(intent, requestCode);

        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Generic popup launcher with a fade-in enter; moveToSideActivityForResult below differs only
     * in its slide-in animation.
     */
    public void moveToActivityForResult(Class className, int numCode) {
        Intent intent = new Intent(this, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, numCode);

        overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Used for the memo add, modify and detail screens, which slide in from the right.
     */
    public void moveToSideActivityForResult(Class className, int numCode) {
        Intent intent = new Intent(this, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, numCode);

        overridePendingTransition(R.anim.side_enter_right, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; a popup closed any other way changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case Definition.REQ_POPUP_SIDE :
                // On menu code 1, the font, the list, the ad visibility and, when flagged, the
                // background are reapplied; any other code does nothing.
                int menuCode = data.getIntExtra("SideMenuResult", 0);
                if (menuCode == 1) {
                    checkFontChange();
                    refreshData();
                    checkAdEnable();

                    if(MApp.getMAppContext().getDataManager().getPrefBoolean("background_change", false)) {
                        // background_change works as a one-time signal: it is cleared before the
                        // image is reloaded, so a later result does not reload it again.
                        MApp.getMAppContext().getDataManager().setPrefBoolean("background_change", false);
                        setBackgroundImg();
                    }
                }
                break;

            case Definition.REQ_POPUP_SETTING_DISPLAY:
                if(MApp.getMAppContext().getDataManager().getPrefBoolean("background_change", false)) {
                    MApp.getMAppContext().getDataManager().setPrefBoolean("background_change", false);
                    setBackgroundImg();
                }

                checkFontChange();
                refreshData();
                break;

            case Definition.REQ_POPUP_SORT_MEMO :
                // The choice waits in sort_memo until refreshData's loadMemoData uses it and
                // resets it. A missing extra gives 0.
                sort_memo = data.getIntExtra("PopupMenuResult", 0);
                switch (sort_memo){
                    case 0:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_1), Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_2), Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_3), Toast.LENGTH_SHORT).show();
                        break;

                    case 3:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_4), Toast.LENGTH_SHORT).show();
                        break;

                    case 4:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_5), Toast.LENGTH_SHORT).show();
                        break;

                    case 5:
                        Toast.makeText(MainActivity.this, getString(R.string.memo_sort_guide_6), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                refreshData();
                break;

            case Definition.REQ_MEMO_ADD_ACTIVITY :
            case Definition.REQ_MEMO_MODIFY_ACTIVITY :
                // After adding or editing, the list is reloaded from the database instead of being
                // patched.
                refreshData();
                break;

            case Definition.REQ_MEMO_DETAIL_ACTIVITY :
                // Detail view returning OK goes straight on to the editor, using the same
                // memo still held in DataManager.memoData.
                try{
                    moveToSideActivityForResult(MemoAddActivity.class, Definition.REQ_MEMO_MODIFY_ACTIVITY);
                }catch (ArrayIndexOutOfBoundsException e){
                    refreshData();
                }
                break;

            case Definition.REQ_POPUP_UPDATE :
                updatePopup = false;
                // OK on the update popup opens the update URL in a viewer and closes this screen.
                Uri return_uri = Uri.parse(update_url);
                startActivity(new Intent(Intent.ACTION_VIEW, return_uri));
                finish();
                break;

            //permission guide
            case Definition.REQ_REMIND_GUIDE :
            case Definition.REQ_NOTIFICATION_PERMISSION :
            case Definition.REQ_RETRY_PERMISSIONS :
            case Definition.REQ_RETRY_BATTERY :
            case Definition.REQ_RETRY_OVERLAY :
                // The guide returns its answer under a different extra key from the
                // permission popups. A missing extra counts as false.
                String return_string = "PopupSelectResult";
                if(requestCode == Definition.REQ_REMIND_GUIDE)
                    return_string = "PopupGuideResult";
                // The extra that is read depends on the request code: the guide answers under
                // PopupGuideResult and the permission popups under PopupSelectResult.
                resultPermissionPopup(requestCode, data.getBooleanExtra(return_string,false));
                break;

            default: break;
        }
    }

    /**
     * The body is empty, so a failed app info request, whether from the network or the server, is
     * dropped without feedback.
     */
    public void appInfoErr(int error_code, String err_message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back presses are counted in review_count_nv. On the 7th, 17th, 27th and later presses
        // ending in 7, while review_enable is still false, the in-app review flow is requested
        // first. Every path updates the widget and finishes; when a review is requested, finishing
        // waits until the flow or its request ends. Returning true stops the default back
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            int nReviewCount = MApp.getMAppContext().getDataManager().getPrefInteger("review_count_nv", 0);
            nReviewCount++;

            MApp.getMAppContext().getDataManager().setPrefInteger("review_count_nv", nReviewCount);

            UtilManager.ELog(TAG, "ReviewCount:" + nReviewCount);
            if (nReviewCount % 10 == 7 && !MApp.getMAppContext().getDataManager().getPrefBoolean("review_enable", false)) {
                UtilManager.ELog(TAG, "ReviewManager:created");
                ReviewManager reviewManager = ReviewManagerFactory.create(this);

                Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
                reviewInfoTask.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                        flow.addOnCompleteListener(flowTask -> {
                            UtilManager.ELog(TAG, "ReviewManager:complete");
                            // review_enable is set after any completed flow; the review API does
                            // not report whether a dialog was actually shown, so the review is not
                            // requested again after this.
                            MApp.getMAppContext().getDataManager().setPrefBoolean("review_enable", true);

                            updateWidget();
                            finish();
                        });
                    } else {
                        UtilManager.ELog(TAG, "ReviewErr:" + task.getException().getMessage());

                        updateWidget();
                        finish();
                    }
                });
            } else {
                updateWidget();
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /* GCM */
    private void sendRegistrationToServer() {
        // The request carries the server app name, the token and the language code from the
        // resources' configuration.
        String registrationId = MApp.getMAppContext().getDataManager().getPrefString("fcm_value", "");

        // A stored token shorter than 10 characters is treated as absent, and a fresh one is
        // requested. One still on its way is sent once it arrives; after a failed request the
        // mark stays, so the next resume tries again.
        if (registrationId.length() < 10) {
            // If the token task is still running, a listener tied to this activity calls this
            // method again on success, and the method returns now because the task has not
            // succeeded yet. A listener tied to an activity is dropped when that activity stops.
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            if (!tokenTask.isComplete())
                tokenTask.addOnSuccessListener(this, token -> sendRegistrationToServer());
            if (!tokenTask.isSuccessful())
                return;
            registrationId = tokenTask.getResult();
        }

        FCMRegister fcmRegister = new FCMRegister();
        fcmRegister.app_name = getString(R.string.app_name_for_server);
        fcmRegister.fcm = registrationId;

        Locale locale = getApplicationContext().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        fcmRegister.language = language;
        sendFCMRegister(fcmRegister);
    }

    public void sendFCMRegister(FCMRegister fcmRegister) {

        // The call runs asynchronously. An ERR_SUCCESS result clears the pending mark; a server
        // error is reported as code 1, and an HTTP or network failure as code 0. Errors are only
        // logged, so the mark stays and the next resume sends the token again.
        gcmRegisterCall = RetrofitManager.getInstance().registerFCM(fcmRegister);
        gcmRegisterCall.enqueue(new Callback<RFCMRegister>() {
            @Override
            public void onResponse(Call<RFCMRegister> call, Response<RFCMRegister> response) {
                if (response.isSuccessful()) {
                    RFCMRegister returnData = response.body();
                    if (returnData.getResult().code == Definition.ERR_SUCCESS) {
                        gcmRegisterNext(returnData);
                    } else {
                        gcmRegisterErr(1, returnData.getResult().msg);
                    }
                } else {
                    gcmRegisterErr(0, null);
                }
            }

            @Override
            public void onFailure(Call<RFCMRegister> call, Throwable t) {
                gcmRegisterErr(0, null);
            }
        });
    }

    public void gcmRegisterNext(RFCMRegister returnData) {
        UtilManager.ELog(getClass().getName(), "[RFCMRegister] GCM 등록 완료");
        // Clearing the mark stops onResume from sending the token again.
        MApp.getMAppContext().getDataManager().setPrefBoolean("fcm_registration", false);
    }

    public void gcmRegisterErr(int error_code, String err_message) {
        // Only logs: 0 for a network or HTTP failure, 1 for a server error with its message.
        if (error_code == 0)
            UtilManager.ELog(getClass().getName(), "[RFCMRegister] 네트워크 오류, 잠시 후 다시 시도해주세요.");
        else if (error_code == 1)
            UtilManager.ELog(getClass().getName(), "[RFCMRegister] 응답 오류 : " + err_message);
    }
    /* //GCM */

    /* App Info */
    private void sendAppInfo() {
        // send app info
        AppInfo appinfo = new AppInfo();
        // The installed version string and the server app name are all this request carries.
        appinfo.app_version = UtilManager.getInstance().getAppVersionString(this);
        appinfo.app_name = getString(R.string.app_name_for_server);
        sendAppInfo(appinfo);
    }

    public void sendAppInfo(AppInfo appinfo) {
        // Same callback pattern as sendFCMRegister: ERR_SUCCESS goes to appInfoNext, and every
        // failure goes to appInfoErr, which does nothing.
        appInfoCall = RetrofitManager.getInstance().getAppInfo(appinfo);
        appInfoCall.enqueue(new Callback<RAppInfo>() {
            @Override
            public void onResponse(Call<RAppInfo> call, Response<RAppInfo> response) {
                if (response.isSuccessful()) {
                    RAppInfo returnData = response.body();
                    if (returnData.getResult().code == Definition.ERR_SUCCESS) {
                        appInfoNext(returnData);
                    } else {
                        appInfoErr(1, returnData.getResult().msg);
                    }
                } else {
                    appInfoErr(0, null);
                }
            }

            @Override
            public void onFailure(Call<RAppInfo> call, Throwable t) {
                appInfoErr(0, null);
            }
        });
    }

    public void appInfoNext(RAppInfo result) {
        // Any non-empty latest_version is stored and the update popup opens at once; no version
        // comparison is made here, and updatePopup is not set. The stored version feeds onResume's
        // comparison on later resumes.
        if (result.getParam().getLatest_version().length() > 0) {
            MApp.getMAppContext().getDataManager().setPrefString("update_version", result.getParam().getLatest_version());
            MApp.getMAppContext().getDataManager().setPrefString("update_message", result.getParam().getUpdate_msg());
            MApp.getMAppContext().getDataManager().setPrefString("update_url", result.getParam().getUpdate_url());

            update_url = result.getParam().getUpdate_url();
            moveToNoticeActivity(getString(R.string.update_title), result.getParam().getUpdate_msg(), getString(R.string.update), false, Definition.REQ_POPUP_UPDATE);
        } else if (result.getParam().getNotice_enable() == 1) {
            // A notice shows only when the reply has no version and notice_enable is 1. Its
            // request code 0 reaches the default case in onActivityResult, so closing it does
            // nothing.
            moveToNoticeActivity(getString(R.string.notice), result.getParam().getNotice_msg(), getString(R.string.ok), false, 0);
        }
    }
    /* //App Info */

    /* Image */
    public void setBGImage(String filename, Context context) {
        // Worked example: "#BG12" becomes "12" and resolves the drawable named bg_12. A number
        // above BG_IMAGE_NUM falls back to "1". After "#BG" is removed, only digits may remain,
        // because the first parseInt is outside the try.
        String bgNumber = filename.replace("#BG", "");
        int imageBG = Integer.parseInt(bgNumber);
        if(imageBG > Definition.BG_IMAGE_NUM)
            bgNumber = "1";

        String resourceName = "bg_" + bgNumber;
        UtilManager.ELog("DDayAddActivity", "BG:" + filename + ", resourceName:" + resourceName);
        // getIdentifier returns 0 when no drawable has that name.
        int resourceID = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());

        Glide.with(context)
                .load(resourceID)
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .into(imgLockBG);

        try {
            // Backgrounds numbered up to 10 hide the frontBG overlay; higher numbers show it.
            if(Integer.parseInt(bgNumber) <= 10)
                frontBG.setVisibility(View.GONE);
            else
                frontBG.setVisibility(View.VISIBLE);
        }catch (NumberFormatException e){
            frontBG.setVisibility(View.VISIBLE);
        }
    }

    public void setBackgroundImg() {
        // Custom
        frontBG.setVisibility(View.VISIBLE);

        String bgName = MApp.getMAppContext().getDataManager().getPrefString("background_bg", "#BG1");
        // A value without "#BG" means a custom photo at the path UtilManager gives. If that file
        // is gone, the preference is reset to "#BG1" and saved, and the built-in path below is
        // used.
        if(!bgName.contains("#BG")) {
            String bg_filepath = UtilManager.getInstance().getBGFilePath(this);

            File bg_file = new File(bg_filepath);
            if (bg_file.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(bg_file.getAbsolutePath());
                Glide.with(this)
                        .load(myBitmap)
                        .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                        .into(imgLockBG);
                return;
            } else {
                MApp.getMAppContext().getDataManager().setPrefString("background_bg", "#BG1");
                bgName = "#BG1";
            }
        }

        // "#BG_RANDOM" picks a new image on every call, so each reapply from settings or a new
        // launch can show a different background.
        if(bgName.contentEquals("#BG_RANDOM")){
            // Random
            Random random = new Random();
            // nextInt(BG_IMAGE_NUM) + 1 picks from 1 to 74, the same range setBGImage accepts.
            int number = random.nextInt(Definition.BG_IMAGE_NUM) + 1;
            setBGImage("#BG" + number, this);
        }else{
            setBGImage(bgName, this);
        }
    }
    /* //Image */

    @Override
    public void onStartDrag(MemoListViewHolder holder) {
        // Called by the list rows through the MemoDragListener given to the adapter and the
        // callback; it starts a manual drag of that row in the touch helper.
        mItemTouchHelper.startDrag(holder);
    }
}
