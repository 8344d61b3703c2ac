/* Stand-in for the vehicle plate keyboard's KeyboardInputController (com.parkingwang.keyboard, not
 * served by Maven Central): keeps the plate number in the bound InputView, switches between normal
 * (7) and new-energy (8 characters) plates, tells the lock-type proxy about each switch, and tells
 * the OnInputChangedListeners about each key typed. */
package com.parkingwang.keyboard;

import android.util.Log;
import android.widget.Button;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    /** Shows which plate type is on: true for new energy. */
    public interface LockTypeProxy {
        void onNumberTypeChanged(boolean isNewEnergy);
    }

    /** A button as the lock-type proxy: its text names the type a switch leads to. */
    public static class ButtonProxyImpl implements LockTypeProxy {
        private final Button mButton;

        public ButtonProxyImpl(Button button) {
            mButton = button;
        }

        @Override
        public void onNumberTypeChanged(boolean isNewEnergy) {
            mButton.setText(isNewEnergy ? "普通车牌" : "新能源车牌");
        }
    }

    private final List<OnInputChangedListener> mListeners = new ArrayList<OnInputChangedListener>();
    private InputView mInputView;
    private LockTypeProxy mLockTypeProxy;
    private boolean mNewEnergy;
    private boolean mDebugEnabled;

    void attach(InputView inputView) {
        mInputView = inputView;
        mInputView.setFieldCount(mNewEnergy ? 8 : 7);
    }

    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        mDebugEnabled = debugEnabled;
        return this;
    }

    /** true switches to a new-energy plate (8 characters), false to a normal one (7). */
    public KeyboardInputController setSwitchVerify(boolean newEnergy) {
        setNewEnergy(newEnergy);
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(LockTypeProxy proxy) {
        mLockTypeProxy = proxy;
        proxy.onNumberTypeChanged(mNewEnergy);
        return this;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
        return this;
    }

    /** Shows number in the fields; an 8-character number switches to a new-energy plate. */
    public void updateNumber(String number) {
        mInputView.setNumber(number);
        setNewEnergy(number.length() > 7);
    }

    void onKey(String key) {
        mInputView.type(key);
        String number = mInputView.getNumber();
        boolean completed = mInputView.isCompleted();
        if (mDebugEnabled) {
            Log.d("KeyboardInput", "number=" + number + ", completed=" + completed);
        }
        for (OnInputChangedListener listener : new ArrayList<OnInputChangedListener>(mListeners)) {
            listener.onChanged(number, completed);
        }
        if (completed) {
            complete(true);
        }
    }

    void onDelete() {
        mInputView.delete();
        for (OnInputChangedListener listener : new ArrayList<OnInputChangedListener>(mListeners)) {
            listener.onChanged(mInputView.getNumber(), false);
        }
    }

    void complete(boolean auto) {
        String number = mInputView.getNumber();
        for (OnInputChangedListener listener : new ArrayList<OnInputChangedListener>(mListeners)) {
            listener.onCompleted(number, auto);
        }
    }

    private void setNewEnergy(boolean newEnergy) {
        boolean changed = newEnergy != mNewEnergy;
        mNewEnergy = newEnergy;
        mInputView.setFieldCount(newEnergy ? 8 : 7);
        if (changed && mLockTypeProxy != null) {
            mLockTypeProxy.onNumberTypeChanged(newEnergy);
        }
    }
}
