package com.kit.sdk.tool.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The SDK's plain host screen; no return splash is shown in front of it.
 */
public class QfqNormalActivity extends AppCompatActivity {
}
