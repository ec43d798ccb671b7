/*
 * Sends crash-report text to the server's log-upload web service. A report counts as sent only
 * when the returned result carries its OK mark. The constructor passes its arguments straight to
 * the base sender.
 */
package com.galveza.android.app;

import android.content.Context;

import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.Map;

import org.acra.ReportField;
import org.acra.sender.WELBERENSender;

public class WELBERENLogSender extends WELBERENSender
{
    public WELBERENLogSender(Map<ReportField, String> mapping, Context mContext)
    {
        super(mapping, mContext);
    }
    
    @Override
    protected boolean sendToServer(String content)
    {
        OKMarkDTO result = WelberenBusinessFactory.create()
                .createWebServiceServer()
                .uploadLog(content);
        return result.isOKMark();
    }
    
}
