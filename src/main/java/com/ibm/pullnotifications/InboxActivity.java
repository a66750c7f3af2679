package com.ibm.pullnotifications;

import android.app.Activity;

public class InboxActivity extends Activity {
}
