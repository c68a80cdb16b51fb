/*
 * Starts app initialization as soon as the screen is created. When the initializer's subscriber
 * completes, it opens MainActivity and finishes itself, so Back does not return to this screen.
 */
package com.cyroza.sec.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyroza.sec.model.AppInitializer;
import com.cyroza.sec.model.task.SubscriberAdapter;

/**
 * 启动界面：初始化应用（引擎、扫描服务等），完成后打开主界面并关闭自身
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(new SubscriberAdapter<Object>() {
            @Override
            public void onComplete() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
