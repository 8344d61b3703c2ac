/*
 * Shows a full-screen dialog with a bottom list menu built from the given strings, and reports the
 * position of a tapped row to a ClickCallback. Construction inflates the layout and wires the
 * adapter and listeners, and show() makes the list visible. Tapping the root layout, or pressing a
 * key while showing, starts a timed exit: the list slides out at 150 ms and the dialog is
 * dismissed at 400 ms. Tapping a row does not close the dialog by itself.
 */
package com.torlevik.dvr.hot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlevik.dvr.hot.R;
import com.torlevik.cq.appinterface.ClickCallback;

import java.util.ArrayList;
import java.util.List;

public class BottomMeanLoginDialog extends Dialog{


    private Context context;
    private List<String> nameList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView lvBottomMenu;
    private RelativeLayout rlMain;
    private ClickCallback clickCallback;
    /**
     * Created in init() on the thread that builds the dialog; it only schedules the two delayed
     * exit steps in outputDialog().
     */
    private Handler handler;




    /**
     * The callback is read when a row is tapped, so it can be set or replaced at any time before
     * that.
     */
    public void setOnClickCallbackListener(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public BottomMeanLoginDialog(Context context, List<String> nameList) {
        this(context, R.style.main_publishdialog_style, nameList);
    }

    /**
     * Private, so every instance uses the publish dialog style chosen by the public constructor.
     */
    private BottomMeanLoginDialog(Context context, int theme, List<String> nameList) {
        super(context, theme);
        this.context = context;
        this.nameList = nameList;
        init();
    }

    private void init() {
        handler = new Handler();
        setContentView(R.layout.bottom_mean);
        rlMain = (RelativeLayout) findViewById(R.id.mainPublish_dialog_rlMain);
        lvBottomMenu = (ListView) findViewById(R.id.lvBottomMenu);
        // Each row inflates bottom_menu_item and puts its string into the tvBottomMenuItem text
        // view.
        adapter = new ArrayAdapter<String>(context, R.layout.bottom_menu_item, R.id.tvBottomMenuItem, nameList);
        lvBottomMenu.setAdapter(adapter);
        // The root layout fills the window, so taps that miss the list land here and close the
        // dialog.
        rlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                outputDialog();
            }
        });

        lvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, row taps are ignored.
                if (clickCallback!=null){
                    clickCallback.clickItem(position);
                }
            }
        });

    }

    private void inputDialog() {
        // Undoes the INVISIBLE set by a previous exit, so a reused dialog shows its list again.
        lvBottomMenu.setVisibility(View.VISIBLE);



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, is consumed while showing and runs the animated exit instead of
        // the default handling.
        if (isShowing()) {
            outputDialog();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void outputDialog() {
        rlMain.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));
        // Dismisses 400 ms after the fade starts, so the fade-out can play first; each extra call
        // queues another dismiss.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, 400);
        // At 150 ms the list slides down and is hidden, which happens before the dismiss at 400
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBottomMenu.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_push_bottom_out));
                lvBottomMenu.setVisibility(View.INVISIBLE);
            }
        }, 150);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the list is visible once the window is up.
        inputDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full-screen size makes rlMain cover the whole screen, so outside taps reach its click
        // listener.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


}
