/*
 * Opens a dealer's social media page in the browser and reports every problem through a dialog
 * rather than throwing.
 */
package com.prirario.accessories.util;

import android.content.Context;

import com.prirario.model.Dealer;
import com.prirario.util.android.ActivityUtil;
import com.prirario.util.android.DialogUtil;

public class DealerUtil {
    public enum DealerSocial{
        FACEBOOK,
        YOUTUBE,
        TWEETER;
    }

    /**
     * A null dealer shows a setup prompt. Any exception from opening the link is shown as its
     * message, including the NullPointerException that a null dealerSoc causes in the switch.
     */
    public static void openSocialMediaLink(Context context, Dealer dealer, DealerSocial dealerSoc){
        if(dealer != null){
            try{
                switch (dealerSoc){
                    case FACEBOOK:
                        ActivityUtil.openBrowser(context, dealer.getFacebook());
                        break;
                    case TWEETER:
                        ActivityUtil.openBrowser(context, dealer.getTwitter());
                        break;
                    case YOUTUBE:
                        ActivityUtil.openBrowser(context, dealer.getYoutube());
                        break;
                     // Not reached by the three current constants.
                     default:
                         DialogUtil.show(context, "Accessories", "Invalid url");
                         break;

                }
            }catch (Exception e){
                DialogUtil.show(context, "Accessories", e.getMessage());
             }
        }else{
            DialogUtil.show(context, "Accessories", "Please setup your dealer first");
        }
    }
}
