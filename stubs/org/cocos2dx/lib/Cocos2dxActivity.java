// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): its content is the frame layout
// that the game view lives in, and runOnGLThread runs work on one thread of its own that stands for
// the GL thread. No renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this on its GL surface view's render thread; here a daemon executor
        // runs it.
        glThread.execute(runnable);
    }
}
