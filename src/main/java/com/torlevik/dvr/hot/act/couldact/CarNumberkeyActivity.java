/*
 * Lets the user type a licence plate on a pop-up plate keyboard and sends the finished number back
 * to the calling activity as a result. initData attaches the keyboard to the input view and
 * pre-fills it from whichever of two intent extras is present; it also records in type which
 * caller asked. initEvent makes the button and the image both flip one shared isNew flag into the
 * controller's switch-verify mode, and a button proxy updates the image and label whenever that
 * mode changes. When the number is complete, it is placed under CARNUMBER with RESULT_OK and the
 * activity finishes.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import zuo.biao.library.base.BaseActivity;

public   class CarNumberkeyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "CarNumberkeyActivity";
    private PopupKeyboard mPopupKeyboard;
    private InputView mInputView;
    /**
     * Stays empty when neither car-number extra is given, and an empty value is never pushed into
     * the keyboard.
     */
    String carNum = "";
    /**
     * Defaults to 1, so a completed number is still returned through the type 1 branch even when
     * no extra was supplied.
     */
    int type = 1;
    /**
     * Extra key under which the finished plate number is returned to the caller.
     */
    public final static String CARNUMBER = "CARNUMBER";
    Button verifyCheckButton;

    ImageView iv;
    TextView tvChange;
    /**
     * Shared by both click listeners, so the button and the image toggle the same state instead of
     * keeping separate flags.
     */
    private boolean isNew = false;
    public static Intent createIntent(Context context) {
        return new Intent(context, CarNumberkeyActivity.class);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_input_key);
        initView();
        initData();
        initEvent();





    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void initView() {
        mInputView = (InputView) findViewById(R.id.input_view);
        verifyCheckButton = (Button) findViewById(R.id.ck_btn);
        iv = (ImageView) findViewById(R.id.iv);
        tvChange = (TextView) findViewById(R.id.tv_change);

    }


    @Override
    public void initData() {
        // 创建弹出键盘
        mPopupKeyboard = new PopupKeyboard(this);
        // 附加到输入框
        mPopupKeyboard.attach(mInputView, this);
        // 隐藏确定键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(true);




        // The first extra takes priority: if both are present, its value is used and type stays 1.
        if (this.getIntent().getStringExtra("ARGUMENT_CARNUM") != null) {
            carNum = this.getIntent().getStringExtra("ARGUMENT_CARNUM");
            type = 1;
        } else if( this.getIntent().getStringExtra("ARGUMENT_CARNUM_DEVICESETUPACTIVITY") != null) {
            carNum = this.getIntent().getStringExtra("ARGUMENT_CARNUM_DEVICESETUPACTIVITY");
            type = 2;
        }

        // Skips pre-filling when carNum is empty, which leaves the keyboard blank for a fresh
        // entry.
        if (carNum != null &&  !carNum.isEmpty()) {
            mPopupKeyboard.getController().updateNumber(carNum + "");
        }


    }


    @Override
    public void initEvent() {

        verifyCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Flips the flag first, then pushes the new value, so the controller always receives
            // the state after the toggle.
            isNew = !isNew;
            mPopupKeyboard.getController()
                    .setSwitchVerify(isNew);

            }
        });
        //切换按钮绑定
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isNew = !isNew;
                mPopupKeyboard.getController()
                        .setSwitchVerify(isNew);

            }
        });
        // Starts with switch-verify off, which matches the initial isNew value of false. The proxy
        // below ties the button to the controller's lock-type changes.
        mPopupKeyboard.getController()
                .setDebugEnabled(false)
                .setSwitchVerify(false)
                .bindLockTypeProxy(
                        new KeyboardInputController.ButtonProxyImpl(verifyCheckButton) {//按钮和键盘绑定
                            @Override

                            public void onNumberTypeChanged(boolean isVerify) {
                                super.onNumberTypeChanged(isVerify);
                                verifyCheckButton.setText("");
                                if (isVerify) {
                                    iv.setImageResource(R.mipmap.bg_carnumbernew);
                                    tvChange.setText("" + getResources().getString(R.string.pwk_change_to_normal));
                                } else {
                                    iv.setImageResource(R.mipmap.bg_carnumber);
                                    tvChange.setText("" + getResources().getString(R.string.pwk_change_to_energy));
                                }
                            }
                        }
                );
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                        // Partial input is ignored; only a completed number dismisses the keyboard
                        // and ends the screen.
                        if (isCompleted) {
                            mPopupKeyboard.dismiss(CarNumberkeyActivity.this);
                            if(type ==1){
                                // The class set on this intent does not route it. setResult hands
                                // the intent back to whichever activity started this one for a
                                // result.
                                Intent intent = new Intent(CarNumberkeyActivity.this, BindDeviceActivity.class);
                                intent.putExtra(CARNUMBER, number);
                                setResult(RESULT_OK, intent);
                                CarNumberkeyActivity.this.finish();
                            }else if(type ==2){
                                Intent intent = new Intent(CarNumberkeyActivity.this, DeviceSetupActivity.class);
                                intent.putExtra(CARNUMBER, number);
                                setResult(RESULT_OK, intent);
                                CarNumberkeyActivity.this.finish();
                            }


                        }
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {

                        mPopupKeyboard.dismiss(CarNumberkeyActivity.this);
                    }
                });


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, after initData has already pre-filled the
        // number.
        mInputView.performFirstFieldView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }




    private void logout() {

        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public Activity getActivity() {
        return this;
    }


}
