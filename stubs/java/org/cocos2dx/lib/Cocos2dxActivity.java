/*
 * Stand-in for the Cocos2d-x engine's activity (the engine itself is not part of this project):
 * it shows the view that onCreateView() makes as the content and keeps the activity for
 * getContext(). No renderer runs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        // The content is this view alone; Cocos2d-x nests it in a FrameLayout.
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }
}
