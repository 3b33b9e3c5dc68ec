package com.zalvovan.revolutionthm;

import nmss.app.NmssSa;

/**
 * Thin static wrappers over the NmssSa singleton. Each call forwards its arguments unchanged.
 */
public class ZalvovanSSecurity {
    /**
     * Run
     * @param userId
     */
    public static void Run(String userId)
    {
        NmssSa.getInstObj().run(userId);
    }


    /**
     * GetCertValue
     * @param szKey
     * @return
     */
    public static String GetCertValue( String szKey )
    {
        return NmssSa.getInstObj().getCertValue(szKey);
    }


    /**
     * detectApkIntgError
     * @param ssyncMsgBox
     * @param bReceiveChkNanoTime
     */
    public static void DetectApkIntgError( boolean ssyncMsgBox, boolean bReceiveChkNanoTime )
    {
        NmssSa.getInstObj().detectApkIntgError(ssyncMsgBox, bReceiveChkNanoTime);
    }


    /**
     * SendPoint
     * @param InX
     * @param InY
     */
    public static void SendPoint(float InX, float InY)
    {
        // The coordinates are handed to GetPoint exactly as received.
        NmssSa.getInstObj().GetPoint(InX, InY);
    }
}
