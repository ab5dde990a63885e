package com.kit.sdk.tool.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's reward screens, which show as dialogs over a translucent theme (see the
 * manifest); an AppCompatActivity so they can observe LiveData.
 */
public class QfqBaseActivity extends AppCompatActivity {
}
