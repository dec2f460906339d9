package com.pelrivik.memo.view.activity;

import android.os.Bundle;

public class BackgroundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
