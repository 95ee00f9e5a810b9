/*
 * Reads and writes the app's user settings in one private SharedPreferences file, giving each
 * setting a typed getter with a fixed default for when nothing was stored. Setters go through a
 * few private helpers that open an editor, put one value and commit it synchronously, so each
 * setter is a separate write. Two setters keep comma-joined history lists that append only values
 * not already present. The Payment enum converts payment methods to and from their stored integer
 * ids.
 */
package com.prirario.accessories.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirario.util.android.InputUtil;
import com.prirario.util.android.TimeoutUtil;

import java.util.Arrays;

public class PreferenceHelper {

    /**
     * Opened once per helper from PREFS_NAME; every accessor reads or writes through it.
     */
    private SharedPreferences pref;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * These are keys inside PREFS_NAME; renaming one leaves the value already stored under the old
     * name unread.
     */
    public static final String INTEREST_RATE = "interestRate";
    public static final String PAYMENT_TERMS = "paymentTerms";
    public static final String PAYMENT_METHOD = "paymentMethod";
    public static final String CART_SEND_TO = "cartSentTo";
    public static final String SALES_REF_CUSTOMER_PHONE = "salesRefCustomerPhone";
    public static final String SALES_REF_CUSTOMER_EMAIL = "salesRefCustomerEmail";
    public static final String SALES_REF_CUSTOMER_NAME = "salesRefCustomerName";
    public static final String SALES_REF_NAME = "salesRefName";
    public static final String SALES_REF_EMAIL = "salesRefEmail";
    public static final String EMAIL_SALES = "emailSales";
    public static final String EMAIL_F_AND_I = "emailFAndI";
    public static final String EMAIL_PARTS = "emailParts";
    public static final String SALES_REF_CUSTOMER_OTHER_EMAIL_1 = "salesRefCustomerOtherEmail1";
    public static final String SALES_REF_CUSTOMER_OTHER_EMAIL_2 = "salesRefCustomerOtherEmail2";
    public static final String HISTORY_EMAIL_SALES = "historyEmailSales";
    public static final String HISTORY_NAME_SALES = "historyNameSales";
    public static final String INITIAL_USER = "initialUser";
    public static final String APP_SETTING_SPLASH_VERSION = "SPLASH_IMAGE_VERSION";
    public static final String APP_SETTING_CONFIRM_VERSION = "CONFIRM_IMAGE_VERSION";
    public static final String APP_SETTING_SPLASH_IMAGE = "SPLASH_IMAGE";
    public static final String APP_SETTING_CONFIRM_IMAGE = "CONFIRM_IMAGE";
    public static final String SETTING_VIDEO_OFFLINE = "offVid";
    public static final String DEALER_TIMER = "dealerTimer";
    public static final String IN_DEALER_MODE = "inDealerMode";
    public static final String PRESENTATION_MODE = "presentationMode";
    public static final String CART_SEND_TO_F_AND_I = "cartSentToFAndI";
    public static final String CART_SEND_TO_SALES = "cartSentToSales";
    public static final String CART_SEND_TO_PARTS = "cartSentToParts";
    /**
     * These three match the literal names App and BaseActivity use; CRASH_REPORT names a separate
     * preferences file, not a key in PREFS_NAME.
     */
    public static final String CRASH_REPORT = "crashReport";
    public static final String CRASH_LOCATION = "crashLocation";
    public static final String CRASH_INFO = "crashInfo";

    /**
     * Payment methods are stored by id, so an id must stay the same once values have been written
     * with it.
     */
    public enum Payment{
        MONTHLY(0), YEARLY(1);

        private Integer id;

        Payment(Integer id){
            this.id = id;
        }

        public Integer getId() {
            return id;
        }

        public static Payment getDefault(){
            return MONTHLY;
        }

        /**
         * Unboxes each id for the comparison and falls back to MONTHLY for unknown ids: 1 gives
         * YEARLY, and 7 gives MONTHLY.
         */
        public static Payment getFromValue(int id){
            Payment[] payments = values();
            for(Payment payment : payments){
                if(id == payment.getId()){
                    return payment;
                }
            }
            return Payment.getDefault();
        }
    }

