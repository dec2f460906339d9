/*
 * Lists the built-in backgrounds in a three-column grid and turns each choice into one preference
 * value through selectBackground: a grid item, the random button, or a picture from the system
 * picker. onCreate fills the grid only after initView has created the adapter, so the order of
 * those calls matters. A picked picture comes back in onActivityResult. It is copied to a local
 * file first, and only then is its path stored.
 */
package com.pelrivik.memo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.container.list.BackgroundListAdapter;
import com.pelrivik.memo.container.listener.MainListClickListener;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.manager.UtilManager;
import com.pelrivik.memo.model.Common.BackgroundData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Background picker. A built-in picture is stored as "#BGn" under background_bg, random as
 * "#BG_RANDOM", an own picture is copied to UtilManager.getBGFilePath() and stored as that path.
 * A choice returns RESULT_OK; the caller's caller (MainActivity) shows it through setBackgroundImg.
 */
public class BackgroundActivity extends BaseActivity {

    RecyclerView listBG;
    /**
     * Created in initView and filled in onCreate; item clicks read the stored name back from it by
     * position.
     */
    BackgroundListAdapter backgroundListAdapter;

    TextView textTitle;
    Button btnBack;
    Button btnRandomBackground;
    Button btnSelectBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        initView();
        setBtnClickListener();

        // Item i gets id i and name "#BG" + i, so the names run from "#BG1" up to "#BG" followed
        // by BG_IMAGE_NUM; this name is what selectBackground stores.
        for (int i = 1; i <= Definition.BG_IMAGE_NUM; i++) {
            BackgroundData data = new BackgroundData();
            data.bg_id = i;
            data.bg_name = "#BG" + i;
            backgroundListAdapter.addData(data);
        }
        // One full refresh after every item is added, not one per item.
        backgroundListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the window is torn down, the whole view tree under the decor view goes to
        // RecycleUtils, then a garbage collection is requested.
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation and a fade-out for this closing screen; it follows super.finish so it
        // applies to this exit.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void initView() {
        textTitle = findViewById(R.id.textTitle);
        btnBack = findViewById(R.id.btnBack);
        btnRandomBackground = findViewById(R.id.btnRandomBackground);
        btnSelectBackground = findViewById(R.id.btnSelectBackground);

        listBG = findViewById(R.id.listBG);
        listBG.setLayoutManager(new GridLayoutManager(this, 3));
        backgroundListAdapter = new BackgroundListAdapter(this, new MainListClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A holder that is no longer bound reports NO_POSITION; such clicks are dropped
                // before they reach getItem.
                if (position != RecyclerView.NO_POSITION)
                    selectBackground(backgroundListAdapter.getItem(position).bg_name);
            }
        });
        listBG.setAdapter(backgroundListAdapter);

        MApp.getMAppContext().setNormalFontToView(textTitle, btnBack, btnRandomBackground, btnSelectBackground);
    }

    private void setBtnClickListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRandomBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground("#BG_RANDOM");
            }
        });

        btnSelectBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Definition.REQ_IMAGE_PICKER);
            }
        });
    }

    /**
     * Every choice path ends here. The value is saved before RESULT_OK is set, so a caller reading
     * background_bg afterwards already sees the new value.
     */
    public void selectBackground(String bgName) {
        MApp.getMAppContext().getDataManager().setPrefString("background_bg", bgName);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or a cancelled picker leaves the stored background as it was.
        if (requestCode != Definition.REQ_IMAGE_PICKER || resultCode != RESULT_OK)
            return;

        // The picture is copied as it is; MainActivity decodes the file whatever its format.
        String bgFilePath = UtilManager.getInstance().getBGFilePath(this);
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // REPLACE_EXISTING overwrites the previous own picture, so only one copied file lives
            // at that path; the preference changes only after the copy succeeds.
            Files.copy(in, Paths.get(bgFilePath), StandardCopyOption.REPLACE_EXISTING);
            selectBackground(bgFilePath);
        } catch (IOException e) {
            // On a read or write failure the toast shows and the screen stays open with the old
            // background kept.
            Toast.makeText(this, getString(R.string.add_image_loading_filed), Toast.LENGTH_SHORT).show();
        }
    }
}
