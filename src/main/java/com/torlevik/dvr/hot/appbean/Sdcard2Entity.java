/*
 * Carries a recorder's card counters for the card sync, in both directions, so one class serves as
 * the request body and as the parsed reply. The snake_case field and accessor names follow the
 * naming of the sync call. Keep them as they are, because name-based JSON mapping would change the
 * exchanged keys if they were renamed. Nothing is checked or converted here.
 */
package com.torlevik.dvr.hot.appbean;

/**
 * DVR card counters of a recorder, sent to and returned by sync_dvrcard_info (syncData). All values
 * are text.
 */
public class Sdcard2Entity {
    private String sdcardno;
    private String sdcard_type;
    /**
     * The volume is text, and no unit is fixed by this class.
     */
    private String sdcard_vol;
    private String barcode;
    /**
     * The rec_ counters are numbers carried as text. A missing count is therefore null rather than
     * 0, and every count must be parsed before any arithmetic.
     */
    private String rec_cur;
    private String rec_front;
    private String rec_back;
    /**
     * The _last values are stored beside the current front and back counts, and nothing here
     * relates the two.
     */
    private String rec_front_last;
    private String rec_back_last;
    private String rec_lock_f;
    private String rec_lock_b;
    private String rec_urgent;

    public String getSdcardno() {
        return sdcardno;
    }

    public void setSdcardno(String sdcardno) {
        this.sdcardno = sdcardno;
    }

    public String getSdcard_type() {
        return sdcard_type;
    }

    public void setSdcard_type(String sdcard_type) {
        this.sdcard_type = sdcard_type;
    }

    public String getSdcard_vol() {
        return sdcard_vol;
    }

    public void setSdcard_vol(String sdcard_vol) {
        this.sdcard_vol = sdcard_vol;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getRec_cur() {
        return rec_cur;
    }

    public void setRec_cur(String rec_cur) {
        this.rec_cur = rec_cur;
    }

    public String getRec_front() {
        return rec_front;
    }

    public void setRec_front(String rec_front) {
        this.rec_front = rec_front;
    }

    public String getRec_back() {
        return rec_back;
    }

    public void setRec_back(String rec_back) {
        this.rec_back = rec_back;
    }

    public String getRec_front_last() {
        return rec_front_last;
    }

    public void setRec_front_last(String rec_front_last) {
        this.rec_front_last = rec_front_last;
    }

    public String getRec_back_last() {
        return rec_back_last;
    }

    public void setRec_back_last(String rec_back_last) {
        this.rec_back_last = rec_back_last;
    }

    public String getRec_lock_f() {
        return rec_lock_f;
    }

    public void setRec_lock_f(String rec_lock_f) {
        this.rec_lock_f = rec_lock_f;
    }

    public String getRec_lock_b() {
        return rec_lock_b;
    }

    public void setRec_lock_b(String rec_lock_b) {
        this.rec_lock_b = rec_lock_b;
    }

    public String getRec_urgent() {
        return rec_urgent;
    }

    public void setRec_urgent(String rec_urgent) {
        this.rec_urgent = rec_urgent;
    }
}
