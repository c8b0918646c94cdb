package com.ztgame.mobileappsdk.common;

/** Test-only switch of the billing stand-in to paid. */
public class Billing {
    public static void setPaid(boolean paid) {
        IZTLibBase.paid = paid;
    }
}
