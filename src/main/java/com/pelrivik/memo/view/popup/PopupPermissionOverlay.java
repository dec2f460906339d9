package com.pelrivik.memo.view.popup;

import android.os.Bundle;

import com.pelrivik.memo.view.activity.BaseActivity;

public class PopupPermissionOverlay extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
