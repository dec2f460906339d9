package com.pelrivik.memo.view.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 위젯의 listMemo 에 사용할 RemoteViewsFactory 를 제공하는 서비스.
 * */
public class MemoRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        // Each bind gets a new factory built on the application context.
        return new MemoRemoteViewFactory(this.getApplicationContext());
    }
}
