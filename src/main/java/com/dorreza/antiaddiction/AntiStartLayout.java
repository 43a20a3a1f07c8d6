/*
 * Builds a time-limit screen with the age-tips title and AntiGlobal's description text, plus two
 * buttons. One button removes the screen and opens the real-name form through AntiGlobal; the
 * other ends the process. All view work is posted with runOnUiThread, so the context must be an
 * Activity. The view is added to the host layout only after its buttons and texts are set.
 */
package com.dorreza.antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AntiStartLayout {
    public static Context m_Context;

    private static FrameLayout m_frameLayout = null;
    private static View startLayout;
    private static String TAG = "AntiStartLayout";
    protected void Init(Context cont, FrameLayout frameLayout) {
        m_Context = cont;
        m_frameLayout = frameLayout;
        ((Activity)m_Context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startLayout = LayoutInflater.from(m_Context).inflate(R.layout.view_anti_timelimit, null);
                // goName is assigned inside the posted Runnable, so goBtn can hide it only after
                // that Runnable has run.
                goName = startLayout.findViewById(R.id.button_realname);
                goName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        m_frameLayout.removeView(startLayout);
                        AntiGlobal.getInstance().showRealname(m_Context, m_frameLayout);
                    }
                });

                Button exit = startLayout.findViewById(R.id.button_action);
                exit.setText(R.string.exit_game);
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Killing the app's own process ends it, and System.exit(0) follows as a
                        // second way out.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });

                ((TextView) startLayout.findViewById(R.id.textView_title)).setText(R.string.age_tips);

                TextView textView_desc = startLayout.findViewById(R.id.textView_desc);

                textView_desc.setText(AntiGlobal.getInstance().desc);


                m_frameLayout.addView(startLayout);
            }
        });

    }

    private Button goName;
    public void goBtn(){
        goName.setVisibility(View.GONE);
    }
}
