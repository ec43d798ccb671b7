/*
 * Turns a crash report into plain text and hands it to a subclass for delivery. send remaps each
 * field to its configured name, joins the pairs into key=value lines ending in CRLF, and passes
 * the text to sendToServer, which is the only step a subclass supplies.
 */
package org.acra.sender;

import android.content.Context;
import android.util.Log;

import com.galveza.android.service.WelberenService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;

/**
 * 该发送器用于将日志信息发送OA.TOS.service
 * 在构造器中需要声明OA.TOS当前运行的context
 */
public abstract class WELBERENSender extends HttpPostSender {
    private Context mContext;
    private final Map<ReportField, String> mMapping;

    public WELBERENSender(Map<ReportField, String> mapping, Context context) {
        super(mapping);
        this.mMapping = mapping;
        this.mContext = context;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        Log.d("WELBERENSender", "sending ......");
        // Called on the stored context before any report text is built, so it runs even if
        // remapping or sending later fails.
        WelberenService.exitService(mContext);

        try {
            final Map<String, String> finalReport = remap(report);
            if (finalReport != null) {
                StringBuffer sb = new StringBuffer();
                for (Map.Entry<String, String> entry : finalReport.entrySet()) {
                    // Example: a field mapped to "ver" with value 3 becomes "ver=3\r\n".
                    // LinkedHashMap keeps the report's own field order.
                    sb.append(entry.getKey()).append("=").append(entry.getValue())
                            .append("\r\n");
                }

                boolean result = sendToServer(sb.toString());
                // The success flag is only logged. A false result raises no exception.
                Log.e("WELBERENSender", "result:" + result);
            }
        } catch (Exception e) {
            // Any failure, including a runtime exception from sendToServer, reaches callers as a
            // ReportSenderException.
            throw new ReportSenderException(
                    "Error while sending report to Http Post Form.", e);
        }
    }

    /**
     * The report's fields under their names in the mapping, or under the field's own name when
     * the mapping is null or lacks it (HttpPostSender's own remap is private).
     */
    protected Map<String, String> remap(Map<ReportField, String> report) {
        final Map<String, String> finalReport = new LinkedHashMap<String, String>(report.size());
        for (Map.Entry<ReportField, String> entry : report.entrySet()) {
            String name = mMapping == null ? null : mMapping.get(entry.getKey());
            finalReport.put(name == null ? entry.getKey().toString() : name, entry.getValue());
        }
        return finalReport;
    }

    /**
     * 发送Crash错误报告数据到服务器.
     *
     * @param content 报告内容, 每行一个 key=value
     * @return 是否发送成功
     */
    protected abstract boolean sendToServer(String content);
}