    /**
     * The context only supplies the preferences file; no reference to it is kept.
     */
    public PreferenceHelper(Context context){
        pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setAppSettingSplashVersion(String version){
        this.setString(APP_SETTING_SPLASH_VERSION, version);
    }

    public String getAppSettingSplashVersion(){
        return this.getString(APP_SETTING_SPLASH_VERSION, "");
    }

    public void setAppSettingConfirmVersion(String version){
        this.setString(APP_SETTING_CONFIRM_VERSION, version);
    }

    public String getAppSettingConfirmVersion(){
        return this.getString(APP_SETTING_CONFIRM_VERSION, "");
    }

    public void setAppSettingSplashImage(String image){
        this.setString(APP_SETTING_SPLASH_IMAGE, image);
    }

    public String getAppSettingSplashImage(){
        return this.getString(APP_SETTING_SPLASH_IMAGE, "");
    }

    public void setAppSettingConfirmImage(String image){
        this.setString(APP_SETTING_CONFIRM_IMAGE, image);
    }

    public String getAppSettingConfirmImage(){
        return this.getString(APP_SETTING_CONFIRM_IMAGE, "");
    }

    public boolean getSettingOfflineVideo(){
        return this.getBoolean(SETTING_VIDEO_OFFLINE, false);
    }

    public void setSettingOfflineVideo(boolean isOffline){
        this.setBoolean(SETTING_VIDEO_OFFLINE, isOffline);
    }

    /**
     * False until set; BaseActivity keeps the screen on while this is true.
     */
    public boolean getInDealerMode(){
        return this.getBoolean(IN_DEALER_MODE, false);
    }

    public void setInDealerMode(boolean isDealerMode){
        this.setBoolean(IN_DEALER_MODE, isDealerMode);
    }

    /**
     * Unlike the other flags, the unset default depends on the device: it is whatever
     * ResourceUtil.isTablet reports, and App.onCreate initializes ResourceUtil.
     */
    public boolean getPresentationMode(){
        return this.getBoolean(PRESENTATION_MODE, ResourceUtil.isTablet());
    }

    public void setPresentationMode(boolean isPresentationMode){
        this.setBoolean(PRESENTATION_MODE, isPresentationMode);
    }

    /**
     * Read back through getSendToFAndI; a null argument throws NullPointerException when it is
     * unboxed for storage.
     */
    public void setCartSendToFAndI(Boolean sendToFAndI){
        this.setBoolean(CART_SEND_TO_F_AND_I, sendToFAndI);
    }

    /**
     * Keeps a comma-joined list. With nothing stored, the email becomes the whole value; otherwise
     * it is appended only when InputUtil.isStringExistInList does not find it among the split
     * entries. For example, "" then a@x gives "a@x", then b@x gives "a@x,b@x", and a@x again
     * leaves the list unchanged if the lookup matches it. A whitespace-only stored value counts as
     * empty and is overwritten.
     */
    public void setHistoryEmailSales(String email){
        if(getHistoryEmailSales().trim().isEmpty()){
            this.setString(HISTORY_EMAIL_SALES, email);
        }else{
            if(!InputUtil.isStringExistInList(Arrays.asList(getHistoryEmailSales().split(",")), email)){
                this.setString(HISTORY_EMAIL_SALES, getHistoryEmailSales().concat(",").concat(email));
            }
        }
    }

    /**
     * Stores an empty string rather than removing the key; the getter returns "" either way.
     */
    public void clearHistoryEmailSales(){
        this.setString(HISTORY_EMAIL_SALES, "");
    }

    public String getHistoryEmailSales(){
        return this.getString(HISTORY_EMAIL_SALES, "");
    }

    /**
     * Keeps the same append-if-absent list as setHistoryEmailSales, under its own key; a name
     * containing a comma splits into separate entries when read back.
     */
    public void setHistoryNameSales(String name){
        if(getHistoryNameSales().trim().isEmpty()){
            this.setString(HISTORY_NAME_SALES, name);
        }else{
            if(!InputUtil.isStringExistInList(Arrays.asList(getHistoryNameSales().split(",")), name)){
                this.setString(HISTORY_NAME_SALES, getHistoryNameSales().concat(",").concat(name));
            }
        }
    }

    public void clearHistoryNameSales(){
        this.setString(HISTORY_NAME_SALES, "");
    }

    public String getHistoryNameSales(){
        return this.getString(HISTORY_NAME_SALES, "");
    }

    public void setPaymentTerms(Integer paymentTerms){
        this.setInteger(PAYMENT_TERMS, paymentTerms);
    }

    /**
     * Defaults to 48 when no term has been stored.
     */
    public Integer getPaymentTerms(){
        return this.getInteger(PAYMENT_TERMS, 48);
    }

    public void setInterestRate(Float interestRate){
        this.setFloat(INTEREST_RATE, interestRate);
    }

    /**
     * Defaults to 3.5 when no rate has been stored.
     */
    public float getInterestRate(){
        return this.getFloat(INTEREST_RATE, 3.5F);
    }

    /**
     * Stores only the enum's explicit id, not its ordinal, so the stored value survives reordering
     * the constants.
     */
    public void setPaymentMethod(Payment payment){
        this.setInteger(PAYMENT_METHOD, payment.getId());
    }

    /**
     * Returns the raw id, which is MONTHLY's 0 when unset; Payment.getFromValue turns it back into
     * the enum.
     */
    public int getPaymentMethod(){
        return this.getInteger(PAYMENT_METHOD, Payment.getDefault().getId());
    }

    public boolean getSendToFAndI(){
        return this.getBoolean(CART_SEND_TO_F_AND_I, false);
    }

    public void setSendToSales(Boolean sendToSales){
        this.setBoolean(CART_SEND_TO_SALES, sendToSales);
    }

    public boolean getSendToSales(){
        return this.getBoolean(CART_SEND_TO_SALES, false);
    }

    /**
     * The service flag is stored under CART_SEND_TO_PARTS, the key getSendToService reads.
     */
    public void setSendToService(Boolean sendToService){
        this.setBoolean(CART_SEND_TO_PARTS, sendToService);
    }

    public boolean getSendToService(){
        return this.getBoolean(CART_SEND_TO_PARTS, false);
    }

    public void setSalesRefCustomerPhone(String phone){
        this.setString(SALES_REF_CUSTOMER_PHONE, phone);
    }

    public String getSalesRefCustomerPhone(){
        return this.getString(SALES_REF_CUSTOMER_PHONE, "");
    }

    public void setSalesRefCustomerEmail(String salesRefCustomerEmail){
        this.setString(SALES_REF_CUSTOMER_EMAIL, salesRefCustomerEmail);
    }

    public String getSalesRefCustomerEmail(){
        return this.getString(SALES_REF_CUSTOMER_EMAIL, "");
    }

    public void setSalesRefCustomerName(String salesRefCustomerName){
        this.setString(SALES_REF_CUSTOMER_NAME, salesRefCustomerName);
    }

    public String getSalesRefCustomerName(){
        return this.getString(SALES_REF_CUSTOMER_NAME, "");
    }

    public void setSalesRefName(String salesRefName){
        this.setString(SALES_REF_NAME, salesRefName);
    }

    public String getSalesRefName(){
        return this.getString(SALES_REF_NAME, "");
    }

    public void setSalesRefEmail(String salesRefEmail){
        this.setString(SALES_REF_EMAIL, salesRefEmail);
    }

    public String getSalesRefEmail(){
        return this.getString(SALES_REF_EMAIL, "");
    }

    public void setEmailSales(String emailSales){
        this.setString(EMAIL_SALES, emailSales);
    }

    public String getEmailSales(){
        return this.getString(EMAIL_SALES, "");
    }

    public void setEmailFAndI(String emailFAndI){
        this.setString(EMAIL_F_AND_I, emailFAndI);
    }

    public String getEmailFAndI(){
        return this.getString(EMAIL_F_AND_I, "");
    }

    public void setEmailParts(String emailParts){
        this.setString(EMAIL_PARTS, emailParts);
    }

    public String getEmailParts(){
        return this.getString(EMAIL_PARTS, "");
    }

    public void setSalesRefCustomerOtherEmail1(String email1){
        this.setString(SALES_REF_CUSTOMER_OTHER_EMAIL_1, email1);
    }

    public String getSalesRefCustomerOtherEmail1(){
        return this.getString(SALES_REF_CUSTOMER_OTHER_EMAIL_1, "");
    }

    public void setSalesRefCustomerOtherEmail2(String email2){
        this.setString(SALES_REF_CUSTOMER_OTHER_EMAIL_2, email2);
    }

    public String getSalesRefCustomerOtherEmail2(){
        return this.getString(SALES_REF_CUSTOMER_OTHER_EMAIL_2, "");
    }

    public void setInitialUser(boolean initialUser){
        this.setBoolean(INITIAL_USER, initialUser);
    }

    /**
     * True until setInitialUser(false) has been stored.
     */
    public boolean isInitialUser(){
        return this.getBoolean(INITIAL_USER, true);
    }

    /**
     * Stores timer.getTime(); BaseActivity later passes the stored number back to
     * TimeoutUtil.Timer.get.
     */
    public void setDealerTimer(TimeoutUtil.Timer timer){
        this.setInteger(DEALER_TIMER, timer.getTime());
    }

    /**
     * Returns 0 when unset, which BaseActivity treats as no inactivity timeout.
     */
    public Integer getDealerTimer(){
        return this.getInteger(DEALER_TIMER, 0);
    }

    private String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    /**
     * commit writes to disk on the calling thread before returning.
     */
    private void setString(String key, String value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private boolean getBoolean(String key, boolean defaultValue){
        return pref.getBoolean(key, defaultValue);
    }

    private void setBoolean(String key, boolean value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Unboxes value for putInt, so a null Integer throws NullPointerException.
     */
    private void setInteger(String key, Integer value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void setFloat(String key, Float value){
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    private Float getFloat(String key, Float defaultValue){
        return pref.getFloat(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example a key first written with putString.
     */
    private Integer getInteger(String key, Integer defaultValue){
        return pref.getInt(key, defaultValue);
    }
}
