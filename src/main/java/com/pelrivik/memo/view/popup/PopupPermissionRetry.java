package com.pelrivik.memo.view.popup;

import android.os.Bundle;

import com.pelrivik.memo.view.activity.BaseActivity;

public class PopupPermissionRetry extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
