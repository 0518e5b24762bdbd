/*
 * Names the lifecycle hooks that BaseActivity and BaseFragment both implement as empty methods for
 * subclasses to override.
 */
package com.belnerel.android.base;

import android.view.View;
import android.widget.ListView;

public interface BaseMethod {
    void initIntent();
    void initUI();
    void initUI(View view);
    void initLib();
    void initEvent();
    void initRequest();
    void parsingResponse(String response);
    void initProcess();
    void initLoadmoreUI(ListView lv);
    void initLoadmoreEvent();
}
